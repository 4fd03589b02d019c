package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for Flurry analytics. It sends nothing and installs no exception handler: the
 * Builder's settings are accepted and dropped, and build() only records that it ran, which a
 * test reads with isInitialized().
 */
public final class FlurryAgent {

    private static boolean initialized;

    private FlurryAgent() {
    }

    /** Test hook: whether a Builder has been built. */
    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static class Builder {

        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean captureUncaughtExceptions) {
            return this;
        }

        public Builder withContinueSessionMillis(long continueSessionMillis) {
            return this;
        }

        public void build(Context context, String apiKey) {
            synchronized (FlurryAgent.class) {
                initialized = true;
            }
        }
    }
}
