package com.norbebex.AppVenture.nabd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.norbebex.AppVenture.nabd.Activitys.MainActivity;
import com.norbebex.AppVenture.nabd.util.RequestManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import webservices.WebServicesStandIn;

/**
 * Test helper: a fresh web-services stand-in per test, the app pointed at it by its
 * "webservices.origin" setting, a device id, and the waits for Volley's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String DEVICE_ID = "device-under-test";
    protected WebServicesStandIn server;
    protected Context context;
    protected SharedPreferences prefs;

    @Before
    public void startServer() {
        server = WebServicesStandIn.start(0);
        System.setProperty("webservices.origin", server.getOrigin());
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    @After
    public void stopServer() {
        RequestQueue queue = RequestManager.getInstance(context).getRequestQueue();
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        RequestManager.getInstance(context).release();
        Glide.tearDown();
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        LoginManager.setSignedInProfile(null);
        System.clearProperty("webservices.origin");
        server.stop();
    }

    /** Runs the main looper (advancing its clock, so layouts and animations run too) until the condition holds. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(10);
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits until a toast with this text is shown. */
    protected void waitForToast(final String text) throws Exception {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Waits until the activity starts one of this class; returns its intent. */
    protected Intent waitForStarted(Activity activity, Class<?> started) throws Exception {
        return waitForStarted(activity, started.getName());
    }

    /** Waits until the activity starts an intent for this class name or with this action. */
    protected Intent waitForStarted(final Activity activity, final String classOrAction) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                if (classOrAction.equals(intent.getAction())
                        || (intent.getComponent() != null && intent.getComponent().getClassName().equals(classOrAction))) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Signs in as a seeded user, the way a login stores it. */
    protected void loginAs(String email) {
        prefs.edit().putString("userId", "1").putString("userAuth", server.userAuthFor(email))
                .putString("name", email).commit();
    }

    /** Continues as a guest, the way the entry screen stores it. */
    protected void guest() {
        prefs.edit().putString("udid_shared_pref_key", DEVICE_ID).commit();
    }

    protected ActivityController<MainActivity> mainController;

    /** Starts the main screen as a guest. */
    protected MainActivity main() {
        guest();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        return mainController.get();
    }

    /** The top screen that the main screen shows now. */
    protected Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_activity_fragment_container);
    }

    protected Fragment child(Fragment parent, Class<?> type) {
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        throw new AssertionError(type.getName());
    }

    protected void click(View view) {
        view.performClick();
        idle();
    }

    /** One call to the stand-in, as the app makes it: a form POST answered with JSON. */
    protected JSONObject post(String call, String... keysAndValues) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getOrigin() + "/NabdAppMVC/WebServices/" + call).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(keysAndValues[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The texts that the list's shown rows have in this view. */
    protected List<String> rowTexts(RecyclerView list, int textViewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textViewId);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    /** The view under root with this id and text, or null. */
    protected TextView findText(View root, int id, String text) {
        if (root.getId() == id && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), id, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits until the list shows a row with this text in this view; returns that row. */
    protected View waitForRow(final RecyclerView list, final int textViewId, final String text) throws Exception {
        waitFor(() -> rowTexts(list, textViewId).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textViewId);
            if (view != null && view.getText().toString().equals(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text);
    }
}
