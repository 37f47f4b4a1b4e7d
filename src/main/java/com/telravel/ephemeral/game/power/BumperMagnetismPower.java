/*
 * Implements the bumper-magnetism power, which makes the bumper magnetic during the regular form
 * and turns on the dock's protection shield during the combo. Each form turns its own effect off
 * when it ends, and the regular form is set against the gravity ball.
 */
package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Player;

public class BumperMagnetismPower extends APower {

	public static final Pool<BumperMagnetismPower> POOL = Pools.get(BumperMagnetismPower.class);

	private BumperMagnetismPower() {
		power = POWER_BUMPER_MAGNETISM;
		type = TYPE_POSITIVE;
		category = CATEGORY_DOCK;
		duration = BASE_DURATION;
		comboDuration = BASE_COMBO_DURATION;
		// Only the regular form lists the gravity ball as an opposite; the shield combo cancels
		// nothing.
		regularsDeactivatedByThisRegular = new int[] { POWER_GRAVITY_BALL };
		combosDeactivatedByThisRegular = new int[] { POWER_GRAVITY_BALL };
	}

	@Override
	public void applyPower(Player player) {
		super.applyPower(player);
		player.dock.bumper.setMagnetic(true);
	}

	@Override
	public void removePower(Player player) {
		super.removePower(player);
		player.dock.bumper.setMagnetic(false);
	}

	@Override
	public void activateComboPower(final Player player) {
		super.activateComboPower(player);
		player.dock.setProtectionShield(true);
	}

	@Override
	public void deactivateComboPower(final Player player) {
		super.deactivateComboPower(player);
		player.dock.setProtectionShield(false);
	}
}
