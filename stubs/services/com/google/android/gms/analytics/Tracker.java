// Stand-in for Google Analytics' Tracker: keeps its tracking id and screen name; send adds them
// to a copy of the hit ("&tid", and "&cd" once a screen name is set, as the real tracker applies
// it to later hits), records it in its own list and in GoogleAnalytics', and logs it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final String trackingId;
    private final List<Map<String, String>> hits = new CopyOnWriteArrayList<>();
    private volatile String screenName;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        Log.i(GoogleAnalytics.TAG, "enableAdvertisingIdCollection " + enabled);
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
        Log.i(GoogleAnalytics.TAG, "setScreenName " + screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<>();
        if (trackingId != null) {
            hit.put("&tid", trackingId);
        }
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        hit.putAll(params);
        Map<String, String> recorded = Collections.unmodifiableMap(hit);
        hits.add(recorded);
        analytics.record(recorded);
    }

    /** The hits this tracker sent, in order. */
    public List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(hits);
    }
}
