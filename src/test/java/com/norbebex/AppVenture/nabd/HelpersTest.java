/*
 * Checks the static helpers and the model classes directly, without screens. It covers the
 * time-ago wording for each range, email validation, and the preference helpers with their null
 * and length rules. It also covers the stored display settings, Arabic date parsing, and how a
 * saved profile changes which identity requests use. Model JSON is taken from real server answers
 * fetched with post, so parsing is tested against the shapes the app receives.
 */
package com.norbebex.AppVenture.nabd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norbebex.AppVenture.nabd.model.Category;
import com.norbebex.AppVenture.nabd.model.FollowedCategory;
import com.norbebex.AppVenture.nabd.model.Comment;
import com.norbebex.AppVenture.nabd.model.IdentityResolver;
import com.norbebex.AppVenture.nabd.model.Magazine;
import com.norbebex.AppVenture.nabd.model.News;
import com.norbebex.AppVenture.nabd.model.NewsResource;
import com.norbebex.AppVenture.nabd.model.UserProfile;
import com.norbebex.AppVenture.nabd.util.AppHelper;
import com.norbebex.AppVenture.nabd.util.ArabicDate;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Calendar;
import java.util.Map;

/** The public helpers, and the model classes the app parses. */
public class HelpersTest extends AppTestBase {

    /**
     * Millisecond lengths used to build timestamps a given span in the past.
     */
    private static final long MINUTE = 60000, HOUR = 3600000, DAY = 86400000;

    /**
     * Turns "this long ago" into an absolute millisecond timestamp, which is what getTimeAgo
     * takes.
     */
    private String ago(long millis) {
        return AppHelper.getTimeAgo(System.currentTimeMillis() - millis);
    }

    @Test
    public void timeAgoHasAWordingForEachRange() {
        // Each call sits inside one range: 20 s is "now", 90 s one minute, 150 s two minutes, and
        // 7 min 5 s is counted as 7 minutes. 30 h reads as yesterday and 60 h as two days. The
        // 20-minute wording expects a double space.
        assertEquals("الأن", ago(20000));
        assertEquals("منذ دقيقة", ago(90000));
        assertEquals("منذ دقيقتان", ago(150000));
        assertEquals("منذ 7 دقائق", ago(7 * MINUTE + 5000));
        assertEquals("منذ 20  دقيقة", ago(20 * MINUTE));
        assertEquals("منذ ساعة", ago(HOUR));
        assertEquals("منذ ساعتان", ago(2 * HOUR));
        assertEquals("منذ 5 ساعات", ago(5 * HOUR));
        assertEquals("منذ 15 ساعة", ago(15 * HOUR));
        assertEquals("أمس", ago(30 * HOUR));
        assertEquals("منذ يومان", ago(60 * HOUR));
        assertEquals("منذ 5 أيام", ago(5 * DAY));
        assertEquals("منذ 20 يوم", ago(20 * DAY));
        // The same instant given in seconds, not milliseconds, must give the same 5-hour wording,
        // so second-based timestamps are recognised.
        assertEquals("منذ 5 ساعات", AppHelper.getTimeAgo((System.currentTimeMillis() - 5 * HOUR) / 1000)); // seconds
        // A future time and a zero timestamp both give null rather than a wording.
        assertNull(ago(-HOUR));
        assertNull(AppHelper.getTimeAgo(0));
    }

    @Test
    public void emailsNeedANameADomainAndASuffix() {
        // An address needs a name, an @, and a domain ending in a dot plus at least two letters,
        // so "example" with no suffix and the one-letter "c" both fail.
        assertTrue(AppHelper.isValidEmail("sara.ahmed@mail.example.com"));
        assertTrue(AppHelper.isValidEmail("sara@news.online"));
        assertFalse(AppHelper.isValidEmail("sara@example"));
        assertFalse(AppHelper.isValidEmail("sara.example.com"));
        assertFalse(AppHelper.isValidEmail("sara@example.c"));
        assertFalse(AppHelper.isValidEmail(""));
    }

    @Test
    public void preferencesMapMissingAndNullTextToNull() {
        // Values are paired with keys by index, so the surplus "extra" is ignored. The literal
        // text "null" is stored, but reads back as null.
        assertTrue(AppHelper.saveStrings(new String[]{"a", "b"}, new String[]{"1", "null", "extra"}, prefs));
        Map<String, String> values = AppHelper.getStringPreferences(new String[]{"a", "b", "c"}, prefs);
        assertEquals("1", values.get("a"));
        assertTrue(values.containsKey("b") && values.get("b") == null);
        // A key that was never saved is still present in the map, with a null value.
        assertTrue(values.containsKey("c") && values.get("c") == null);
        assertNull(AppHelper.getUserAuth(prefs));
        prefs.edit().putString("userAuth", "token").commit();
        assertEquals("token", AppHelper.getUserAuth(prefs));
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void savingFewerValuesThanKeysThrows() {
        try {
            AppHelper.saveStrings(new String[]{"a", "b"}, new String[]{"1"}, prefs);
        } finally {
            assertFalse(prefs.contains("a"));
        }
    }

    @Test
    public void textSizeBoldAndPushFlagKeepTheirSettings() {
        // Defaults: text size 50, bold on, push subscription off.
        assertEquals(50, AppHelper.getTextSize(context));
        assertTrue(AppHelper.isBold(context));
        assertFalse(AppHelper.isFcmSubscribed(context));
        AppHelper.setTextSize(70, context);
        AppHelper.setBold(false, context);
        AppHelper.setFcmSubscribed(true, context);
        assertEquals(70, AppHelper.getTextSize(context));
        assertFalse(AppHelper.isBold(context));
        assertTrue(AppHelper.isFcmSubscribed(context));
        prefs.edit().putString("userAuth", "token").commit();
        // clearUserData removes the sign-in token but keeps display settings such as the text
        // size.
        AppHelper.clearUserData(prefs);
        assertNull(AppHelper.getUserAuth(prefs));
        assertEquals(70, AppHelper.getTextSize(context));
    }

    @Test
    public void arabicDatesReadBothPatternsAndFallBackToNow() {
        // Dates are day first: 01/03/2025 is read as Saturday 1 March, not 3 January.
        assertEquals("السبت، 1 مارس", new ArabicDate("01/03/2025 08:15:00 AM").formatDate());
        ArabicDate afternoon = new ArabicDate("03/03/2025 02:15:00 PM");
        assertEquals("الاثنين، 3 مارس", afternoon.formatDate());
        // Without an AM/PM marker, 02:15 is taken as morning, exactly 12 hours before 02:15 PM on
        // the same day.
        assertEquals(12 * HOUR, afternoon.getTime() - new ArabicDate("03/03/2025 02:15:00").getTime());
        long now = System.currentTimeMillis();
        // Text matching neither pattern falls back to the current time, checked within 5 seconds.
        assertTrue(Math.abs(new ArabicDate("yesterday").getTime() - now) < 5000);
        // Names are looked up by Calendar constants; 0 is no weekday, and 12 is past DECEMBER
        // (11), so both give null.
        assertEquals("السبت", ArabicDate.getWeekdayName(Calendar.SATURDAY));
        assertEquals("الجمعة", ArabicDate.getWeekdayName(Calendar.FRIDAY));
        assertNull(ArabicDate.getWeekdayName(0));
        assertEquals("ديسمبر", ArabicDate.getMonthName(Calendar.DECEMBER));
        assertNull(ArabicDate.getMonthName(12));
    }

    @Test
    public void aSavedProfileLoadsBackAndDecidesTheIdentity() {
        // With no saved profile, the identity is the device id.
        assertEquals(DEVICE_ID, new IdentityResolver(context).getUdid());
        // Saves a complete profile with a token and push subscription on, then reads it back from
        // the context's preferences.
        new UserProfile("4", "Sara", "", "female", "", "sara@example.com", "token", "http://img", "fb", "token", true).save(prefs);
        UserProfile loaded = UserProfile.load(context);
        assertEquals("4", loaded.getId());
        assertEquals("http://img", loaded.getImage());
        assertEquals("token", loaded.getUserAuth());
        assertTrue(loaded.isSubscribedToFcm());
        // Once a token is stored, the identity uses it, and the device id is no longer offered.
        IdentityResolver identity = new IdentityResolver(context);
        assertEquals("token", identity.getUserAuth());
        assertNull(identity.getUdid());
    }

    @Test
    public void modelsParseTheirJsonAndCompareById() throws Exception {
        // The first item of a real news-list answer, for the device as a guest.
        JSONObject item = post("getNewsList", "UDID", DEVICE_ID, "type", "1").getJSONArray("news").getJSONObject(0);
        News news = new News(item);
        assertEquals("أخبار المدينة", news.getSource().getTitle());
        assertEquals("1", news.getSavesNumber());
        // The source is optional: without it the news item still parses, with a null source. The
        // title is required, and its absence throws JSONException.
        item.remove("source");
        assertNull(new News(item).getSource());
        item.remove("title");
        try {
            new News(item);
            throw new AssertionError("a news item needs its title");
        } catch (JSONException expected) {
        }

        // Following source 7 first gives the followed-resources answer an entry to parse.
        post("followSource", "UDID", DEVICE_ID, "sourceId", "7");
        FollowedCategory followed = new FollowedCategory(post("getFollowingResources", "UDID", DEVICE_ID).getJSONArray("sources").getJSONObject(0));
        assertEquals("رياضة", followed.getInfo().getName());
        NewsResource source = followed.getSubCategories().get(0).getNewsResources().get(0);
        assertTrue(source.isFollowed());
        // Resources compare by id: one built with id "07", blank fields and followed false still
        // equals the followed resource from the server.
        assertEquals(source, new NewsResource(new JSONObject(new JSONObject().put("id", "07").put("image", "").put("title", "")
                .put("isFollowed", false).put("category", "").toString())));
        // Categories are equal when the ids match, whatever the name and image, and unequal when
        // the ids differ.
        assertEquals(new Category("3", "a", "b"), new Category(new JSONObject().put("id", "3").put("name", "c").put("image", "d")));
        assertNotEquals(new Category("3", "a", "b"), new Category("4", "a", "b"));
        assertEquals("مجلة العلوم", new Magazine(post("getMagazines").getJSONArray("magazines").getJSONObject(1)).getTitle());

        // The first comment on news 8 must carry its text and report user 2 as its owner; a null
        // user id owns nothing.
        Comment comment = new Comment(post("getNewsComments", "newsId", "8").getJSONArray("comments").getJSONObject(0));
        assertEquals("مباراة رائعة", comment.getComment());
        assertTrue(comment.isOwnedBy("2"));
        assertFalse(comment.isOwnedBy(null));
    }
}
