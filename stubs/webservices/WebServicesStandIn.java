/*
 * Stand-in for the app's web-services back end (the server behind the ".../WebServices/<call>" URLs).
 * A small HTTP server on this machine that answers the app's form POSTs with JSON and keeps all
 * its state in memory: users, follows, favourites, comments, push flags and call-us forms. The
 * catalogue (categories, sources, news, ads, magazines, a few users and comments) is read from
 * seed.json beside this file. The images it hands out point at itself; it draws them as plain
 * one-colour PNGs.
 */
package webservices;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each JSON call runs inside the synchronized answer method, and image and the test accessors are
 * synchronized as well, so every read and write of the maps, lists and counters below happens
 * under this object's lock. No executor is set on the server, so requests are handled one at a
 * time on the server's own thread.
 */
public class WebServicesStandIn {

    /** News items per page of every news list. */
    public static final int PAGE_SIZE = 5;
    /** In the type lists one ad follows every AD_EVERY news items, each ad at most once. */
    public static final int AD_EVERY = 4;
    /**
     * A 12-hour clock with an AM/PM marker; the formatter is built with Locale.US, so the marker
     * and digits are the same on any machine, and seed dates must follow this pattern exactly or
     * parseDate throws.
     */
    public static final String DATE_PATTERN = "dd/MM/yyyy hh:mm:ss a";

    /** One colour per kind of image handed out. */
    private static final Map<String, Integer> IMAGE_COLOURS = Map.of("category", 0x3F51B5, "source", 0x009688,
            "cover", 0x607D8B, "news", 0xFF9800, "ad", 0xE91E63, "magazine", 0x8BC34A, "user", 0x9C27B0);

    /**
     * Bound to the loopback address only, so the server cannot be reached from other machines.
     */
    private final HttpServer server;
    private final String origin;
    /**
     * SimpleDateFormat keeps mutable state, so it is only used in the constructor, before the
     * server starts, and in synchronized methods.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN, Locale.US);
    /**
     * Keyed by image kind, not by id, because every id of one kind gets the same picture.
     */
    private final Map<String, byte[]> imageCache = new HashMap<>();

    // Catalogue, from the seed.
    private JSONArray categories;
    /**
     * Source objects from the seed's category tree, keyed by id. They are the same objects that
     * stay inside categories, and loadSeed adds each one's "category" name to them.
     */
    private final Map<String, JSONObject> sources = new LinkedHashMap<>();
    private final Map<String, JSONObject> magazines = new LinkedHashMap<>();
    /**
     * Every news item keyed by its id string, in seed order and then in the order addNews is
     * called; each item also carries a parsed "time" in milliseconds.
     */
    private final Map<String, JSONObject> news = new LinkedHashMap<>();
    /**
     * Kept in seed order, which is the order withAds inserts them.
     */
    private final List<JSONObject> ads = new ArrayList<>();
    /**
     * Kept one above the largest numeric news id seen, so an id from addNews never repeats a seed
     * id. For example, seed ids 1 to 12 leave this at 13.
     */
    private int nextNewsId = 1;

    // State. A caller key is "user:<userId>" or "guest:<device id>".
    private final List<User> users = new ArrayList<>();
    /**
     * Caller key to followed source ids, in the order they were followed.
     */
    private final Map<String, Set<String>> follows = new HashMap<>();
    /**
     * Caller key to favourite news ids, oldest favourite first; favouriteNews reverses this order
     * when it answers.
     */
    private final Map<String, List<String>> favourites = new HashMap<>();
    /**
     * Caller keys that asked for push messages; userAnswer only reads "user:" keys from here.
     */
    private final Set<String> fcmSubscribers = new HashSet<>();
    /**
     * News id to its comments, newest first, because addComment inserts at index 0.
     */
    private final Map<String, List<JSONObject>> comments = new HashMap<>();
    private final List<Map<String, String>> formData = new ArrayList<>();
    private final List<String> passwordResetEmails = new ArrayList<>();
    /**
     * User ids are handed out as 1, 2, 3, ... and users are never removed, so commentsAnswer can
     * find a user at list index id - 1.
     */
    private int nextUserId = 1;
    private int nextCommentId = 1;

    /**
     * password stays null for accounts created by fbLogin, so login and changePassword refuse
     * those accounts; fbId is "" when no Facebook id is linked.
     */
    private static class User {
        String id, name, email, password, gender, fbId, auth;
    }

    /** Thrown when a call carries a userAuth that belongs to no user; answered with status "-5". */
    private static class UnknownAuthException extends Exception {
        private static final long serialVersionUID = 1L;
    }

    /**
     * With port 0 the system picks a free port; origin reads the port actually bound, and image
     * URLs are built from it. The seed is loaded before any context is registered, and nothing is
     * served until start calls server.start.
     */
    private WebServicesStandIn(int port) throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        origin = "http://127.0.0.1:" + server.getAddress().getPort();
        loadSeed();
        server.createContext("/", this::handle);
    }

    /**
     * Wraps any bind failure, seed read failure or seed parse failure in an IllegalStateException,
     * so callers handle no checked exceptions.
     */
    public static WebServicesStandIn start(int port) {
        try {
            WebServicesStandIn standIn = new WebServicesStandIn(port);
            standIn.server.start();
            return standIn;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("web services stand-in could not start", e);
        }
    }

    public String getOrigin() {
        return origin;
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    public static void main(String[] args) {
        // Defaults to port 8080 and prints the origin, so a developer can point the app at it.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println(start(port).getOrigin());
    }

    // Accessors for tests -------------------------------------

    /** Every call-us form received, oldest first. */
    public synchronized List<Map<String, String>> getFormData() {
        // Copies the list, but the form maps inside it are the stored ones.
        return new ArrayList<>(formData);
    }

    /** Every e-mail a password reset was sent to, oldest first. */
    public synchronized List<String> getPasswordResetEmails() {
        return new ArrayList<>(passwordResetEmails);
    }

    /** The userAuth token of the user with this e-mail, or null. */
    public synchronized String userAuthFor(String email) {
        User user = userByEmail(email);
        return user == null ? null : user.auth;
    }

    /** Publishes a news item dated now (as the real back end does over time); returns its id. */
    public synchronized String addNews(String sourceId, boolean breaking, String title) throws JSONException {
        // The date is formatted now and parsed back by addNewsItem, so the item's time is only
        // precise to the second, and sinceWhen reports 0 minutes at first.
        JSONObject item = obj("id", String.valueOf(nextNewsId), "source", sourceId,
                "date", dateFormat.format(new Date()), "title", title, "details", title, "breaking", breaking);
        addNewsItem(item);
        return item.getString("id");
    }

    // Seed ----------------------------------------------------

    private void loadSeed() throws IOException, JSONException {
        JSONObject seed;
        // The seed is a resource in the same package as this class, read in full as UTF-8.
        try (InputStream in = WebServicesStandIn.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not found beside WebServicesStandIn");
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        categories = seed.getJSONArray("categories");
        for (int c = 0; c < categories.length(); c++) {
            JSONObject category = categories.getJSONObject(c);
            JSONArray subs = category.getJSONArray("subCategories");
            for (int s = 0; s < subs.length(); s++) {
                JSONArray list = subs.getJSONObject(s).getJSONArray("sources");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject source = list.getJSONObject(i);
                    // Gives each source its category's name for newsAnswer. A source id listed
                    // twice keeps only the last object in the sources map.
                    source.put("category", category.getString("name"));
                    sources.put(source.getString("id"), source);
                }
            }
        }
        JSONArray list = seed.getJSONArray("magazines");
        for (int i = 0; i < list.length(); i++) {
            magazines.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
        }
        list = seed.getJSONArray("news");
        for (int i = 0; i < list.length(); i++) {
            // Goes through addNewsItem, so seed items get a time and push nextNewsId past their
            // ids.
            addNewsItem(list.getJSONObject(i));
        }
        list = seed.getJSONArray("ads");
        for (int i = 0; i < list.length(); i++) {
            JSONObject ad = list.getJSONObject(i);
            // Ads get a time and an "ad" flag but stay out of the news map, so newsComments and
            // favoriteNews answer "0" for an ad id. Each ad must still name a catalogue source,
            // because newsAnswer looks it up.
            ad.put("time", parseDate(ad.getString("date")));
            ad.put("ad", true);
            ads.add(ad);
        }
        list = seed.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            JSONObject u = list.getJSONObject(i);
            // Seed users get a password, no Facebook id and a fresh random token; a missing gender
            // becomes "".
            addUser(u.getString("name"), u.getString("email"), u.getString("password"), u.optString("gender"), "");
        }
        list = seed.getJSONArray("comments");
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            // The comment's "user" is an e-mail that must belong to a seed user loaded above.
            // Because each comment is inserted first, the last seed comment for an item is shown
            // first.
            addComment(c.getString("newsId"), userByEmail(c.getString("user")), c.getString("comment"), c.getString("date"));
        }
    }

    private void addNewsItem(JSONObject item) throws JSONException {
        item.put("time", parseDate(item.getString("date")));
        news.put(item.getString("id"), item);
        // Ids must be integer strings, or parseInt throws and the seed fails to load.
        nextNewsId = Math.max(nextNewsId, Integer.parseInt(item.getString("id")) + 1);
    }

    private long parseDate(String date) {
        try {
            return dateFormat.parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date in seed: " + date);
        }
    }

    // HTTP ----------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            // The call or file name is the last path segment, so a path ending in "/login" routes
            // to login, and "/images/news-3.png" gives "news-3.png".
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/images/")) {
                byte[] png = image(name);
                // An unknown image name gets a 404 with no body.
                send(exchange, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
                return;
            }
            // Any request method is accepted, and the body is read as a URL-encoded form; query
            // strings are ignored.
            Map<String, String> params = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject answer;
            try {
                answer = answer(name, params);
            } catch (UnknownAuthException e) {
                // Any call that touches an unknown userAuth, including through caller, answers
                // status "-5" with HTTP 200.
                answer = status("-5");
            }
            // An unknown call name gets HTTP 404, with {"status":"0"} as the body.
            send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8",
                    (answer == null ? status("0") : answer).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            // Anything else thrown, such as a JSONException or a malformed percent escape in the
            // form, becomes a 500 with the exception text as plain text.
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer there is no body; 0 would mean a chunked body of unknown
        // length.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * "a=1&b&&c=x+y" gives a = "1", b = "" and c = "x y". A repeated key keeps its last value, and
     * values are never null.
     */
    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** Routes on the call name (the last path segment); null for an unknown call. */
    private synchronized JSONObject answer(String call, Map<String, String> p) throws JSONException, UnknownAuthException {
        // Synchronized, so each call sees and leaves the in-memory state whole. The caller(p)
        // argument is worked out before the handler runs, so a bad userAuth answers "-5" even
        // where the handler would not need the caller.
        switch (call) {
            case "register": return register(p);
            case "login": return login(p);
            case "fblogin": return fbLogin(p);
            case "changePassword": return changePassword(p);
            case "forgotPassword": return forgotPassword(p);
            case "getNewsList": return newsList(caller(p), p);
            case "getFavouriteNews": return favouriteNews(caller(p), p);
            case "favoriteNews": return favoriteNews(caller(p), p);
            case "getNewsComments": return newsComments(p);
            case "addcomment": return addComment(p);
            case "getCategories": return categories();
            case "getSourcesOfCategory": return sourcesOfCategory(caller(p), p);
            case "followSource": return followSource(caller(p), p);
            case "getFollowingResources": return followingResources(caller(p));
            case "userIsFollowingSources": return isFollowingSources(caller(p));
            case "getMagazines": return magazineList();
            case "subscribeToFcm": return subscribeToFcm(caller(p), p);
            case "saveFormData": return saveFormData(p);
            default: return null;
        }
    }

    // Identity ------------------------------------------------

    /**
     * The caller's key. "userAuth" must name a user (else status -5); "id" is a user's userAuth or
     * else a guest's device id; "UDID" is a guest's device id. Null when the call names nobody.
     */
    private String caller(Map<String, String> p) throws UnknownAuthException {
        // Order matters: a non-blank userAuth wins and must be known; then id is tried as a user's
        // token, else it is taken as a guest device id; "UDID" is the last choice. For example, id
        // "abc" that is no user's token gives "guest:abc".
        if (hasText(p.get("userAuth"))) return "user:" + userFromAuth(p).id;
        String id = p.get("id");
        if (hasText(id)) {
            User user = userByAuth(id);
            return user != null ? "user:" + user.id : "guest:" + id;
        }
        return hasText(p.get("UDID")) ? "guest:" + p.get("UDID") : null;
    }

    /** The user named by "userAuth", or null when none was sent. */
    private User userFromAuth(Map<String, String> p) throws UnknownAuthException {
        String auth = p.get("userAuth");
        // A missing or blank userAuth gives null, and each caller of this method answers "0" for
        // that; only a token that matches nobody throws.
        if (!hasText(auth)) return null;
        User user = userByAuth(auth);
        if (user == null) throw new UnknownAuthException();
        return user;
    }

    private User userByAuth(String auth) {
        for (User user : users) {
            // Tokens are compared exactly; every user has one, set by addUser.
            if (user.auth.equals(auth)) return user;
        }
        return null;
    }

    private User userByEmail(String email) {
        for (User user : users) {
            if (user.email.equalsIgnoreCase(email == null ? "" : email.trim())) return user;
        }
        return null;
    }

    private static boolean hasText(String s) {
        return s != null && !s.trim().isEmpty();
    }

    // Users ---------------------------------------------------

    private User addUser(String name, String email, String password, String gender, String fbId) {
        User user = new User();
        user.id = String.valueOf(nextUserId++);
        user.name = name;
        // Trimmed here, so userByEmail can compare trimmed values on both sides.
        user.email = email.trim();
        user.password = password;
        user.gender = gender == null ? "" : gender;
        user.fbId = fbId == null ? "" : fbId;
        // One random token per account, kept for good: login, fbLogin and changePassword all
        // answer with the same token.
        user.auth = UUID.randomUUID().toString();
        users.add(user);
        return user;
    }

    private JSONObject userAnswer(User user) throws JSONException {
        // address and birthday are always empty; the push flag is read from this user's key, not
        // from any guest key.
        return status("1").put("user", obj("userId", user.id, "name", user.name, "address", "",
                "gender", user.gender, "birthday", "", "email", user.email, "userAuth", user.auth,
                "img", imageUrl("user", user.id), "fbId", user.fbId,
                "isSubscribedToFcm", fcmSubscribers.contains("user:" + user.id)));
    }

    /** The password arrives as "userAuth"; the answer carries the user's own token instead. */
    private JSONObject register(Map<String, String> p) throws JSONException {
        // The app sends the new password in the "userAuth" field, so this call never looks up a
        // user by token.
        String email = p.get("email"), password = p.get("userAuth");
        // A blank e-mail or password, or an e-mail already taken under any case, answers "0".
        if (!hasText(email) || !hasText(password) || userByEmail(email) != null) return status("0");
        User user = addUser(p.getOrDefault("name", ""), email, password, "", p.get("fbId"));
        // What the device did as a guest moves to the new account.
        if (hasText(p.get("udid"))) {
            // Folds the device's guest follows and favourites, keyed by the lower-case "udid"
            // field, into the new account, then drops the guest entries. The guest's push flag is
            // not carried over.
            follows("user:" + user.id).addAll(follows.getOrDefault("guest:" + p.get("udid"), Collections.emptySet()));
            favourites("user:" + user.id).addAll(favourites.getOrDefault("guest:" + p.get("udid"), Collections.emptyList()));
            follows.remove("guest:" + p.get("udid"));
            favourites.remove("guest:" + p.get("udid"));
        }
        return userAnswer(user);
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        User user = userByEmail(p.get("email"));
        // Accounts created by fbLogin have no password and can never log in here.
        if (user == null || user.password == null || !user.password.equals(p.get("password"))) return status("0");
        return userAnswer(user);
    }

    /** Finds the user by Facebook id, then by e-mail (linking the Facebook id), else creates one. */
    private JSONObject fbLogin(Map<String, String> p) throws JSONException {
        String fbId = p.get("fbId");
        if (!hasText(fbId)) return status("0");
        for (User user : users) {
            // A known Facebook id answers with that account as stored; the name, e-mail and gender
            // sent are ignored.
            if (user.fbId.equals(fbId)) return userAnswer(user);
        }
        // Next, an account with the same e-mail gets this Facebook id linked, replacing any id it
        // had before.
        User user = hasText(p.get("email")) ? userByEmail(p.get("email")) : null;
        if (user == null) {
            // Otherwise a new account is made with no password, so it can only sign in through
            // fbLogin.
            user = addUser(p.getOrDefault("name", ""), p.getOrDefault("email", ""), null, p.get("gender"), fbId);
        }
        user.fbId = fbId;
        return userAnswer(user);
    }

    private JSONObject changePassword(Map<String, String> p) throws JSONException, UnknownAuthException {
        User user = userFromAuth(p);
        // Needs a known token, the matching old password and a non-blank new one; anything else
        // answers "0".
        if (user == null || user.password == null || !user.password.equals(p.get("oldPassword"))
                || !hasText(p.get("newPassword"))) return status("0");
        user.password = p.get("newPassword");
        JSONObject answer = userAnswer(user);
        // Only this answer carries the password field.
        answer.getJSONObject("user").put("password", user.password);
        return answer;
    }

    private JSONObject forgotPassword(Map<String, String> p) throws JSONException {
        User user = userByEmail(p.get("email"));
        if (user == null) return status("0");
        // Records the stored form of the e-mail, trimmed and in its stored case, for tests to
        // read.
        passwordResetEmails.add(user.email);
        return status("1");
    }

    // News ----------------------------------------------------

    /** One list chosen by magazineId, else sourceId, else type (0 breaking, 1 latest, 2 most read). */
    private JSONObject newsList(String who, Map<String, String> p) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        String magazineId = p.get("magazineId"), sourceId = p.get("sourceId"), type = p.get("type");
        if (hasText(magazineId)) {
            // An unknown magazine answers "0"; a known one lists the news items whose "magazine"
            // field names it.
            if (!magazines.containsKey(magazineId)) return status("0");
            for (JSONObject item : news.values()) {
                if (magazineId.equals(item.optString("magazine"))) list.add(item);
            }
            sortByDate(list);
        } else if (hasText(sourceId)) {
            if (!sources.containsKey(sourceId)) return status("0");
            for (JSONObject item : news.values()) {
                // Every item of the source is listed, magazine items included.
                if (sourceId.equals(item.getString("source"))) list.add(item);
            }
            sortByDate(list);
        } else if ("0".equals(type) || "1".equals(type) || "2".equals(type)) {
            for (JSONObject item : news.values()) {
                // Type lists leave out magazine items; type "0" keeps only breaking items, while
                // "1" and "2" keep them all.
                if (!item.has("magazine") && (!type.equals("0") || item.optBoolean("breaking"))) list.add(item);
            }
            if (type.equals("2")) sortByReads(list);
            else sortByDate(list);
            // Only the type lists get ads mixed in, after sorting, so ads keep their fixed slots
            // on every page.
            list = withAds(list);
        } else {
            return status("0");
        }
        return page(list, who, p);
    }

    private JSONObject favouriteNews(String who, Map<String, String> p) throws JSONException {
        // Anonymous callers have no favourites list and get "0".
        if (who == null) return status("0");
        List<JSONObject> list = new ArrayList<>();
        for (String id : favourites(who)) {
            // Inserting each at the front reverses the stored order, so favourites [3, 7] are
            // listed 7 then 3, newest favourite first.
            list.add(0, news.get(id));
        }
        return page(list, who, p);
    }

    /**
     * lastId: the PAGE_SIZE items after that id; firstId: every item before that id (the newer
     * ones). Neither, or "0": the first page. An id not in the list gives an empty page.
     */
    private JSONObject page(List<JSONObject> list, String who, Map<String, String> p) throws JSONException {
        // With ids [9, 8, 7, 6, 5, 4, 3]: no ids gives 9 to 5; lastId 5 gives 4 and 3; firstId 7
        // gives 9 and 8. firstId wins when both are sent.
        String firstId = p.get("firstId"), lastId = p.get("lastId");
        int from = 0, to = Math.min(PAGE_SIZE, list.size());
        if (hasText(firstId) && !firstId.equals("0")) {
            // An unknown firstId makes indexOf return -1, clamped to 0, which gives an empty page.
            to = Math.max(indexOf(list, firstId), 0);
        } else if (hasText(lastId) && !lastId.equals("0")) {
            int at = indexOf(list, lastId);
            // An unknown lastId starts past the end, which gives an empty page too.
            from = at < 0 ? list.size() : at + 1;
            to = Math.min(from + PAGE_SIZE, list.size());
        }
        JSONArray array = new JSONArray();
        for (int i = from; i < to; i++) {
            array.put(newsAnswer(list.get(i), who));
        }
        return status("1").put("news", array);
    }

    private static int indexOf(List<JSONObject> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            // Ads in a mixed list carry their own ids, which are matched here like news ids.
            if (list.get(i).optString("id").equals(id)) return i;
        }
        return -1;
    }

    private void sortByDate(List<JSONObject> list) {
        // Newest time first; equal times put the larger numeric id first, so ids "12" and "4" sort
        // 12 before 4.
        list.sort((a, b) -> a.optLong("time") != b.optLong("time")
                ? Long.compare(b.optLong("time"), a.optLong("time"))
                : Integer.compare(Integer.parseInt(b.optString("id")), Integer.parseInt(a.optString("id"))));
    }

    /** Most saved first, then most commented, then newest. */
    private void sortByReads(List<JSONObject> list) {
        // List.sort is stable, so sorting by date first leaves items with equal saves and comments
        // in newest-first order.
        sortByDate(list);
        list.sort((a, b) -> saves(a) != saves(b) ? Integer.compare(saves(b), saves(a))
                : Integer.compare(commentsOf(b.optString("id")).size(), commentsOf(a.optString("id")).size()));
    }

    private List<JSONObject> withAds(List<JSONObject> list) {
        List<JSONObject> mixed = new ArrayList<>();
        // With 10 items and 3 ads, an ad follows item 4 and item 8, and the third ad goes unused:
        // 12 entries in all.
        int nextAd = 0;
        for (int i = 0; i < list.size(); i++) {
            mixed.add(list.get(i));
            if ((i + 1) % AD_EVERY == 0 && nextAd < ads.size()) mixed.add(ads.get(nextAd++));
        }
        return mixed;
    }

    /** The seed's base count plus every caller that has the item in its favourites now. */
    private int saves(JSONObject item) {
        // The seed's "saves" value (0 when absent) plus one for each caller whose favourites hold
        // the id.
        int saves = item.optInt("saves");
        for (List<String> list : favourites.values()) {
            // Each caller counts once, because favoriteNews removes an id before adding it.
            if (list.contains(item.optString("id"))) saves++;
        }
        return saves;
    }

    private JSONObject newsAnswer(JSONObject item, String who) throws JSONException {
        String id = item.getString("id");
        boolean ad = item.optBoolean("ad");
        // The item's source must be in the catalogue, or the lookup gives null and the call fails
        // with a 500.
        JSONObject source = sources.get(item.getString("source"));
        String sourceId = source.getString("id");
        // Ads always answer 0 comments, 0 saves and not favourited, and take their image from the
        // "ad" kind. An anonymous caller also sees isFavorited false.
        return obj("id", id,
                "source", obj("id", sourceId, "title", source.getString("title"), "image", imageUrl("source", sourceId),
                        "coverImage", imageUrl("cover", sourceId), "category", source.getString("category")),
                "sinceWhen", sinceWhen(item.getLong("time")), "title", item.getString("title"),
                "details", item.optString("details"), "image", imageUrl(ad ? "ad" : "news", id),
                "commentsNumber", ad ? 0 : commentsOf(id).size(), "savesNumber", ad ? 0 : saves(item),
                "isFavorited", !ad && who != null && favourites(who).contains(id),
                "newsLink", "https://example.com/" + (ad ? "ads/" : "news/") + id,
                "isAd", ad, "newsDate", item.getString("date"));
    }

    private static String sinceWhen(long time) {
        // Whole minutes, clamped at 0 for future times and truncated: 59 minutes stays minutes, 90
        // gives 1 in the hour form, and 1500 gives 1 in the day form.
        long minutes = Math.max(0, (System.currentTimeMillis() - time) / 60000);
        if (minutes < 60) return "منذ " + minutes + " دقيقة";
        if (minutes < 24 * 60) return "منذ " + minutes / 60 + " ساعة";
        return "منذ " + minutes / (24 * 60) + " يوم";
    }

    /** Sets the favourite to the opposite of "isLiked" (the state the app shows), or toggles. */
    private JSONObject favoriteNews(String who, Map<String, String> p) throws JSONException {
        String id = p.get("newsId");
        if (who == null || id == null || !news.containsKey(id)) return status("0");
        List<String> list = favourites(who);
        // When isLiked is sent, "true" in any case clears the favourite and any other value sets
        // it; when it is absent, the current state flips.
        boolean favourite = p.containsKey("isLiked") ? !Boolean.parseBoolean(p.get("isLiked")) : !list.contains(id);
        // Removing first keeps a single copy, and moves a re-favourited item to the end, where it
        // counts as newest.
        list.remove(id);
        if (favourite) list.add(id);
        return status("1").put("isFavorited", favourite);
    }

    private List<String> favourites(String who) {
        return favourites.computeIfAbsent(who, k -> new ArrayList<>());
    }

    // Comments ------------------------------------------------

    private List<JSONObject> commentsOf(String newsId) {
        // Creates an empty entry on first read, so every news id looked up gains a key.
        return comments.computeIfAbsent(newsId, k -> new ArrayList<>());
    }

    private void addComment(String newsId, User user, String text, String date) throws JSONException {
        // Comment ids rise across all items, and each comment is inserted first, so lists stay
        // newest first.
        commentsOf(newsId).add(0, obj("id", String.valueOf(nextCommentId++), "userId", user.id, "comment", text, "date", date));
    }

    /** All the item's comments, newest first. */
    private JSONObject commentsAnswer(String newsId) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject c : commentsOf(newsId)) {
            // Relies on user ids being consecutive from 1 and users never being removed.
            User user = users.get(Integer.parseInt(c.getString("userId")) - 1); // ids are 1, 2, ... in order
            array.put(obj("id", c.getString("id"), "comment", c.getString("comment"), "date", c.getString("date"),
                    "user", obj("id", user.id, "username", user.name, "profileImage", imageUrl("user", user.id))));
        }
        return status("1").put("comments", array);
    }

    private JSONObject newsComments(Map<String, String> p) throws JSONException {
        String id = p.get("newsId");
        // Unknown or missing news ids, ads included, answer "0".
        if (id == null || !news.containsKey(id)) return status("0");
        return commentsAnswer(id);
    }

    private JSONObject addComment(Map<String, String> p) throws JSONException, UnknownAuthException {
        User user = userFromAuth(p);
        String id = p.get("newsId");
        // Needs a known token, non-blank text and a known news id. The stored text is trimmed, and
        // the answer is the item's whole updated comment list.
        if (user == null || !hasText(p.get("comment")) || id == null || !news.containsKey(id)) return status("0");
        addComment(id, user, p.get("comment").trim(), dateFormat.format(new Date()));
        return commentsAnswer(id);
    }

    // Categories, sources, magazines --------------------------

    private JSONObject categories() throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            String id = categories.getJSONObject(i).getString("id");
            array.put(obj("id", id, "name", categories.getJSONObject(i).getString("name"), "image", imageUrl("category", id)));
        }
        return status("1").put("newsCategories", array);
    }

    /** The category's sub-categories with their sources; with onlyFollowed, the followed ones only. */
    private JSONArray subCategories(JSONObject category, String who, boolean onlyFollowed) throws JSONException {
        // An anonymous caller follows nothing. For a known caller, follows(who) creates an empty
        // set on first use.
        Set<String> followed = who == null ? Collections.<String>emptySet() : follows(who);
        JSONArray array = new JSONArray();
        JSONArray subs = category.getJSONArray("subCategories");
        for (int s = 0; s < subs.length(); s++) {
            JSONArray resources = new JSONArray();
            JSONArray list = subs.getJSONObject(s).getJSONArray("sources");
            for (int i = 0; i < list.length(); i++) {
                String id = list.getJSONObject(i).getString("id");
                if (onlyFollowed && !followed.contains(id)) continue;
                resources.put(obj("id", id, "image", imageUrl("source", id), "title", list.getJSONObject(i).getString("title"),
                        "isFollowed", followed.contains(id), "category", category.getString("name")));
            }
            // Only the followed-only view drops sub-categories left empty; the full view keeps
            // them.
            if (onlyFollowed && resources.length() == 0) continue;
            array.put(obj("id", subs.getJSONObject(s).getString("id"), "name", subs.getJSONObject(s).getString("name"),
                    "newsResources", resources));
        }
        return array;
    }

    private JSONObject sourcesOfCategory(String who, Map<String, String> p) throws JSONException {
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            // A missing categoryId matches no category, so the answer is "0".
            if (category.getString("id").equals(p.get("categoryId"))) {
                return status("1").put("newssources", subCategories(category, who, false));
            }
        }
        return status("0");
    }

    private JSONObject followSource(String who, Map<String, String> p) throws JSONException {
        String id = p.get("sourceId");
        if (who == null || id == null || !sources.containsKey(id)) return status("0");
        Set<String> followed = follows(who);
        // Toggles the follow: remove returns true when the source was followed, so the new state
        // is false, and the other way round.
        boolean now = !followed.remove(id);
        if (now) followed.add(id);
        return status("1").put("isFollowed", now);
    }

    private JSONObject followingResources(String who) throws JSONException {
        if (who == null) return status("0");
        JSONArray array = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            JSONArray subs = subCategories(category, who, true);
            // Categories with no followed source are left out.
            if (subs.length() == 0) continue;
            array.put(obj("id", category.getString("id"), "name", category.getString("name"),
                    "image", imageUrl("category", category.getString("id")), "subCategory", subs));
        }
        return status("1").put("sources", array);
    }

    private JSONObject isFollowingSources(String who) throws JSONException {
        if (who == null) return status("0");
        // True as soon as one source is followed.
        return status("1").put("isFollowingSources", !follows(who).isEmpty());
    }

    private Set<String> follows(String who) {
        return follows.computeIfAbsent(who, k -> new LinkedHashSet<>());
    }

    private JSONObject magazineList() throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject magazine : magazines.values()) {
            String id = magazine.getString("id");
            array.put(obj("id", id, "title", magazine.getString("title"), "cover", imageUrl("magazine", id)));
        }
        return status("1").put("magazines", array);
    }

    // Push flag and call-us form ------------------------------

    private JSONObject subscribeToFcm(String who, Map<String, String> p) throws JSONException {
        // Guests can set the flag too, under their guest key, but only "user:" keys show up in
        // userAnswer.
        String flag = p.get("IsSubscribedToFCM");
        if (who == null || !hasText(flag)) return status("0");
        // The flag is the state the user asks for.
        boolean subscribed = Boolean.parseBoolean(flag);
        if (subscribed) fcmSubscribers.add(who);
        else fcmSubscribers.remove(who);
        return status("1").put("isSubscribedToFcm", subscribed);
    }

    private JSONObject saveFormData(Map<String, String> p) throws JSONException {
        Map<String, String> form = new LinkedHashMap<>();
        // All four fields must be non-blank; if one is missing the answer is "0" and nothing is
        // stored.
        for (String key : new String[]{"name", "email", "phone", "comment"}) {
            if (!hasText(p.get(key))) return status("0");
            form.put(key, p.get(key));
        }
        formData.add(form);
        return status("1");
    }

    // Helpers -------------------------------------------------

    private static JSONObject status(String status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    /** A JSON object from key, value, key, value, ... */
    private static JSONObject obj(Object... keysAndValues) throws JSONException {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Keys must be Strings, and an odd number of arguments throws; org.json's put leaves
            // out a key whose value is null.
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    private String imageUrl(String kind, String id) {
        // The file is named "<kind>-<id>.png" under /images/ on this server's origin, and image
        // serves it back.
        return origin + "/images/" + kind + "-" + id + ".png";
    }

    /** A small one-colour PNG for "<kind>-<id>.png", or null for a name it never hands out. */
    private synchronized byte[] image(String name) throws IOException {
        // "news-3.png" gives the kind "news". A name with no dash, not ending in ".png", or of an
        // unknown kind gives null and a 404. The id part is never checked, so any id gets the
        // kind's picture.
        int dash = name.indexOf('-');
        if (dash < 0 || !name.endsWith(".png")) return null;
        String kind = name.substring(0, dash);
        Integer colour = IMAGE_COLOURS.get(kind);
        if (colour == null) return null;
        if (!imageCache.containsKey(kind)) {
            // A 32 by 32 RGB picture filled with the kind's colour, encoded once and then served
            // from the cache.
            BufferedImage picture = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[32 * 32];
            Arrays.fill(pixels, colour);
            picture.setRGB(0, 0, 32, 32, pixels, 0, 32);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", out);
            imageCache.put(kind, out.toByteArray());
        }
        return imageCache.get(kind);
    }
}
