/*
 * Implements the bumper-enlarge power, which sets the player's bumper to an enlarged type for the
 * regular form and to an enlarged-combo type for the combo. Each form resets the bumper to regular
 * when it ends. The constructor's deactivation lists pair it against the shrink power, so opposite
 * size effects are cancelled as this one starts.
 */
package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Bumper;
import com.telravel.ephemeral.game.entity.Player;

public class BumperEnlargePower extends APower {

	public static final Pool<BumperEnlargePower> POOL = Pools.get(BumperEnlargePower.class);

	private BumperEnlargePower() {
		power = POWER_BUMPER_ENLARGE;
		type = TYPE_POSITIVE;
		category = CATEGORY_DOCK;
		duration = BASE_DURATION;
		comboDuration = BASE_COMBO_DURATION;
		// The regular form cancels a shrink regular; the combo cancels both size regulars, and the
		// regular cancels both size combos, including an enlarge combo.
		regularsDeactivatedByThisRegular = new int[] { POWER_BUMPER_SHRINK };
		regularsDeactivatedByThisCombo = new int[] { POWER_BUMPER_SHRINK, POWER_BUMPER_ENLARGE };
		combosDeactivatedByThisRegular = new int[] { POWER_BUMPER_SHRINK, POWER_BUMPER_ENLARGE };
		combosDeactivatedByThisCombo = new int[] { POWER_BUMPER_SHRINK };
	}

	@Override
	public void applyPower(Player player) {
		super.applyPower(player);
		// Removal and deactivation always set TYPE_REGULAR, whatever other size effect is active.
		player.dock.bumper.setType(Bumper.TYPE_ENLARGED);
	}

	@Override
	public void removePower(Player player) {
		super.removePower(player);
		player.dock.bumper.setType(Bumper.TYPE_REGULAR);
	}

	@Override
	public void activateComboPower(final Player player) {
		super.activateComboPower(player);
		player.dock.bumper.setType(Bumper.TYPE_ENLARGED_COMBO);
	}

	@Override
	public void deactivateComboPower(final Player player) {
		super.deactivateComboPower(player);
		player.dock.bumper.setType(Bumper.TYPE_REGULAR);
	}

}
