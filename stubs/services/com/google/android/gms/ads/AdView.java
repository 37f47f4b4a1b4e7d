// Stand-in for Google Mobile Ads' AdView: a real (empty) android.view.View that can sit in a
// layout; it records its size, unit id, the ad requests it was given and its lifecycle calls, and
// logs each one. No ad is fetched or drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class AdView extends View {
    private static final String TAG = "AdsStandIn";

    /** The most recently created instance, so tests can reach the one the game holds. */
    private static volatile AdView lastCreated;

    private AdSize adSize;
    private String adUnitId;
    private AdRequest lastRequest;
    private int loadCount;
    private int resumeCount;
    private int pauseCount;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        lastCreated = this;
        Log.i(TAG, "AdView created");
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        Log.i(TAG, "AdView.setAdSize " + adSize);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        Log.i(TAG, "AdView.setAdUnitId " + adUnitId);
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
        loadCount++;
        Log.i(TAG, "AdView.loadAd #" + loadCount + " unit=" + adUnitId + " " + request);
    }

    public void resume() {
        paused = false;
        resumeCount++;
        Log.i(TAG, "AdView.resume");
    }

    public void pause() {
        paused = true;
        pauseCount++;
        Log.i(TAG, "AdView.pause");
    }

    public void destroy() {
        destroyed = true;
        Log.i(TAG, "AdView.destroy");
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** How many times loadAd was called. */
    public int getLoadCount() {
        return loadCount;
    }

    /** The request given to the last loadAd, or null before any. */
    public AdRequest getLastRequest() {
        return lastRequest;
    }

    /** The test devices of the last request (empty before any). */
    public List<String> getTestDevices() {
        return lastRequest == null ? Collections.<String>emptyList() : lastRequest.getTestDevices();
    }

    public int getResumeCount() {
        return resumeCount;
    }

    public int getPauseCount() {
        return pauseCount;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** The most recently created AdView, or null before any. */
    public static AdView getLastCreated() {
        return lastCreated;
    }
}
