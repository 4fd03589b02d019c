package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Google Analytics tracker. Nothing is sent: it records the screen names it was
 * given, for tests to read.
 */
public class Tracker {

    private final List<String> screenNames = new ArrayList<>();

    public synchronized void setScreenName(String screenName) {
        screenNames.add(screenName);
    }

    public void send(Map<String, String> params) {
    }

    /** Test hook: every screen name set, oldest first. */
    public synchronized List<String> getScreenNames() {
        return Collections.unmodifiableList(new ArrayList<>(screenNames));
    }
}
