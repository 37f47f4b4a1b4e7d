/*
 * Declares analytics calls for reporting a screen view and a game summary of time, level,
 * multiplier, bricks, score and frame rate.
 */
package com.telravel.ephemeral;

public interface IAnalyticsService {

	public final static String SCREEN_GAME = "game";

	void sendScreen(String screenName);

	void sendGameSummaryEvent(float totalTime, float timeWoDamage, int level, int maxMultiplier, int bricksCount, long score, float avgFps);

}
