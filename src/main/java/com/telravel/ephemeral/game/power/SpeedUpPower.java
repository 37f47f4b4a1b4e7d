package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Player;

/**
 * Speeds the ball to 5/4 for 20 s. Id 3 is SpeedDownPower's power value, so each of the two
 * cancels the other.
 */
public class SpeedUpPower extends APower {
    public static final Pool<SpeedUpPower> POOL = Pools.get(SpeedUpPower.class);

    private SpeedUpPower() {
        power = 12;
        type = 1;
        category = 0;
        duration = 20.0f;
        comboDuration = 60;
        regularsDeactivatedByThisRegular = new int[] {3};
        combosDeactivatedByThisCombo = new int[] {3};
    }

    @Override
    public void applyPower(Player player) {
        super.applyPower(player);
        player.setBallPowerSpeedModifier(5 / 4f);
    }

    @Override
    public void removePower(Player player) {
        super.removePower(player);
        // Writes 1, not the value that was there before this power.
        player.setBallPowerSpeedModifier(1);
    }

    @Override
    public void activateComboPower(Player player) {
        super.activateComboPower(player);
        // Ball modifier 9 must match the removeBallModifier(9) call below. SpeedDownPower uses 10
        // and a vertical velocity of 2.
        player.addBallModifier(9);
        player.dock.bumper.verticalVelocity = 1;
        player.dock.bumper.verticalVelocityScale = 1;
    }

    @Override
    public void deactivateComboPower(Player player) {
        super.deactivateComboPower(player);
        player.removeBallModifier(9);
        player.dock.bumper.verticalVelocity = 0;
        player.dock.bumper.verticalVelocityScale = 1;
    }
}
