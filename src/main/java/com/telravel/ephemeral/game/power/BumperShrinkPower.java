/*
 * Implements the bumper-shrink power, a negative mirror of the enlarge power: it sets shrunk
 * bumper types for the regular and combo forms and sets the bumper back to the regular type when
 * either form ends. Its deactivation lists set it against the enlarge power the same way.
 */
package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Bumper;
import com.telravel.ephemeral.game.entity.Player;

public class BumperShrinkPower extends APower {

	public static final Pool<BumperShrinkPower> POOL = Pools.get(BumperShrinkPower.class);

	private BumperShrinkPower() {
		power = POWER_BUMPER_SHRINK;
		type = TYPE_NEGATIVE;
		category = CATEGORY_DOCK;
		duration = BASE_DURATION;
		comboDuration = BASE_COMBO_DURATION;
		regularsDeactivatedByThisRegular = new int[] { POWER_BUMPER_ENLARGE };
		// The combo cancels both size regulars, and the regular cancels both size combos,
		// including a shrink combo.
		regularsDeactivatedByThisCombo = new int[] { POWER_BUMPER_SHRINK, POWER_BUMPER_ENLARGE };
		combosDeactivatedByThisRegular = new int[] { POWER_BUMPER_SHRINK, POWER_BUMPER_ENLARGE };
		combosDeactivatedByThisCombo = new int[] { POWER_BUMPER_ENLARGE };
	}

	@Override
	public void applyPower(Player player) {
		super.applyPower(player);
		// Both forms always return to TYPE_REGULAR when they end.
		player.dock.bumper.setType(Bumper.TYPE_SHRINKED);
	}

	@Override
	public void removePower(Player player) {
		super.removePower(player);
		player.dock.bumper.setType(Bumper.TYPE_REGULAR);
	}

	@Override
	public void activateComboPower(final Player player) {
		super.activateComboPower(player);
		player.dock.bumper.setType(Bumper.TYPE_SHRINKED_COMBO);
	}

	@Override
	public void deactivateComboPower(final Player player) {
		super.deactivateComboPower(player);
		player.dock.bumper.setType(Bumper.TYPE_REGULAR);
	}
}
