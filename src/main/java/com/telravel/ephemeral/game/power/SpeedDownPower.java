package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Player;

/**
 * Slows the ball to 2/3 speed for 20 s. Id 12 is SpeedUpPower's power value, so each of the two
 * cancels the other.
 */
public class SpeedDownPower extends APower {
    public static final Pool<SpeedDownPower> POOL = Pools.get(SpeedDownPower.class);

    private SpeedDownPower() {
        power = 3;
        type = 0;
        category = 0;
        duration = 20.0f;
        comboDuration = 60;
        regularsDeactivatedByThisRegular = new int[] {12};
        combosDeactivatedByThisCombo = new int[] {12};
    }

    @Override
    public void applyPower(Player player) {
        super.applyPower(player);
        player.setBallPowerSpeedModifier(2 / 3f);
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
        // Ball modifier 10 must match the removeBallModifier(10) call below. SpeedUpPower uses 9
        // and a vertical velocity of 1.
        player.addBallModifier(10);
        player.dock.bumper.verticalVelocity = 2;
        player.dock.bumper.verticalVelocityScale = 1;
    }

    @Override
    public void deactivateComboPower(Player player) {
        super.deactivateComboPower(player);
        player.removeBallModifier(10);
        player.dock.bumper.verticalVelocity = 0;
        player.dock.bumper.verticalVelocityScale = 1;
    }
}
