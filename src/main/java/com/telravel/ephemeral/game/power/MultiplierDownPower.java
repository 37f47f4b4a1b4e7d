/*
 * Implements the multiplier-down power, whose instant regular form cuts the multiplier by 5. Its
 * timed combo puts the multiplier renderer into continuous decrease and marks the player's
 * multiplier as deactivated until the combo ends.
 */
package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Player;

public class MultiplierDownPower extends APower {

	public static final Pool<MultiplierDownPower> POOL = Pools.get(MultiplierDownPower.class);

	/**
	 * Added to the multiplier on each pickup, e.g. 12 becomes 7.
	 */
	private static final int MULTIPLIER_CHANGE = -5;

	private MultiplierDownPower() {
		power = POWER_MULTIPLIER_DOWN;
		type = TYPE_NEGATIVE;
		category = CATEGORY_STATE;
		duration = 0;
		comboDuration = BASE_COMBO_DURATION;
		combosDeactivatedByThisCombo = new int[] {};
	}

	@Override
	public void applyPower(Player player) {
		super.applyPower(player);
		player.changeMultiplier(MULTIPLIER_CHANGE);
	}

	@Override
	public void activateComboPower(final Player player) {
		// Unlike the other powers, the effect is set before super runs, so the renderer and the
		// flag are already in place when the super call sends the combo-activated notification.
		player.state.panel.multiplierRenderer.activateContinuousDecrease();
		player.setMultiplierDeactivated(true);
		super.activateComboPower(player);
	}

	@Override
	public void deactivateComboPower(final Player player) {
		super.deactivateComboPower(player);
		// Undoes both activation settings, then informs the lights environment.
		player.state.panel.multiplierRenderer.deactivateContinuousMode();
		player.setMultiplierDeactivated(false);
		player.state.screen.lightsEnvironment.getStateEffect().onComboDeactivated(false, true);
	}
}
