/*
 * Implements the damage power, which fires once and takes one life from the player.
 */
package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Player;

public class DamagePower extends APower {

	public static final Pool<DamagePower> POOL = Pools.get(DamagePower.class);

	private DamagePower() {
		power = POWER_DAMAGE;
		type = TYPE_NEGATIVE;
		category = CATEGORY_DAMAGE;
		// comboDuration is left at 0, so a combo activation would be instant and add no effect.
		duration = 0;
	}

	@Override
	public void applyPower(Player player) {
		super.applyPower(player);
		player.changeLifes(-1, false);
	}
}
