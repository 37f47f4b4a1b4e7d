/*
 * Keeps one pooled ActivePowerIconRenderer per active power or combo of a player, in insertion
 * order in activePowerIconRenderers. Apply and activate events add an icon only when newPower is
 * true, then refresh the timer of the matching icon and tell every other icon to update its index.
 * Remove and deactivate events make the matching icons disappear and re-index the rest. Icons are
 * matched by power id together with the combo flag, so a power and its combo can each show their
 * own icon.
 */
package com.telravel.ephemeral.game.entity;

import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.renderer.ActivePowerIconRenderer;
import com.telravel.ephemeral.game.power.APower;

public class ActivePowerNotification extends AEntity {

    public final GameState state;
    public final Player player;
    /**
     * Holds plain and combo icons together; removeIcon only calls disappear and leaves the entry
     * in this list.
     */
    public final Array<ActivePowerIconRenderer> activePowerIconRenderers;

    public ActivePowerNotification(GameState state, Player player) {
        super(state.entities);
        this.state = state;
        this.player = player;

        activePowerIconRenderers = new Array<>();
    }

    /**
     * A new power adds a plain (non-combo) icon, except the damage power, which gets none here.
     * Re-applying an active power adds no icon. It only refreshes that icon's timer.
     */
    public void onPowerApply(APower power, boolean newPower) {
        if (newPower && power.power != APower.POWER_DAMAGE) {
            ActivePowerIconRenderer activePowerIconRenderer = ActivePowerIconRenderer.POOL.obtain();
            activePowerIconRenderer.set(this, power, false);
            activePowerIconRenderer.appear();
            activePowerIconRenderers.add(activePowerIconRenderer);
        }

        // Only the plain icon of the same power refreshes its timer; every other icon, including a
        // combo icon of that power, re-indexes.
        for (ActivePowerIconRenderer activePower : activePowerIconRenderers) {
            if (activePower.power.power == power.power && !activePower.combo) {
                activePower.updateTimeLeft();
            } else {
                activePower.updateIndex();
            }
        }
    }

    public void onPowerRemove(APower power) {
        removeIcon(power, false);

        for (ActivePowerIconRenderer activePowerIconRenderer : activePowerIconRenderers) {
            activePowerIconRenderer.updateIndex();
        }
    }

    /**
     * Unlike onPowerApply, this has no damage-power exception: any new combo adds an icon, flagged
     * as combo.
     */
    public void onComboActivated(APower power, boolean newPower) {
        if (newPower) {
            ActivePowerIconRenderer activePowerIconRenderer = ActivePowerIconRenderer.POOL.obtain();
            activePowerIconRenderer.set(this, power, true);
            activePowerIconRenderer.appear();
            activePowerIconRenderers.add(activePowerIconRenderer);
        }

        for (ActivePowerIconRenderer activePower : activePowerIconRenderers) {
            if (activePower.power.power == power.power && activePower.combo) {
                activePower.updateTimeLeft();
            } else {
                activePower.updateIndex();
            }
        }
    }

    public void onComboDeactivated(APower power) {
        removeIcon(power, true);

        for (ActivePowerIconRenderer activePowerIconRenderer : activePowerIconRenderers) {
            activePowerIconRenderer.updateIndex();
        }
    }

    /**
     * Matches on both power id and combo flag, so removing a plain power leaves its combo icon
     * showing; every matching renderer disappears, not just the first.
     */
    private void removeIcon(APower power, boolean combo) {
        for (int i = 0; i < activePowerIconRenderers.size; ++i) {
            ActivePowerIconRenderer renderer = activePowerIconRenderers.get(i);
            if (renderer.power.power == power.power && renderer.combo == combo) {
                renderer.disappear();
            }
        }
    }
}
