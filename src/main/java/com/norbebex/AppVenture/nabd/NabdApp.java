package com.norbebex.AppVenture.nabd;

import android.app.Application;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.b.e;
import com.google.android.gms.b.i;

public class NabdApp extends Application {
    private static i globalTracker;
    private static e analyticsContainer;

    public synchronized i getGlobalTracker() {
        if (globalTracker == null)
        {
            globalTracker = analyticsContainer.a(R.xml.global_tracker);
        }
        return globalTracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        analyticsContainer = e.a(this);

        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10L)
                .build(this, "YOUR_FLURRY_API_KEY");
    }
}
