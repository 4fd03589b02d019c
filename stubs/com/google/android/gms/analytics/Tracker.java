package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Google Analytics tracker. Nothing is sent: it records the screen names it was
 * given and the hits sent (each with the current screen name under "&cd"), for tests to read.
 */
public class Tracker {

    private final List<String> screenNames = new ArrayList<>();
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
        screenNames.add(screenName);
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null && !hit.containsKey("&cd")) hit.put("&cd", screenName);
        hits.add(Collections.unmodifiableMap(hit));
    }

    /** Test hook: every screen name set, oldest first. */
    public synchronized List<String> getScreenNames() {
        return Collections.unmodifiableList(new ArrayList<>(screenNames));
    }

    /** Test hook: every hit sent, oldest first. */
    public synchronized List<Map<String, String>> getSentHits() {
        return Collections.unmodifiableList(new ArrayList<>(hits));
    }
}
