/*
 * Sends screen views and game-summary events to Google Analytics through one Tracker built in the
 * constructor. sendGameSummaryEvent splits a finished game into separate events that share one
 * category and carry one numeric value each. Float values are rounded to whole numbers before they
 * are sent.
 */
package com.telravel.ephemeral.android;

import com.badlogic.gdx.math.MathUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.telravel.ephemeral.IAnalyticsService;

public class AndroidGoogleAnalytics implements IAnalyticsService {
    private static final String EVENT_CATEGORY_GAME_SUMMARY = "game summary";
    private static final String EVENT_ACTION_BRICKS_DESTROYED = "bricks destroyed";
    private static final String EVENT_ACTION_TOTAL_TIME = "total time";
    private static final String EVENT_ACTION_TIME_WO_DAMAGE = "time without damage";
    private static final String EVENT_ACTION_SCORE = "score";
    private static final String EVENT_ACTION_LEVEL = "level";
    private static final String EVENT_ACTION_MAX_MULTIPLIER = "max multiplier";
    private static final String EVENT_ACTION_AVG_FPS = "average FPS";

    /**
     * When true, setDryRun keeps hits from being sent; false sends real data.
     */
    private static final boolean DRY_RUN = false;

    private Tracker tracker;
    private AndroidLauncher launcher;

    public AndroidGoogleAnalytics(AndroidLauncher launcher) {
        this.launcher = launcher;

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(launcher);
        analytics.setDryRun(DRY_RUN);

        // Tracker settings come from the R.xml.analytics resource, and advertising id collection
        // is switched on.
        tracker = analytics.newTracker(R.xml.analytics);
        tracker.enableAdvertisingIdCollection(true);
    }

    @Override
    public void sendScreen(String screen) {
        // The screen name stays set on the tracker, so later hits also carry it until the next
        // sendScreen.
        tracker.setScreenName(screen);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void sendGameSummaryEvent(float totalTime, float timeWoDamage, int level, int maxMultiplier, int bricksCount, long score, float avgFps) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(EVENT_CATEGORY_GAME_SUMMARY)
                .setAction(EVENT_ACTION_BRICKS_DESTROYED)
                .setValue(bricksCount)
                .build());

        // Rounded to the nearest whole number, e.g. 12.6 s is sent as 13.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(EVENT_CATEGORY_GAME_SUMMARY)
                .setAction(EVENT_ACTION_TOTAL_TIME)
                .setValue(MathUtils.round(totalTime))
                .build());

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(EVENT_CATEGORY_GAME_SUMMARY)
                .setAction(EVENT_ACTION_TIME_WO_DAMAGE)
                .setValue(MathUtils.round(timeWoDamage))
                .build());

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(EVENT_CATEGORY_GAME_SUMMARY)
                .setAction(EVENT_ACTION_LEVEL)
                .setValue(level)
                .build());

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(EVENT_CATEGORY_GAME_SUMMARY)
                .setAction(EVENT_ACTION_MAX_MULTIPLIER)
                .setValue(maxMultiplier)
                .build());

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(EVENT_CATEGORY_GAME_SUMMARY)
                .setAction(EVENT_ACTION_SCORE)
                .setValue(score)
                .build());

        // A negative avgFps, such as -1, skips the FPS event, while every other summary event is
        // always sent.
        if (avgFps >= 0) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(EVENT_CATEGORY_GAME_SUMMARY)
                    .setAction(EVENT_ACTION_AVG_FPS)
                    .setValue(MathUtils.round(avgFps))
                    .build());
        }
    }
}
