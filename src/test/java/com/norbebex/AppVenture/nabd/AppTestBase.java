package com.norbebex.AppVenture.nabd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.norbebex.AppVenture.nabd.util.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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

    @Before
    public void startServer() {
        server = WebServicesStandIn.start(0);
        System.setProperty("webservices.origin", server.getOrigin());
        context = RuntimeEnvironment.getApplication();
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

    /** Idles the main looper until the condition holds (Volley answers arrive on it). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(10);
        }
    }

    /** Waits until a toast with this text is shown. */
    protected void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    protected Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected void loginAs(String email) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("userId", "1").putString("userAuth", server.userAuthFor(email))
                .putString("name", email).commit();
    }

    protected void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
