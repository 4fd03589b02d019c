package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK entry point (sign-in service). Nothing is set up and nothing is
 * contacted.
 */
public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        // Nothing to initialise: the stand-in needs no application id.
    }
}
