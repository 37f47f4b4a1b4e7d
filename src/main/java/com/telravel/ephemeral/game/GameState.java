/*
 * Holds a play session: the entity lists shared by the physics step and the game mode, the local
 * player, and the UI and notification objects built once in the constructor. A stage begins with
 * initialize, which stores the mode, builds a fresh scene and grid, resets the player and pickup
 * lists, and lets the mode generate its stage before onStageStart runs. Entering the state pauses
 * play and shows the start countdown; onGameStarted later unpauses it and marks the game active.
 * Each update runs the base state, then physics, then the mode, so initialize must set the mode
 * before the first update.
 */
package com.telravel.ephemeral.game;

import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.common.AState;
import com.telravel.ephemeral.game.entity.ActivePowerNotification;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.BrickConstruct;
import com.telravel.ephemeral.game.entity.GestureNotification;
import com.telravel.ephemeral.game.entity.Grid;
import com.telravel.ephemeral.game.entity.InRowNotification;
import com.telravel.ephemeral.game.entity.Player;
import com.telravel.ephemeral.game.entity.PowerHolder;
import com.telravel.ephemeral.game.entity.Projectile;
import com.telravel.ephemeral.game.entity.ProtectionBand;
import com.telravel.ephemeral.game.entity.ScoreNotificationEmitter;
import com.telravel.ephemeral.game.entity.SpaceBackground;
import com.telravel.ephemeral.game.entity.SpaceScene;
import com.telravel.ephemeral.game.entity.UiGameFlowNotification;
import com.telravel.ephemeral.game.entity.UiMilestoneNotification;
import com.telravel.ephemeral.game.entity.UiPanel;
import com.telravel.ephemeral.game.mode.AGameMode;
import com.telravel.ephemeral.game.mode.BattleMode;

public class GameState extends AState<GameScreen> {

	/**
	 * Destination codes for leave: the main menu leaves the screen at once, while the summary
	 * first plays the game-over notification.
	 */
	public static final int DEST_MAIN_MENU = 0;
	public static final int DEST_SUMMARY = 1;
	public static final int MAX_BALLS_COUNT = 3;

	/**
	 * gameActive is set only by onGameStarted and setGameActive; paused starts false, onEnter sets
	 * it true and onGameStarted clears it.
	 */
	private boolean gameActive = false;
	private boolean paused = false;

	public Grid grid;
	/**
	 * Field initializers run in declaration order, so this GamePhysic is built before the entity
	 * arrays and currentPlayer exist.
	 */
	public GamePhysic physic = new GamePhysic(this);
	/**
	 * createStage clears players, powers, protection bands and projectiles but does not touch
	 * balls, bricks or brick constructs, which are left to the mode.
	 */
	public Array<Player> players = new Array<Player>();
	public Array<Ball> balls = new Array<Ball>();
	public Array<Brick> bricks = new Array<Brick>();
	public Array<PowerHolder> powers = new Array<PowerHolder>();
	public Array<ProtectionBand> protectionBands = new Array<ProtectionBand>();
	public Array<Projectile> projectiles = new Array<Projectile>();
	public Array<BrickConstruct> brickConstructs = new Array<BrickConstruct>();

	/**
	 * The single local player; createStage puts it back as the only entry in players for every new
	 * stage.
	 */
	public Player currentPlayer = new Player(this);
	public SpaceScene scene;
	public AGameMode<?> mode;

	// Singletones

	public final SpaceBackground spaceBackground;
	public final UiPanel panel;
	public final UiGameFlowNotification gameFlowNotifications;
	public final UiMilestoneNotification milestoneNotifications;
	public final ScoreNotificationEmitter scoreNotificationEmitter;
	public final InRowNotification inRowNotification;
	public final GestureNotification gestureNotification;
	public final ActivePowerNotification activePowerNotification;

	/**
	 * The player is started before the panel and the active-power notification receive it, and
	 * every UI object is created before any is started, so all of them exist when the first start
	 * runs.
	 */
	public GameState(GameScreen screen) {
		super(screen);
		
		currentPlayer.start();
		
		spaceBackground = new SpaceBackground(this);
		panel = new UiPanel(this, currentPlayer);
		gameFlowNotifications = new UiGameFlowNotification(this);
		milestoneNotifications = new UiMilestoneNotification(this);
		scoreNotificationEmitter = new ScoreNotificationEmitter(this);
		inRowNotification = new InRowNotification(this);
		gestureNotification = new GestureNotification(this);
		activePowerNotification = new ActivePowerNotification(this, currentPlayer);
		
		spaceBackground.start();
		panel.start();
		gameFlowNotifications.start();
		milestoneNotifications.start();
		scoreNotificationEmitter.start();
		inRowNotification.start();
		gestureNotification.start();
		activePowerNotification.start();
	}

	public boolean isGameActive() {
		return this.gameActive;
	}

	public void setGameActive(boolean gameActive) {
		this.gameActive = gameActive;
	}

	public void onGameStarted() {
		setPaused(false);
		setGameActive(true);
		gestureNotification.onGameStarted();
	}

	/**
	 * Leaving with DEST_SUMMARY starts the game-over notification; once it has played, this leaves
	 * the screen.
	 */
	public void onGameOverNotificationFinished() {
		screen.onLeft();
	}

	/**
	 * Adds every player's level and gives 0 for an empty list; players at levels 4 and 6 give 10.
	 */
	public int getPlayersLevelSum() {
		int result = 0;
		for (Player player : players) {
			result += player.getLevel();
		}
		return result;
	}

	/**
	 * The scan starts from 0, so an empty list gives 0.
	 */
	public int getPlayersMaxLevel() {
		int result = 0;
		for (Player player : players) {
			result = Math.max(player.getLevel(), result);
		}
		return result;
	}

	/**
	 * Same scan as the level maximum, applied to multipliers.
	 */
	public int getPlayersMaxMultiplier() {
		int result = 0;
		for (Player player : players) {
			result = Math.max(player.getMultiplier(), result);
		}
		return result;
	}

	@Override
	public void onEnter() {
		super.onEnter();

		// Each entry pauses play and shows the start countdown instead of resuming immediately.
		setPaused(true);
		startUnpauseCountdown();
	}

	public void startUnpauseCountdown() {
		gameFlowNotifications.showStartGameCountdown();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isPaused() {
		return paused;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Physics steps before the mode updates, so the mode sees this frame's positions.
		physic.update(delta);
		mode.update(delta);
	}

	/**
	 * The mode must be stored before createStage, because createStage calls its
	 * generateModeSpecificStage; onStageStart runs only after the stage exists.
	 */
	public void initialize(AGameMode<?> mode) {
		this.mode = mode;
		createStage();
		mode.onStageStart();
	}

	private void createStage() {

		// A new scene and grid are created for every stage rather than reused.
		scene = new SpaceScene(this);
		scene.start();

		grid = new Grid(this);
		grid.start();
		
		players.clear();
		players.add(currentPlayer);
		powers.clear();
		protectionBands.clear();
		projectiles.clear();

		mode.generateModeSpecificStage();
	}

	public void startNewGame() {
		// Every new game gets a fresh BattleMode.
		initialize(new BattleMode(this));
	}

	/**
	 * Destroys all balls of the given player except the first one found,
	 * which is returned
	 */
	public Ball destroyAdditionalBalls(Player player) {
		Ball mainBall = null;
		for (int i = 0; i < balls.size; i++) {
			Ball ball = balls.get(i);
			if (ball.owner.equals(player)) {
				if (mainBall == null) {
					mainBall = ball;
				} else {
					ball.destroy(false);
				}
			}
		}
		return mainBall;
	}

	public void destroyAllBalls() {
		for (Ball ball : balls) {
			ball.destroy(false);
		}
	}

	public void destroyAllPowers(Player player) {
		for (PowerHolder power : powers) {
			power.destroy(false);
		}
	}

	/**
	 * Plays the combo sound once. Only the freezer's first non-extension ball gets the combo.
	 * Every brick not yet frozen is then frozen with no hitting ball.
	 */
	public void freezeAllBricks(Player freezer) {
		freezer.audio.onFreezingBallCombo();
		for (int i = 0; i < balls.size; i++) {
			Ball ball = balls.get(i);
			if (ball.owner.equals(freezer) && !ball.isExtensionBall) {
				ball.onIceBallComboActivated();
				break;
			}
		}
		for (Brick brick : bricks) {
			// Already frozen bricks are skipped, so calling this again does not hit them again.
			if (brick.status != Brick.STATUS_FROZEN) {
				brick.freezingHit(null);
			}
		}
	}

	@Override
	public void dispose() {
		physic.dispose();
	}

	@Override
	public void leave(int destination) {
		// Acts only while leaving is false; super.leave stores the destination that getDestination
		// reads back, and codes other than the two constants trigger nothing here.
		if (!leaving) {
			super.leave(destination);
			switch (getDestination()) {
			case DEST_MAIN_MENU:
				screen.onLeft();
				break;
			case DEST_SUMMARY:
				gameFlowNotifications.onGameOver();
				break;
			}
		}
	}
}
