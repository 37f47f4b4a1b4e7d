/*
 * Implements the ball-split power, whose regular form fires once and splits one of the player's
 * own balls, capped by the game's ball limit. Its timed combo adds the extension-balls modifier to
 * the player while it lasts and removes it on deactivation.
 */
package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.game.entity.Player;

/**
 * The regular form is instant and splits a ball once. The timed combo adds MODIFIER_EXTENSION_BALLS.
 */
public class BallSplitPower extends APower {

	public static final Pool<BallSplitPower> POOL = Pools.get(BallSplitPower.class);

	/**
	 * At most this many balls are added per split.
	 */
	private static final int MAX_ADDITIONAL_BALLS_COUNT = 1;

	private BallSplitPower() {
		power = POWER_BALL_SPLIT;
		type = TYPE_POSITIVE;
		category = CATEGORY_BALL;
		// Zero duration makes the regular form instant, so the split happens once and nothing
		// needs undoing.
		duration = 0;
		comboDuration = BASE_COMBO_DURATION;
	}

	@Override
	public void applyPower(Player player) {
		super.applyPower(player);
		// Counts every non-extension ball in the state, whichever player owns it.
		int smashedBallCount = 0;
		for (int i = 0; i < player.state.balls.size; i++) {
			Ball ball = player.state.balls.get(i);
			if (!ball.isExtensionBall) {
				smashedBallCount++;
			}
		}
		// The split size is min(1, MAX_BALLS_COUNT - count), so when the count already equals the
		// limit the result is 0 or less and no ball splits.
		smashedBallCount = Math.min(MAX_ADDITIONAL_BALLS_COUNT, GameState.MAX_BALLS_COUNT - smashedBallCount);
		if (smashedBallCount > 0) {
			for (int i = 0; i < player.state.balls.size; i++) {
				Ball ball = player.state.balls.get(i);
				// Splits only the first non-extension ball owned by this player; if there is none,
				// nothing happens.
				if (ball.isExtensionBall || !ball.owner.equals(player)) {
					continue;
				}
				ball.split(smashedBallCount);
				break;
			}
		}
	}

	@Override
	public void activateComboPower(final Player player) {
		super.activateComboPower(player);
		// Paired with removeBallModifier on deactivation.
		player.addBallModifier(Ball.MODIFIER_EXTENSION_BALLS);
	}

	@Override
	public void deactivateComboPower(final Player player) {
		super.deactivateComboPower(player);
		player.removeBallModifier(Ball.MODIFIER_EXTENSION_BALLS);
	}
}
