/*
 * Provides ads on Android through an AdMob banner and interstitial. The launcher calls
 * createBanner and createInterstitial during setup, and the views are kept in fields that showAds,
 * loadInterstitialAd and showInterstitialAd use later. Those three post their work to the UI
 * thread with runOnUiThread and log any exception thrown while posting. onResume, onPause and
 * onDestroy pass the activity lifecycle on to the banner.
 */
package com.telravel.ephemeral.android;

import android.view.View;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telravel.ephemeral.IAdServices;

public class AndroidAdmob implements IAdServices {
    private AndroidLauncher launcher;
    private AdView adView;
    private InterstitialAd interstitialAd;

    public AndroidAdmob(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    /**
     * Must run before showAds, whose Runnable uses adView without a null check; it requests the
     * first banner ad right away with the listed test devices.
     */
    public AdView createBanner(final AndroidLauncher launcher) {
        adView = new AdView(launcher);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(launcher.getString(R.string.ad_banner));
        // Starts hidden, so nothing shows until showAds(true).
        adView.setVisibility(View.GONE);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(launcher.getString(R.string.test_device_sgs4))
                .addTestDevice(launcher.getString(R.string.test_device_sgs2))
                .addTestDevice(launcher.getString(R.string.test_device_n7))
                .addTestDevice(launcher.getString(R.string.test_device_sgsy))
                .addTestDevice(launcher.getString(R.string.test_device_konrad))
                .addTestDevice(launcher.getString(R.string.test_device_sam))
                .build();
        adView.loadAd(adRequest);

        return adView;
    }

    public InterstitialAd createInterstitial(final AndroidLauncher launcher) {
        interstitialAd = new InterstitialAd(launcher);
        interstitialAd.setAdUnitId(launcher.getString(R.string.ad_interstitial));

        // The anonymous listener overrides nothing, so every ad event gets the default AdListener
        // behaviour.
        interstitialAd.setAdListener(new AdListener() {
        });

        return interstitialAd;
    }

    @Override
    public void showAds(final boolean show) {
        // The try only covers posting the Runnable; an exception inside run happens later on the
        // UI thread and is not caught here.
        try {
            launcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (show) {
                        adView.setVisibility(View.VISIBLE);
                    } else {
                        adView.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            Gdx.app.log("AndroidActivityRequestHandler", "showAds failed: " + e.getMessage() + ".");
        }
    }

    @Override
    public void loadInterstitialAd() {
        try {
            launcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips the request when an ad is already loaded, and does nothing if
                    // createInterstitial was never called.
                    if (interstitialAd != null && !interstitialAd.isLoaded()) {
                        AdRequest adRequest = new AdRequest.Builder()
                                .addTestDevice(launcher.getString(R.string.test_device_sgs4))
                                .addTestDevice(launcher.getString(R.string.test_device_sgs2))
                                .addTestDevice(launcher.getString(R.string.test_device_n7))
                                .addTestDevice(launcher.getString(R.string.test_device_sgsy))
                                .addTestDevice(launcher.getString(R.string.test_device_konrad))
                                .addTestDevice(launcher.getString(R.string.test_device_sam))
                                .build();

                        interstitialAd.loadAd(adRequest);
                    }
                }
            });
        } catch (Exception e) {
            Gdx.app.log("AndroidActivityRequestHandler", "loadInterstitialAd failed: " + e.getMessage() + ".");
        }
    }

    @Override
    public void showInterstitialAd() {
        try {
            launcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows only an ad that has finished loading, so loadInterstitialAd has to be
                    // called some time before this or the call does nothing.
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
        } catch (Exception e) {
            Gdx.app.log("AndroidActivityRequestHandler", "showInterstitialAd failed: " + e.getMessage() + ".");
        }
    }

    public void onResume() {
        // Guards each lifecycle call in case the banner was never created.
        if (adView != null) {
            adView.resume();
        }
    }

    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
    }
}
