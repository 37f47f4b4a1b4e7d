/*
 * Negative ball-category power. Its regular effect sets the ball speed modifier, and removePower
 * sets it back to 1. The combo adds MODIFIER_SPEED_UP_COMBO and switches the bumper to increased
 * vertical velocity until deactivation restores VERTICAL_VELOCITY_NONE.
 */
package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.game.entity.Bumper;
import com.telravel.ephemeral.game.entity.Player;

/**
 * Speeds the ball to 5/4 for 20 s. It and SpeedDownPower each cancel the other.
 */
public class SpeedUpPower extends APower {
    public static final Pool<SpeedUpPower> POOL = Pools.get(SpeedUpPower.class);

    private SpeedUpPower() {
        power = POWER_SPEED_UP;
        type = TYPE_NEGATIVE;
        category = CATEGORY_BALL;
        duration = BASE_DURATION;
        comboDuration = BASE_COMBO_DURATION;
        // Both deactivation arrays hold POWER_SPEED_DOWN.
        regularsDeactivatedByThisRegular = new int[] {POWER_SPEED_DOWN};
        combosDeactivatedByThisCombo = new int[] {POWER_SPEED_DOWN};
    }

    @Override
    public void applyPower(Player player) {
        super.applyPower(player);
        // 5 / 4f is float division, giving 1.25, where 5 / 4 would give integer 1.
        player.setBallPowerSpeedModifier(5 / 4f);
    }

    @Override
    public void removePower(Player player) {
        super.removePower(player);
        player.setBallPowerSpeedModifier(1);
    }

    @Override
    public void activateComboPower(Player player) {
        // super runs before the ball and bumper changes, here and in deactivateComboPower.
        super.activateComboPower(player);
        player.addBallModifier(Ball.MODIFIER_SPEED_UP_COMBO);
        player.dock.bumper.verticalVelocity = Bumper.VERTICAL_VELOCITY_INCREASED;
        player.dock.bumper.verticalVelocityScale = 1;
    }

    @Override
    public void deactivateComboPower(Player player) {
        super.deactivateComboPower(player);
        player.removeBallModifier(Ball.MODIFIER_SPEED_UP_COMBO);
        player.dock.bumper.verticalVelocity = Bumper.VERTICAL_VELOCITY_NONE;
        player.dock.bumper.verticalVelocityScale = 1;
    }
}
