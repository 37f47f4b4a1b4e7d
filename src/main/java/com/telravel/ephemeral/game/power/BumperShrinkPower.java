package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Player;

public class BumperShrinkPower extends APower {

	public static final Pool<BumperShrinkPower> POOL = Pools.get(BumperShrinkPower.class);

	private BumperShrinkPower() {
		power = POWER_BUMPER_SHRINK;
		type = TYPE_NEGATIVE;
		category = CATEGORY_DOCK;
		duration = BASE_DURATION;
		comboDuration = BASE_COMBO_DURATION;
		// Mirrors enlarge: the regular form ends a regular enlarge and both size combos. The combo
		// form ends both regular size powers and an enlarge combo.
		regularsDeactivatedByThisRegular = new int[] { POWER_BUMPER_ENLARGE };
		regularsDeactivatedByThisCombo = new int[] { POWER_BUMPER_SHRINK, POWER_BUMPER_ENLARGE };
		combosDeactivatedByThisRegular = new int[] { POWER_BUMPER_SHRINK, POWER_BUMPER_ENLARGE };
		combosDeactivatedByThisCombo = new int[] { POWER_BUMPER_ENLARGE };
	}

	@Override
	public void applyPower(Player player) {
		super.applyPower(player);
		// Type 2 for the regular form, 4 for the combo. Both always return to type 0 when they
		// end.
		player.dock.bumper.setType(2);
	}

	@Override
	public void removePower(Player player) {
		super.removePower(player);
		player.dock.bumper.setType(0);
	}

	@Override
	public void activateComboPower(final Player player) {
		super.activateComboPower(player);
		player.dock.bumper.setType(4);
	}

	@Override
	public void deactivateComboPower(final Player player) {
		super.deactivateComboPower(player);
		player.dock.bumper.setType(0);
	}
}
