/*
 * Declares sign-in, achievement and leaderboard calls, with achievements and leaderboards named by
 * int ids. AchievementHelper passes achievement ids to unlockAchievement for one-off goals and to
 * incrementAchievement for counted ones.
 */
package com.telravel.ephemeral;

public interface IGameServices {

	public void signIn();
	public void signOut();
	public void showAchievements();
	public void showLeaderboards();
	public void submitToLeaderboard(long score, int leaderboardId);
	public void unlockAchievement(int achievementId);
	public void incrementAchievement(int incrementValue, int achievementId);
	public boolean isSignedIn();
	public String getUserName();
	
	/**
	 * Achievement ids run from 0 to 39 with no gaps. Interface fields are implicitly public,
	 * static and final, so these are compile-time constants that can serve as case labels.
	 */
	final int ACHIEVEMENT_CLOSE_ONE = 0;
	final int ACHIEVEMENT_DRUNKEN_FIST = 1;
	final int ACHIEVEMENT_CANT_TOUCH_THIS = 2;
	final int ACHIEVEMENT_FAST_AND_FURIOUS = 3;
	final int ACHIEVEMENT_GOT_YOUR_BACK = 4;
	final int ACHIEVEMENT_SERIOUSLY = 5;
	final int ACHIEVEMENT_FULL_HOUSE = 6;
	final int ACHIEVEMENT_BIG_BOSS = 7;
	final int ACHIEVEMENT_FROM_HERO_TO_ZERO = 8;
	final int ACHIEVEMENT_HOUSTON_WE_HAVE_A_PROBLEM = 9;
	final int ACHIEVEMENT_SWARM = 10;
	final int ACHIEVEMENT_DANCING_WITH_BULLETS = 11;
	final int ACHIEVEMENT_AGAINST_THE_ODDS = 12;
	final int ACHIEVEMENT_SURVIVOR = 13;
	final int ACHIEVEMENT_YOU_SHALL_NOT_PASS = 14;
	final int ACHIEVEMENT_CAN_IT_GET_ANY_WORSE = 15;
	final int ACHIEVEMENT_ITS_A_WONDERFUL_LIFE = 16;
	final int ACHIEVEMENT_CUT_THE_BRANCH = 17;
	final int ACHIEVEMENT_JACKPOT = 18;
	final int ACHIEVEMENT_GOD_MODE = 19;
	final int ACHIEVEMENT_LIKE_A_VIRGIN = 20;
	final int ACHIEVEMENT_INTERCEPTOR = 21;
	final int ACHIEVEMENT_COLD_AS_ICE = 22;
	final int ACHIEVEMENT_LION_HEART = 23;
	final int ACHIEVEMENT_50_IN_ONE_GO = 24;
	final int ACHIEVEMENT_100_IN_ONE_GO = 25;
	final int ACHIEVEMENT_150_IN_ONE_GO = 26;
	final int ACHIEVEMENT_200_IN_ONE_GO = 27;
	final int ACHIEVEMENT_X50 = 28;
	final int ACHIEVEMENT_X100 = 29;
	final int ACHIEVEMENT_X150 = 30;
	final int ACHIEVEMENT_X200 = 31;
	final int ACHIEVEMENT_50TH_LEVEL = 32;
	final int ACHIEVEMENT_100TH_LEVEL = 33;
	final int ACHIEVEMENT_150TH_LEVEL = 34;
	final int ACHIEVEMENT_200TH_LEVEL = 35;

	/**
	 * AchievementHelper increments these four from accumulated score, in units of 10,000, 25,000,
	 * 50,000 and 100,000 points.
	 */
	final int ACHIEVEMENT_100M = 36;
	final int ACHIEVEMENT_250M = 37;
	final int ACHIEVEMENT_500M = 38;
	final int ACHIEVEMENT_1G = 39;
	
	/**
	 * Leaderboard ids start again at 0 and form their own range. They are passed to
	 * submitToLeaderboard together with a long score.
	 */
	public final static int LEADERBOARD_HIGHEST_SCORE = 0;
	public final static int LEADERBOARD_HIGHEST_LEVEL_REACHED = 1;
	public final static int LEADERBOARD_MOST_BRICKS_DESTROYED = 2;
	
	public final static int LEADERBOARD_HIGHEST_MULTIPLIER = 3;
	public final static int LEADERBOARD_LONGEST_GAME_TIME = 4;
	public final static int LEADERBOARD_TIME_WITHOUT_TAKING_DAMAGE = 5;
	
}
