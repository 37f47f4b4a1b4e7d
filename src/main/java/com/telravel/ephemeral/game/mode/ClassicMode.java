/*
 * Classic rules: a 15% power chance, with the drive and creator roles never unlocked. Destroyed
 * bricks score by streak and lift the multiplier per ten in a row, and clearing every brick raises
 * the level. onLevelChange then stops the game, resets the player's powers, balls and combo, and
 * starts the next stage four seconds later. Bricks left undamaged too long are dropped by gravity.
 */
package com.telravel.ephemeral.game.mode;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.MathUtils;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.BrickConstruct;
import com.telravel.ephemeral.game.entity.Player;
import com.telravel.ephemeral.game.mode.generator.ClassicGenerator;

public class ClassicMode extends AGameMode<ClassicGenerator> {

	private static final short MIN_COUNT_IN_ROW_LABEL = 2;
	private static final short BRICK_DESTROYED_COUNT_MULTIPLIER = 10;
	
	private static final float TIME_UNTIL_BLOCK_FALLS = 15f;
	
	public ClassicMode(GameState state) {
		super(state);
		
		this.mode = AGameMode.MODE_CLASSIC;
		
		this.powerChance = 0.15f;
		
		generator = new ClassicGenerator(this);
		
		// The drive and creator roles are not in this list.
		unavailableBrickRoles.add(Brick.TYPE_BRICK_ENHANCER);
		unavailableBrickRoles.add(Brick.TYPE_BRICK_DURABILITY);
		unavailableBrickRoles.add(Brick.TYPE_BRICK_LAUNCHER);
		unavailableBrickRoles.add(Brick.TYPE_BALL_REBOUNDER);
		unavailableBrickRoles.add(Brick.TYPE_KILLING_SHOT);
		unavailableBrickRoles.add(Brick.TYPE_NEUTRALISATION_SHOT);
	}
	
	@Override
	public void onBrickDestroyed(Brick brick, Player player) {
		if(player != null) {
			this.onPowerChance(player, brick.physic.getPosition().x, brick.physic.getPosition().y);
			
			// Computed before the in-row increment, and not scaled by level: nominal 3 with in-row
			// 4 scores 7, and in-row then becomes 5.
			final float increase = brick.getNominalScore()+player.getInRow();
			
			player.changeInRow(1);
			player.changeScore((long)increase, brick.physic.getPosition());
			
			if(player.getInRow() >= ClassicMode.MIN_COUNT_IN_ROW_LABEL) {
				state.inRowNotification.show(brick.physic.getPosition(), player.getInRow());
			}
			
			final int totalMultiplierFromInRow = MathUtils.floor(player.getInRow()/ClassicMode.BRICK_DESTROYED_COUNT_MULTIPLIER);
			if(totalMultiplierFromInRow > player.multiplierFromInRow) {
				player.changeMultiplier(totalMultiplierFromInRow - player.multiplierFromInRow);
				player.multiplierFromInRow = totalMultiplierFromInRow;
			}
		} else {
			// A brick destroyed with no player costs the current player one multiplier step.
			state.currentPlayer.changeMultiplier(-1);
		}
		
		// Checked whether or not a player destroyed the brick.
		if(state.bricks.size == 0) {
			// Next Level
			state.currentPlayer.changeLevel(1);
		}
	}

	@Override
	public void onLevelChange(final Player player, int change) {
		// The guard makes the cleanup run once per stage; calls made while the game is inactive
		// skip the base-class unlock as well.
		if(state.isGameActive()) {
			state.setGameActive(false);
			
			state.currentPlayer.resetPowers();
			state.currentPlayer.multiplierFromInRow = 0;
			// The result of destroying the extra balls is passed to resetBall.
			state.currentPlayer.resetBall(state.destroyAdditionalBalls(player));
			state.destroyAllPowers(player);
			
			player.deactivateCombo();
			player.resetComboProgress();
			
			state.screen.startDisappearEffect();
			
			// Start the next stage after a delay
			// The callback fires only while the screen's tweenManager is being updated.
			Tween.call(new TweenCallback() {
							
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					onStageStart();
				}
			}).delay(4f).start(state.screen.tweenManager);
			
			// The base step runs after the next stage is scheduled, so the multiplier bump and any
			// role unlock apply only when the game was active.
			super.onLevelChange(player, change);
		}
	}

	@Override
	public void update(float delta) {
	}

	@Override
	public void onConstructDestroyed(BrickConstruct construct, Player player) {
		// Nothing
	}

	@Override
	public void onMultiplierChange(Player player, int change) {
	}

	@Override
	public void onPlayerWithoutHit(Player player) {
		// With time 40 and last damage at 20, 20 > 15, so one random brick starts falling.
		final float timeSinceDamaged = player.time - player.lastBrickDamagedTime; // Time since a brick was last damaged
		if(timeSinceDamaged > TIME_UNTIL_BLOCK_FALLS && state.bricks.size > 0) {
			state.bricks.get(MathUtils.random(state.bricks.size-1)).setGravityEnabled(true);
			// Resetting the timer means the next brick can fall no sooner than 15 more seconds
			// without damage.
			player.lastBrickDamagedTime = player.time;
		}
	}

	@Override
	public void generateModeSpecificStage() {
		// Nothing
	}
}
