/*
 * Connects the game to Google Play Games for sign-in, achievements and leaderboards through a
 * GameHelper built in the constructor. Game-side int ids, the constants inherited from
 * IGameServices, are mapped to string resources that hold the Play Games ids, and the API calls
 * are then posted to the UI thread. The launcher must forward onStart, onStop and onActivityResult
 * so that the helper can connect and handle sign-in and screen results. userName is set by the
 * helper listener when sign-in succeeds or fails.
 */
package com.telravel.ephemeral.android;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.telravel.ephemeral.IGameServices;

public class AndroidGoogleGameServices implements IGameServices {
    /**
     * Request code for the leaderboards screen; onActivityResult checks it.
     */
    private static final int REQUEST_LEADERBOARDS = 1001;
    /**
     * Has the same value as REQUEST_LEADERBOARDS, so onActivityResult treats results from the two
     * screens the same way.
     */
    private static final int REQUEST_ACHIEVEMENTS = 1001;

    private GameHelper gameHelper;
    private AndroidLauncher launcher;
    /**
     * Empty until sign-in succeeds, and reset to empty when it fails.
     */
    private String userName = "";

    public AndroidGoogleGameServices(AndroidLauncher launcher) {
        this.launcher = launcher;
        gameHelper = new GameHelper(launcher, GameHelper.CLIENT_GAMES);
        gameHelper.enableDebugLog(false);
        gameHelper.setMaxAutoSignInAttempts(1);

        GameHelper.GameHelperListener gameHelperListener = new GameHelper.GameHelperListener() {
            @Override
            public void onSignInSucceeded() {
                // Reads the display name from the player the helper's API client is signed in as.
                userName = Games.Players.getCurrentPlayer(gameHelper.getApiClient()).getDisplayName();
            }

            @Override
            public void onSignInFailed() {
                userName = "";
            }
        };
        gameHelper.setup(gameHelperListener);
    }

    @Override
    public void signIn() {
        try {
            launcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread because the helper's sign-in flow may show Android UI.
                    gameHelper.beginUserInitiatedSignIn();
                }
            });
        } catch (Exception e) {
            Gdx.app.log("AndroidGoogleGameServices", "Log in failed: " + e.getMessage() + ".");
        }
    }

    @Override
    public void signOut() {
        try {
            launcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gameHelper.signOut();
                }
            });
        } catch (Exception e) {
            Gdx.app.log("AndroidGoogleGameServices", "Log out failed: " + e.getMessage() + ".");
        }
    }

    @Override
    public boolean isSignedIn() {
        // Asks the helper for its live state instead of reading userName.
        return gameHelper.isSignedIn();
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void showAchievements() {
        try {
            launcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Started for a result so that the outcome comes back through
                    // AndroidLauncher.onActivityResult to this class.
                    launcher.startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), REQUEST_ACHIEVEMENTS);
                }
            });
        } catch (Exception e) {
            Gdx.app.log("AndroidGoogleGameServices", "showAchievements failed: " + e.getMessage() + ".");
        }
    }

    @Override
    public void showLeaderboards() {
        try {
            launcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    launcher.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()), REQUEST_LEADERBOARDS);
                }
            });
        } catch (Exception e) {
            Gdx.app.log("AndroidGoogleGameServices", "showLeaderboards failed: " + e.getMessage() + ".");
        }
    }

    /**
     * Maps a leaderboard id to its string resource. Any other id gives -1, which is not a
     * resource id.
     */
    private int getLeaderboardResource(int leaderboard) {
        int resource = -1;

        // Cases are the inherited IGameServices constants, e.g. LEADERBOARD_HIGHEST_SCORE yields
        // R.string.leaderboard_highest_score.
        switch (leaderboard) {
            case LEADERBOARD_HIGHEST_SCORE:
                resource = R.string.leaderboard_highest_score;
                break;
            case LEADERBOARD_HIGHEST_LEVEL_REACHED:
                resource = R.string.leaderboard_highest_level_reached;
                break;
            case LEADERBOARD_MOST_BRICKS_DESTROYED:
                resource = R.string.leaderboard_most_bricks_destroyed;
                break;
            case LEADERBOARD_HIGHEST_MULTIPLIER:
                resource = R.string.leaderboard_highest_multiplier;
                break;
            case LEADERBOARD_LONGEST_GAME_TIME:
                resource = R.string.leaderboard_longest_game_time;
                break;
            case LEADERBOARD_TIME_WITHOUT_TAKING_DAMAGE:
                resource = R.string.leaderboard_time_without_taking_damage;
                break;
        }

        return resource;
    }

    @Override
    public void submitToLeaderboard(final long result, int leaderboard) {

        // The resource is resolved on the calling thread; an unknown id gives -1, and
        // getString(-1) then throws Resources.NotFoundException inside the Runnable on the UI
        // thread, outside this try.
        final int res = getLeaderboardResource(leaderboard);
        try {
            launcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Games.Leaderboards.submitScore(gameHelper.getApiClient(), launcher.getResources().getString(res), result);
                }
            });
        } catch (Exception e) {
            Gdx.app.log("AndroidGoogleGameServices", "submitToLeaderboard failed: " + e.getMessage() + ".");
        }
    }

    /**
     * Maps an achievement id to its string resource. Any other id gives -1.
     */
    private int getAchievementResource(int achievement) {
        int resource = -1;

        // Each case maps one inherited IGameServices constant to its resource, e.g.
        // ACHIEVEMENT_JACKPOT yields R.string.achievement_jackpot; an unmatched id falls through
        // and keeps -1.
        switch (achievement) {
            case ACHIEVEMENT_CLOSE_ONE:
                resource = R.string.achievement_close_one;
                break;
            case ACHIEVEMENT_DRUNKEN_FIST:
                resource = R.string.achievement_drunken_fist;
                break;
            case ACHIEVEMENT_CANT_TOUCH_THIS:
                resource = R.string.achievement_cant_touch_this;
                break;
            case ACHIEVEMENT_FAST_AND_FURIOUS:
                resource = R.string.achievement_fast_and_furious;
                break;
            case ACHIEVEMENT_GOT_YOUR_BACK:
                resource = R.string.achievement_got_your_back;
                break;
            case ACHIEVEMENT_SERIOUSLY:
                resource = R.string.achievement_seriously;
                break;
            case ACHIEVEMENT_FULL_HOUSE:
                resource = R.string.achievement_full_house;
                break;
            case ACHIEVEMENT_BIG_BOSS:
                resource = R.string.achievement_big_boss;
                break;
            case ACHIEVEMENT_FROM_HERO_TO_ZERO:
                resource = R.string.achievement_from_hero_to_zero;
                break;
            case ACHIEVEMENT_HOUSTON_WE_HAVE_A_PROBLEM:
                resource = R.string.achievement_houston_we_have_a_problem;
                break;
            case ACHIEVEMENT_SWARM:
                resource = R.string.achievement_swarm;
                break;
            case ACHIEVEMENT_DANCING_WITH_BULLETS:
                resource = R.string.achievement_dancing_with_bullets;
                break;
            case ACHIEVEMENT_AGAINST_THE_ODDS:
                resource = R.string.achievement_against_the_odds;
                break;
            case ACHIEVEMENT_SURVIVOR:
                resource = R.string.achievement_survivor;
                break;
            case ACHIEVEMENT_YOU_SHALL_NOT_PASS:
                resource = R.string.achievement_you_shall_not_pass;
                break;
            case ACHIEVEMENT_CAN_IT_GET_ANY_WORSE:
                resource = R.string.achievement_can_it_get_any_worse;
                break;
            case ACHIEVEMENT_ITS_A_WONDERFUL_LIFE:
                resource = R.string.achievement_its_a_wonderful_life;
                break;
            case ACHIEVEMENT_CUT_THE_BRANCH:
                resource = R.string.achievement_cut_the_branch;
                break;
            case ACHIEVEMENT_JACKPOT:
                resource = R.string.achievement_jackpot;
                break;
            case ACHIEVEMENT_GOD_MODE:
                resource = R.string.achievement_god_mode;
                break;
            case ACHIEVEMENT_LIKE_A_VIRGIN:
                resource = R.string.achievement_like_a_virgin;
                break;
            case ACHIEVEMENT_INTERCEPTOR:
                resource = R.string.achievement_interceptor;
                break;
            case ACHIEVEMENT_COLD_AS_ICE:
                resource = R.string.achievement_cold_as_ice;
                break;
            case ACHIEVEMENT_LION_HEART:
                resource = R.string.achievement_lion_heart;
                break;
            case ACHIEVEMENT_50_IN_ONE_GO:
                resource = R.string.achievement_50_in_one_go;
                break;
            case ACHIEVEMENT_100_IN_ONE_GO:
                resource = R.string.achievement_100_in_one_go;
                break;
            case ACHIEVEMENT_150_IN_ONE_GO:
                resource = R.string.achievement_150_in_one_go;
                break;
            case ACHIEVEMENT_200_IN_ONE_GO:
                resource = R.string.achievement_200_in_one_go;
                break;
            case ACHIEVEMENT_X50:
                resource = R.string.achievement_x50;
                break;
            case ACHIEVEMENT_X100:
                resource = R.string.achievement_x100;
                break;
            case ACHIEVEMENT_X150:
                resource = R.string.achievement_x150;
                break;
            case ACHIEVEMENT_X200:
                resource = R.string.achievement_x200;
                break;
            case ACHIEVEMENT_50TH_LEVEL:
                resource = R.string.achievement_50th_level;
                break;
            case ACHIEVEMENT_100TH_LEVEL:
                resource = R.string.achievement_100th_level;
                break;
            case ACHIEVEMENT_150TH_LEVEL:
                resource = R.string.achievement_150th_level;
                break;
            case ACHIEVEMENT_200TH_LEVEL:
                resource = R.string.achievement_200th_level;
                break;
            case ACHIEVEMENT_100M:
                resource = R.string.achievement_100m;
                break;
            case ACHIEVEMENT_250M:
                resource = R.string.achievement_250m;
                break;
            case ACHIEVEMENT_500M:
                resource = R.string.achievement_500m;
                break;
            case ACHIEVEMENT_1G:
                resource = R.string.achievement_1g;
                break;
        }

        return resource;
    }

    @Override
    public void unlockAchievement(int achievement) {
        // When signed out, the unlock is dropped rather than queued.
        if (isSignedIn()) {
            final int res = getAchievementResource(achievement);
            try {
                launcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Games.Achievements.unlock(gameHelper.getApiClient(), launcher.getResources().getString(res));
                    }
                });
            } catch (Exception e) {
                Gdx.app.log("AndroidGoogleGameServices", "unlockAchievement failed: " + e.getMessage() + ".");
            }
        }
    }

    @Override
    public void incrementAchievement(final int increment, int achievement) {
        if (isSignedIn()) {
            // As with unlocks, an id that maps to no resource ends up as getString(-1) on the UI
            // thread.
            final int res = getAchievementResource(achievement);
            try {
                launcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Adds increment steps to an incremental achievement, e.g. 5 moves it 5
                        // steps toward completion.
                        Games.Achievements.increment(gameHelper.getApiClient(), launcher.getResources().getString(res), increment);
                    }
                });
            } catch (Exception e) {
                Gdx.app.log("AndroidGoogleGameServices", "incrementAchievement failed: " + e.getMessage() + ".");
            }
        }
    }

    public void onStart() {
        // Must be called from the activity's onStart so that the helper can connect.
        gameHelper.onStart(launcher);
    }

    public void onStop() {
        gameHelper.onStop();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper sees every result first, including results from its own sign-in flow.
        gameHelper.onActivityResult(requestCode, resultCode, data);

        // When the achievements or leaderboards screen returns RESULT_RECONNECT_REQUIRED, the
        // helper is disconnected.
        if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED &&
                (requestCode == REQUEST_LEADERBOARDS || requestCode == REQUEST_ACHIEVEMENTS)) {
            gameHelper.disconnect();
        }
    }
}
