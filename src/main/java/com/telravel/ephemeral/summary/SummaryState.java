/*
 * Holds the summary screen's entities and drives them from entering to leaving. Construction
 * creates and starts the space background, both buttons and the panel; onEnter reverts them, plays
 * the panel's appear animation, zooms the background out and then reports the finished game's
 * Player stats to leaderboards and analytics. The panel calls back as its animations finish:
 * onPanelBackgroundAppeared shows the buttons and turns input on, and while leaving the callbacks
 * either zoom the background in for a new game or hand control to the screen's onLeft for the
 * menu. setPlayer must run before onEnter, since both submissions read currentPlayer.
 */
package com.telravel.ephemeral.summary;

import com.badlogic.gdx.math.MathUtils;
import com.telravel.ephemeral.IGameServices;
import com.telravel.ephemeral.common.AState;
import com.telravel.ephemeral.common.entity.BackButton;
import com.telravel.ephemeral.common.entity.NewGameButton;
import com.telravel.ephemeral.common.entity.SpaceBackground;
import com.telravel.ephemeral.game.entity.Player;
import com.telravel.ephemeral.summary.entity.SummaryPanel;

public class SummaryState extends AState<SummaryScreen> {

    /**
     * Destinations passed to leave and read back through getDestination.
     */
    public static final int DEST_MENU = 0;
    public static final int DEST_NEW_GAME = 1;

    public final SpaceBackground spaceBackground;
    public final NewGameButton newGameButton;
    public final SummaryPanel panel;
    public final BackButton backButton;

    /**
     * Average frame rate of the game screen, sent only to analytics.
     */
    public float avgFps;
    public Player currentPlayer;

    public SummaryState(SummaryScreen screen) {
        super(screen);

        spaceBackground = new SpaceBackground(this);
        newGameButton = new NewGameButton(this, NewGameButton.SUMMARY_POSITION);
        panel = new SummaryPanel(this);
        backButton = new BackButton(this, BackButton.SUMMARY_POSITION);

        spaceBackground.start();
        newGameButton.start();
        panel.start();
        backButton.start();
    }

    @Override
    public void onEnter() {
        super.onEnter();

        newGameButton.revert();
        panel.revert();
        backButton.revert();

        panel.appear();
        spaceBackground.zoomOut();

        submitToLeaderboards();
        submitToAnalytics();
    }

    @Override
    public void update(float deltaTime) {
        // NOOP
    }

    @Override
    public void dispose() {
        // NOOP
    }

    public void setGameScreenAvgFps(float avgFps) {
        this.avgFps = avgFps;
    }

    public void setPlayer(Player player) {
        this.currentPlayer = player;
    }

    private void submitToLeaderboards() {
        IGameServices gameServices = screen.game.gameServices;
        
        // Nothing goes to the leaderboards when not signed in; the analytics event below is sent
        // either way.
        if (gameServices.isSignedIn()) {
            gameServices.submitToLeaderboard(currentPlayer.getLevel(), IGameServices.LEADERBOARD_HIGHEST_LEVEL_REACHED);
            gameServices.submitToLeaderboard(currentPlayer.maxMultiplier, IGameServices.LEADERBOARD_HIGHEST_MULTIPLIER);
            gameServices.submitToLeaderboard(currentPlayer.getScore(), IGameServices.LEADERBOARD_HIGHEST_SCORE);
            // Times are held in seconds and submitted in milliseconds: 12.3456 s becomes
            // round(12345.6) = 12346.
            gameServices.submitToLeaderboard(MathUtils.round(currentPlayer.time * 1000), IGameServices.LEADERBOARD_LONGEST_GAME_TIME);
            gameServices.submitToLeaderboard(currentPlayer.bricksDestroyed, IGameServices.LEADERBOARD_MOST_BRICKS_DESTROYED);
            gameServices.submitToLeaderboard(MathUtils.round(currentPlayer.maxTimeWithoutTakingDamage * 1000), IGameServices.LEADERBOARD_TIME_WITHOUT_TAKING_DAMAGE);
        }
    }

    private void submitToAnalytics() {
        screen.game.analyticsService.sendGameSummaryEvent(
                currentPlayer.time,
                currentPlayer.maxTimeWithoutTakingDamage,
                currentPlayer.getLevel(),
                currentPlayer.maxMultiplier,
                currentPlayer.bricksDestroyed,
                currentPlayer.getScore(),
                avgFps
        );
    }

    /**
     * Runs once the panel background has appeared, so the buttons and input become live only after
     * the intro.
     */
    public void onPanelBackgroundAppeared() {
        newGameButton.appear();
        backButton.appear();
        screen.setInputActive(true);
    }
    
    /**
     * Only a new game zooms the background in; for the menu it stays zoomed out.
     */
    public void onPanelElementsDisappear() {
        switch (getDestination()) {
        case DEST_NEW_GAME:
            spaceBackground.zoomIn();
            break;
        }
    }
    
    /**
     * Only the menu destination switches screens here.
     */
    public void onPanelBackgroundDisappeared() {
        switch (getDestination()) {
        case DEST_MENU:
            screen.onLeft();
            break;
                
        default:
            // NOOP
        }
    }

    @Override
    public void leave(int destination) {
        // The leaving flag turns repeat calls into no-ops, so a second tap cannot restart the
        // disappear animations or change the destination.
        if (!leaving) {
            super.leave(destination);

            // Both known destinations start the same disappear animations; any other value only
            // records the destination through super.leave.
            switch (getDestination()) {
            case DEST_MENU:
            case DEST_NEW_GAME:
                panel.disappear();
                backButton.disappear();
                newGameButton.disappear();
                break;
            }
        }
    }
}
