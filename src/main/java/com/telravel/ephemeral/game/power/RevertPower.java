/*
 * When applied, undoes the newest entry of each kind. The newest regular power is removed through
 * its removePower, the newest activated combo is deactivated, and the newest combo progress entry
 * is dropped from its list.
 */
package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Player;

public class RevertPower extends APower {
    public static final Pool<RevertPower> POOL = Pools.get(RevertPower.class);

    private RevertPower() {
        power = POWER_REVERT;
        type = TYPE_NEUTRAL;
        category = CATEGORY_REVERT;
        duration = 0;
    }

    @Override
    public void applyPower(Player player) {
        super.applyPower(player);
        // Each step checks the size first, so an empty list is skipped rather than indexed at -1.
        if (player.powers.size > 0) {
            player.powers.get(player.powers.size-1).removePower(player);
        }

        if (player.activatedComboPowers.size > 0) {
            player.activatedComboPowers.get(player.activatedComboPowers.size-1).deactivateComboPower(player);
        }

        if (player.comboProgressPowers.size > 0) {
            player.comboProgressPowers.removeIndex(player.comboProgressPowers.size-1);
        }


    }
}
