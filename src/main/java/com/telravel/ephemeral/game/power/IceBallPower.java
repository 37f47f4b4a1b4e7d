package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Player;

public class IceBallPower extends APower {

	public static final Pool<IceBallPower> POOL = Pools.get(IceBallPower.class);

	private IceBallPower() {
		power = POWER_ICE_BALL;
		type = TYPE_NEGATIVE;
		category = CATEGORY_BALL;
		duration = BASE_DURATION;
		// The combo is instant: bricks freeze once, and there is no deactivation override.
		comboDuration = 0;
	}

	@Override
	public void applyPower(Player player) {
		super.applyPower(player);
		// Modifier 5 is removed when the regular form expires.
		player.addBallModifier(5);
	}

	@Override
	public void removePower(Player player) {
		super.removePower(player);
		player.removeBallModifier(5);
	}

	@Override
	public void activateComboPower(final Player player) {
		super.activateComboPower(player);
		player.state.freezeAllBricks(player);
	}

}
