package com.facebook.appevents;

import android.content.Context;

/**
 * Stand-in for Facebook's app-events logger. It sends nothing; activating the app does nothing.
 */
public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
        // No events leave this machine.
    }
}
