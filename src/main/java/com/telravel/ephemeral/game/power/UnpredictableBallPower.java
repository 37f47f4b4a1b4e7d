/*
 * Neutral ball-category power that toggles ball modifiers on the player. applyPower and
 * removePower add and drop the regular modifier, and activateComboPower and deactivateComboPower
 * do the same for the combo modifier, each after the matching super call.
 */
package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.game.entity.Player;

/**
 * The regular effect adds MODIFIER_UNPREDICTABLE and the combo adds MODIFIER_UNPREDICTABLE_COMBO. Both
 * can be active at once, and each is removed only by its matching id.
 */
public class UnpredictableBallPower extends APower {
    public static final Pool<UnpredictableBallPower> POOL = Pools.get(UnpredictableBallPower.class);

    /**
     * Unlike the speed powers, this constructor sets no deactivation arrays, so whatever values
     * APower gives those fields stay in place.
     */
    private UnpredictableBallPower() {
        power = POWER_UNPREDICTABLE_BALL;
        type = TYPE_NEUTRAL;
        category = CATEGORY_BALL;
        duration = BASE_DURATION;
        comboDuration = BASE_COMBO_DURATION;
    }

    @Override
    public void applyPower(Player player) {
        super.applyPower(player);
        player.addBallModifier(Ball.MODIFIER_UNPREDICTABLE);
    }

    @Override
    public void removePower(Player player) {
        super.removePower(player);
        player.removeBallModifier(Ball.MODIFIER_UNPREDICTABLE);
    }

    @Override
    public void activateComboPower(Player player) {
        super.activateComboPower(player);
        player.addBallModifier(Ball.MODIFIER_UNPREDICTABLE_COMBO);
    }

    @Override
    public void deactivateComboPower(Player player) {
        super.deactivateComboPower(player);
        player.removeBallModifier(Ball.MODIFIER_UNPREDICTABLE_COMBO);
    }
}
