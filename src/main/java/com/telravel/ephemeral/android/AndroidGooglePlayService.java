package com.telravel.ephemeral.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.telravel.ephemeral.IPublisherService;

/**
 * Opens the publisher's page in the Google Play app, or in the browser when no Play app is
 * installed. The intent is started on the launcher's UI thread.
 */
public class AndroidGooglePlayService implements IPublisherService {
    private static final String PUBLISHER = "Telravel";
    private static final String MARKET_URI = "market://search?q=pub:" + PUBLISHER;
    private static final String WEB_URI = "https://play.google.com/store/search?q=pub:" + PUBLISHER;

    private AndroidLauncher launcher;

    public AndroidGooglePlayService(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void showPublisherPage() {
        try {
            launcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        launcher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URI)));
                    } catch (ActivityNotFoundException e) {
                        // No app handles market:// links, so the web store opens instead.
                        launcher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_URI)));
                    }
                }
            });
        } catch (Exception e) {
            Gdx.app.log("AndroidGooglePlayService", "showPublisherPage failed: " + e.getMessage() + ".");
        }
    }
}
