/*
 * Negative power that cuts the score by a share of its current value when picked up. Its combo
 * switches the score panel to continuous decrease and sets the player's minimal score increase
 * flag until the combo ends.
 */
package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Player;

public class ScoreDownPower extends APower {
    private static final float SCORE_CHANGE = -0.05f;

    public static final Pool<ScoreDownPower> POOL = Pools.get(ScoreDownPower.class);

    private ScoreDownPower() {
        power = POWER_SCORE_DOWN;
        type = TYPE_NEGATIVE;
        category = CATEGORY_STATE;
        duration = 0;
        comboDuration = BASE_COMBO_DURATION;
        combosDeactivatedByThisCombo = new int[0];
    }

    @Override
    public void applyPower(Player player) {
        super.applyPower(player);

        // The cast truncates toward zero, so a score of 12345 loses 617, and any score under 20
        // loses nothing.
        player.changeScore((long)(SCORE_CHANGE * player.getScore()), player.dock.physic.getPosition(), false);
    }

    @Override
    public void activateComboPower(Player player) {
        // There is no activeComboEffect guard here, so these calls run on every activation.
        player.state.panel.scoreRenderer.activateContinuousDecrease();
        player.setMinimalScoreIncrease(true);
        super.activateComboPower(player);
    }

    @Override
    public void deactivateComboPower(Player player) {
        super.deactivateComboPower(player);

        player.state.panel.scoreRenderer.deactivateContinuousMode();
        player.setMinimalScoreIncrease(false);

        player.state.screen.lightsEnvironment.getStateEffect().onComboDeactivated(true, false);
    }
}
