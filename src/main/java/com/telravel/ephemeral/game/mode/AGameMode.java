/*
 * Holds the rules shared by the game modes. Each subclass sets the generator, the power chance and
 * the mode id, and fills unavailableBrickRoles. onBallDestroyed costs a life only when the owner
 * has no live regular ball left, then either ends the game or glues a fresh ball to the owner's
 * bumper. Level changes unlock locked brick roles one at a time.
 */
package com.telravel.ephemeral.game.mode;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.BrickConstruct;
import com.telravel.ephemeral.game.entity.Player;
import com.telravel.ephemeral.game.entity.PowerHolder;
import com.telravel.ephemeral.game.entity.physic.BumperPhysic;
import com.telravel.ephemeral.game.entity.physic.GridPhysic;
import com.telravel.ephemeral.game.mode.generator.AGenerator;
import com.telravel.ephemeral.game.power.APower;

public abstract class AGameMode<T1 extends AGenerator> {

	public static final int MODE_CLASSIC = 0;
	public static final int MODE_BATTLE = 1;
	
	/**
	 * Every fifth level, counted by the highest player level, unlocks one brick role.
	 */
	private static final int NO_OF_LEVELS_FOR_NEW_BRICK = 5;
	
	public GameState state;
	
	public int mode;
	
	protected float powerChance;
	
	/**
	 * Subclass constructors must assign this before onStageStart runs, since that method generates
	 * through it.
	 */
	protected T1 generator;
	
	/**
	 * Roles only ever move from this list into availableBrickRoles, one per qualifying level
	 * change.
	 */
	public Array<Integer> unavailableBrickRoles;
	public Array<Integer> availableBrickRoles;
	
	public AGameMode(GameState state) {
		this.state = state;
		this.unavailableBrickRoles = new Array<Integer>();
		this.availableBrickRoles = new Array<Integer>();
	}
	
	public void onBallDestroyed(Ball ball) {
		state.screen.camera.shake();
		
		int ballsCount = 0;
		for(Ball b : state.balls) {
			// Extension balls are not counted, so losing the last regular ball costs a life even
			// while extension balls remain.
			if(!b.isDestroyed && ball.owner.equals(b.owner) && !b.isExtensionBall) ballsCount++;
		}
		
		if(ballsCount == 0) { // No balls, subtract life
			ball.owner.changeLifes(Player.LIFE_CHANGE_BALL_LOST, true);
			// Game over happens only when lifes reach exactly 0; otherwise a replacement ball is
			// spawned.
			if(ball.owner.getLifes() == 0) onGameOver(ball.owner);
			else {
				final float ballStartX = ball.owner.dock.bumper.physic.getPosition().x;
				// Places the new ball just above the bumper's top: half the height of that bumper
				// type plus a fixed offset.
				final float ballStartY = ball.owner.dock.bumper.physic.getPosition().y+BumperPhysic.TYPE_DIMS[ball.owner.dock.bumper.type].y/2f+0.421875f;
				
				Ball b = Ball.POOL.obtain();
				b.set(state, ballStartX, ballStartY);
				b.owner = ball.owner;
				
				b.renderer.hide();
				b.renderer.startAppearTween(2f);
				
				b.owner.dock.bumper.glueBall(b);
				b.start();
			}
		}
	}
	
	public void onGameOver(Player player) {
		// Only the first call while the game is active leaves for the summary; later calls do
		// nothing.
		if(state.isGameActive()) {
			state.setGameActive(false);
			
			state.screen.startDisappearEffect();

			state.leave(GameState.DEST_SUMMARY);
		}
	}
	
	public void onStageStart() {
		state.screen.hideEntities();
		state.screen.startAppearEffect();
		
		generator.generate();
	}
	
	public void onLevelChange(Player player, int change) {
		if(change > 0) {
			// The multiplier bump goes to state.currentPlayer, not to the player argument.
			state.currentPlayer.changeMultiplier(1);
		}
		
		// With a max level of 10, 10 % 5 == 0, so one role unlocks; level 0 is excluded, and every
		// call made at such a level unlocks another role.
		if(state.getPlayersMaxLevel() > 0 && state.getPlayersMaxLevel() % AGameMode.NO_OF_LEVELS_FOR_NEW_BRICK == 0 && unavailableBrickRoles.size > 0) {
			// random(n) includes n, so the index runs from 0 to size-1.
			final int i = MathUtils.random(unavailableBrickRoles.size-1);
			final int role = unavailableBrickRoles.get(i);
			
			unavailableBrickRoles.removeIndex(i);
			availableBrickRoles.add(role);
		}
	}
	
	public void onScoreChange(Player player, long change) {
	}
	
	public void onInRowChange(Player player, int change) {
	}
	
	public void onPowerChance(Player player, float x, float y) {
		// Powers drop only below the grid's top edge (center plus the full half-height twice),
		// only while the game is active, and with probability powerChance.
		if(y < GridPhysic.POSITION.y+GridPhysic.HALFDIMS.y*2f && state.isGameActive() && MathUtils.randomBoolean(powerChance)) {
			APower power = APower.getRandomPower(player);
			
			PowerHolder p = PowerHolder.POOL.obtain();
			p.set(state, power, x, y);
			
			p.start();
		}
	}
	
	public void onLifesChange(Player player, int change) {
	}
	
	public abstract void generateModeSpecificStage();
	public abstract void onBrickDestroyed(Brick brick, Player player);
	public abstract void onConstructDestroyed(BrickConstruct construct, Player player);
	public abstract void onMultiplierChange(Player player, int change);
	public abstract void onPlayerWithoutHit(Player player);
	
	public abstract void update(float delta);
}
