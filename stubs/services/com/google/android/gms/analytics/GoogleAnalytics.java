// Stand-in for Google Analytics' GoogleAnalytics: one instance per application; newTracker reads
// the tracking id from the given XML resource, and every hit its trackers send is recorded here
// and logged. Nothing leaves the machine.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleAnalytics {
    static final String TAG = "AnalyticsStandIn";
    private static final String TRACKING_ID_NAME = "ga_trackingId";

    private static GoogleAnalytics instance;

    private final Context context;
    private final List<Tracker> trackers = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> hits = new CopyOnWriteArrayList<>();
    private boolean dryRun;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    /**
     * The instance of the context's application. A new application (a new test) gets a new
     * instance with empty records.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new GoogleAnalytics(app);
        }
        return instance;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
        Log.i(TAG, "setDryRun " + dryRun);
    }

    /**
     * A tracker whose id is the {@code <string name="ga_trackingId">} of the XML resource.
     */
    public Tracker newTracker(int configResId) {
        String trackingId = readTrackingId(configResId);
        Tracker tracker = new Tracker(this, trackingId);
        trackers.add(tracker);
        Log.i(TAG, "newTracker " + trackingId);
        return tracker;
    }

    private String readTrackingId(int configResId) {
        XmlResourceParser parser = context.getResources().getXml(configResId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && TRACKING_ID_NAME.equals(parser.getAttributeValue(null, "name"))) {
                    return parser.nextText().trim();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.w(TAG, "could not read the tracker configuration: " + e);
        } finally {
            parser.close();
        }
        Log.w(TAG, "no " + TRACKING_ID_NAME + " in the tracker configuration");
        return null;
    }

    void record(Map<String, String> hit) {
        hits.add(hit);
        Log.i(TAG, (dryRun ? "hit (dry run) " : "hit ") + hit);
    }

    /** Every hit sent by this instance's trackers, in order. */
    public List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(hits);
    }

}
