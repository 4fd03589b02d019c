/*
 * Sets up app-wide analytics when the process starts: onCreate stores the Google Analytics
 * instance and starts Flurry with logging and uncaught-exception capture.
 */
package com.norbebex.AppVenture.nabd;

import android.app.Application;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class NabdApp extends Application {
    private static Tracker globalTracker;
    private static GoogleAnalytics analyticsContainer;

    /**
     * Lazily makes one tracker from the global_tracker config and returns that same one on later
     * calls. It is synchronized so two threads can't both see null and make two trackers. It needs
     * onCreate to have set analyticsContainer first.
     */
    public synchronized Tracker getGlobalTracker() {
        if (globalTracker == null)
        {
            globalTracker = analyticsContainer.newTracker(R.xml.global_tracker);
        }
        return globalTracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        analyticsContainer = GoogleAnalytics.getInstance(this);

        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10L)
                .build(this, "YOUR_FLURRY_API_KEY");
    }
}
