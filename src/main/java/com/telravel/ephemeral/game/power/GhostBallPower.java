/*
 * Implements the ghost-ball power, which adds a ball modifier to the player for each of its two
 * timed forms.
 */
package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.game.entity.Player;

public class GhostBallPower extends APower {

	public static final Pool<GhostBallPower> POOL = Pools.get(GhostBallPower.class);

	/**
	 * Uses ball modifier MODIFIER_GHOST for the regular form and MODIFIER_ENLARGED for the combo. Each
	 * is removed when its own form ends.
	 */
	private GhostBallPower() {
		power = POWER_GHOST_BALL;
		type = TYPE_POSITIVE;
		category = CATEGORY_BALL;
		// Both forms are timed, so each modifier stays until its own form's removal call.
		duration = BASE_DURATION;
		comboDuration = BASE_COMBO_DURATION;
	}

	@Override
	public void applyPower(Player player) {
		super.applyPower(player);
		player.addBallModifier(Ball.MODIFIER_GHOST);
	}

	@Override
	public void removePower(Player player) {
		super.removePower(player);
		player.removeBallModifier(Ball.MODIFIER_GHOST);
	}

	@Override
	public void activateComboPower(final Player player) {
		super.activateComboPower(player);
		player.addBallModifier(Ball.MODIFIER_ENLARGED);
	}

	@Override
	public void deactivateComboPower(final Player player) {
		super.deactivateComboPower(player);
		player.removeBallModifier(Ball.MODIFIER_ENLARGED);
	}
}
