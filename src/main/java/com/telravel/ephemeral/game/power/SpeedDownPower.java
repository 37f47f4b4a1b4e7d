/*
 * Ball-category power. Its regular effect sets the player's ball speed modifier, and its combo
 * adds a ball modifier and a decreased vertical velocity on the bumper. Each remove or deactivate
 * call undoes its matching change, after the super call.
 */
package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.game.entity.Bumper;
import com.telravel.ephemeral.game.entity.Player;

/**
 * Slows the ball to 2/3 speed for 20 s. It and SpeedUpPower each cancel the other.
 */
public class SpeedDownPower extends APower {
    public static final Pool<SpeedDownPower> POOL = Pools.get(SpeedDownPower.class);

    private SpeedDownPower() {
        power = POWER_SPEED_DOWN;
        type = TYPE_POSITIVE;
        category = CATEGORY_BALL;
        duration = BASE_DURATION;
        comboDuration = BASE_COMBO_DURATION;
        // Both arrays name POWER_SPEED_UP, the opposite speed power.
        regularsDeactivatedByThisRegular = new int[] {POWER_SPEED_UP};
        combosDeactivatedByThisCombo = new int[] {POWER_SPEED_UP};
    }

    @Override
    public void applyPower(Player player) {
        super.applyPower(player);
        // 2 / 3f is float division, about 0.667, where 2 / 3 would give integer 0. removePower
        // writes 1 back.
        player.setBallPowerSpeedModifier(2 / 3f);
    }

    @Override
    public void removePower(Player player) {
        super.removePower(player);
        player.setBallPowerSpeedModifier(1);
   }

    @Override
    public void activateComboPower(Player player) {
        super.activateComboPower(player);
        player.addBallModifier(Ball.MODIFIER_SPEED_DOWN_COMBO);
        // The scale is set to 1 on both activation and deactivation.
        player.dock.bumper.verticalVelocity = Bumper.VERTICAL_VELOCITY_DECREASED;
        player.dock.bumper.verticalVelocityScale = 1;
    }

    @Override
    public void deactivateComboPower(Player player) {
        super.deactivateComboPower(player);
        player.removeBallModifier(Ball.MODIFIER_SPEED_DOWN_COMBO);
        player.dock.bumper.verticalVelocity = Bumper.VERTICAL_VELOCITY_NONE;
        player.dock.bumper.verticalVelocityScale = 1;
    }
}
