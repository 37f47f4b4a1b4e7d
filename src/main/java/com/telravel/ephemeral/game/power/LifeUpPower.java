/*
 * Implements the life-up power, whose two forms both fire once: the regular form adds lives, and
 * the combo creates a protection band on the grid.
 */
package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Player;

public class LifeUpPower extends APower {

	public static final Pool<LifeUpPower> POOL = Pools.get(LifeUpPower.class);
	/**
	 * Lives added per pickup.
	 */
	private static final int LIFE_CHANGE = 10;

	private LifeUpPower() {
		power = POWER_LIFE_UP;
		type = TYPE_POSITIVE;
		category = CATEGORY_STATE;
		duration = 0;
		comboDuration = 0;
	}

	@Override
	public void applyPower(Player player) {
		super.applyPower(player);
		player.changeLifes(LIFE_CHANGE, true);
	}

	@Override
	public void activateComboPower(final Player player) {
		super.activateComboPower(player);
		// One-shot, since comboDuration is 0 and the combo is never added to activatedComboPowers.
		player.state.grid.createProtectionBand();
	}

}
