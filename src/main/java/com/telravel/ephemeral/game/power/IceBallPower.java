/*
 * Implements the ice-ball power, whose timed regular form adds a freezing modifier to the balls
 * and whose combo freezes every brick at once.
 */
package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.game.entity.Player;

public class IceBallPower extends APower {

	public static final Pool<IceBallPower> POOL = Pools.get(IceBallPower.class);

	private IceBallPower() {
		power = POWER_ICE_BALL;
		type = TYPE_NEGATIVE;
		category = CATEGORY_BALL;
		duration = BASE_DURATION;
		// A zero comboDuration makes the combo instant: it never joins activatedComboPowers, so no
		// deactivateComboPower override is needed.
		comboDuration = 0;
	}

	@Override
	public void applyPower(Player player) {
		super.applyPower(player);
		// The modifier is removed when the regular form expires.
		player.addBallModifier(Ball.MODIFIER_FREEZING);
	}

	@Override
	public void removePower(Player player) {
		super.removePower(player);
		player.removeBallModifier(Ball.MODIFIER_FREEZING);
	}

	@Override
	public void activateComboPower(final Player player) {
		super.activateComboPower(player);
		player.state.freezeAllBricks(player);
	}

}
