// Stand-in for Google Mobile Ads' InterstitialAd: becomes loaded after loadAd; show() counts one
// showing and unloads it. Each call is logged. Nothing is fetched or displayed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "AdsStandIn";

    /** The most recently created instance, so tests can reach the one the game holds. */
    private static volatile InterstitialAd lastCreated;

    private String adUnitId;
    private AdListener adListener;
    private AdRequest lastRequest;
    private boolean loaded;
    private int loadCount;
    private int showCount;

    public InterstitialAd(Context context) {
        lastCreated = this;
        Log.i(TAG, "InterstitialAd created");
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        Log.i(TAG, "InterstitialAd.setAdUnitId " + adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
        Log.i(TAG, "InterstitialAd.setAdListener " + adListener);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
        loadCount++;
        loaded = true;
        Log.i(TAG, "InterstitialAd.loadAd #" + loadCount + " unit=" + adUnitId + " " + request);
    }

    public void show() {
        if (!loaded) {
            Log.w(TAG, "InterstitialAd.show called with no ad loaded; ignored");
            return;
        }
        showCount++;
        loaded = false;
        Log.i(TAG, "InterstitialAd.show #" + showCount + " unit=" + adUnitId);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** The request given to the last loadAd, or null before any. */
    public AdRequest getLastRequest() {
        return lastRequest;
    }

    /** How many times loadAd was called. */
    public int getLoadCount() {
        return loadCount;
    }

    /** How many ads were shown. */
    public int getShowCount() {
        return showCount;
    }

    /** The most recently created InterstitialAd, or null before any. */
    public static InterstitialAd getLastCreated() {
        return lastCreated;
    }
}
