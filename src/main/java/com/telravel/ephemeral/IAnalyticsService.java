package com.telravel.ephemeral;

public interface IAnalyticsService {

	public final static String SCREEN_GAME = "game";

	void sendScreen(String screenName);

	/**
	 * Sent once with the totals of a finished game.
	 */
	void sendGameSummaryEvent(float timePlayed, float averageTime, int maxLevel, int maxMultiplier, int maxInRow, long score, float brickDurabilityDestroyRatio);

}
