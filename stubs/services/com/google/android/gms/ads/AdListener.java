// Stand-in for Google Mobile Ads' AdListener: a plain class the caller subclasses (overriding
// nothing); the stand-in InterstitialAd only keeps it.
package com.google.android.gms.ads;

public class AdListener {
    public AdListener() {
    }
}
