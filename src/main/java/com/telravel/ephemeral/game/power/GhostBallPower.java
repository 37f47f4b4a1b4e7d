package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Player;

public class GhostBallPower extends APower {

	public static final Pool<GhostBallPower> POOL = Pools.get(GhostBallPower.class);

	/**
	 * Uses ball modifier 1 for the regular form and 6 for the combo. Each is removed when its own
	 * form ends.
	 */
	private GhostBallPower() {
		power = POWER_GHOST_BALL;
		type = TYPE_POSITIVE;
		category = CATEGORY_BALL;
		duration = BASE_DURATION;
		comboDuration = BASE_COMBO_DURATION;
	}

	@Override
	public void applyPower(Player player) {
		super.applyPower(player);
		player.addBallModifier(1);
	}

	@Override
	public void removePower(Player player) {
		super.removePower(player);
		player.removeBallModifier(1);
	}

	@Override
	public void activateComboPower(final Player player) {
		super.activateComboPower(player);
		player.addBallModifier(6);
	}

	@Override
	public void deactivateComboPower(final Player player) {
		super.deactivateComboPower(player);
		player.removeBallModifier(6);
	}
}
