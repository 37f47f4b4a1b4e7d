/*
 * Android entry activity that creates the five platform service objects and hands them to
 * EphemeralGame. It builds a RelativeLayout holding the libGDX game view, with the ad banner
 * placed above it at the bottom right. It also forwards activity lifecycle events and activity
 * results to the ad and game services.
 */
package com.telravel.ephemeral.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.facebook.AppEventsLogger;
import com.google.android.gms.ads.AdView;
import com.telravel.ephemeral.EphemeralGame;

public class AndroidLauncher extends AndroidApplication {
    private AndroidGoogleGameServices gameServices;
    private AndroidGooglePlayService publisherService;
    private AndroidAdmob adServices;
    private AndroidGoogleAnalytics analyticsService;
    private AndroidShareService shareService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Passes 16 as touchSleepTime, the milliseconds the libGDX backend sleeps after a touch
        // event.
        config.touchSleepTime = 16;

        // Services are created before any view, because the banner comes from adServices and the
        // game takes all five in its constructor.
        gameServices = new AndroidGoogleGameServices(this);
        adServices = new AndroidAdmob(this);
        analyticsService = new AndroidGoogleAnalytics(this);
        publisherService = new AndroidGooglePlayService(this);
        shareService = new AndroidShareService(this);

        RelativeLayout layout = new RelativeLayout(this);

        // requestWindowFeature only works before content is set; if content already exists it
        // throws, and the exception is logged and ignored.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ex) {
            log("AndroidApplication", "Content already displayed, cannot request FEATURE_NO_TITLE", ex);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // The interstitial is created here but only adServices keeps a reference to it.
        AdView adView = adServices.createBanner(this);
        adServices.createInterstitial(this);

        View gameView = initializeForView(new EphemeralGame(gameServices, adServices, analyticsService,
                publisherService, shareService), config);

        // The game view is added first and the banner second, so the banner is drawn on top of the
        // game.
        layout.addView(gameView);

        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(adView, adParams);

        setContentView(layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        gameServices.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Facebook AppEventsLogger activation here is paired with deactivation in onPause.
        AppEventsLogger.activateApp(this);

        adServices.onResume();
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause, and in onDestroy it is destroyed before
        // super.onDestroy.
        adServices.onPause();

        AppEventsLogger.deactivateApp(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameServices.onStop();
    }

    @Override
    protected void onDestroy() {
        adServices.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so that the game services receive sign-in and screen results.
        gameServices.onActivityResult(requestCode, resultCode, data);
    }
}
