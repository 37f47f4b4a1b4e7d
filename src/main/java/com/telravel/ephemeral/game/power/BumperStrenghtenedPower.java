/*
 * Implements the bumper-strengthened power, which sets the bumper's mode rather than its size
 * type, so it can combine with the enlarge and shrink effects. The regular and combo forms set
 * different strengthened modes, and each resets the mode to regular when it ends.
 */
package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Bumper;
import com.telravel.ephemeral.game.entity.Player;

public class BumperStrenghtenedPower extends APower {

	public static final Pool<BumperStrenghtenedPower> POOL = Pools.get(BumperStrenghtenedPower.class);

	private BumperStrenghtenedPower() {
		power = POWER_BUMPER_STRENGHTENED;
		type = TYPE_POSITIVE;
		category = CATEGORY_DOCK;
		duration = BASE_DURATION;
		comboDuration = BASE_COMBO_DURATION;
		// The regular form and the combo of this same power are set against each other, so at most
		// one of the two strengthened modes is in effect at a time.
		combosDeactivatedByThisRegular = new int[] { POWER_BUMPER_STRENGHTENED };
		regularsDeactivatedByThisCombo = new int[] { POWER_BUMPER_STRENGHTENED };
	}

	@Override
	public void applyPower(Player player) {
		super.applyPower(player);
		// Both forms return to MODE_REGULAR when they end.
		player.dock.bumper.setMode(Bumper.MODE_STRENGHTENED);
	}

	@Override
	public void removePower(Player player) {
		super.removePower(player);
		player.dock.bumper.setMode(Bumper.MODE_REGULAR);
	}

	@Override
	public void activateComboPower(final Player player) {
		super.activateComboPower(player);
		player.dock.bumper.setMode(Bumper.MODE_STRENGHTENED_COMBO);
	}

	@Override
	public void deactivateComboPower(final Player player) {
		super.deactivateComboPower(player);
		player.dock.bumper.setMode(Bumper.MODE_REGULAR);
	}

}
