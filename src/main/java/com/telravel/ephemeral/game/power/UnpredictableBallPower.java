package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Player;

/**
 * The regular effect adds ball modifier 3 and the combo adds 4. Both can be active at once, and
 * each is removed only by its matching id.
 */
public class UnpredictableBallPower extends APower {
    public static final Pool<UnpredictableBallPower> POOL = Pools.get(UnpredictableBallPower.class);

    private UnpredictableBallPower() {
        power = 13;
        type = 2;
        category = 0;
        duration = 20.0f;
        comboDuration = 60;
    }

    @Override
    public void applyPower(Player player) {
        super.applyPower(player);
        player.addBallModifier(3);
    }

    @Override
    public void removePower(Player player) {
        super.removePower(player);
        player.removeBallModifier(3);
    }

    @Override
    public void activateComboPower(Player player) {
        super.activateComboPower(player);
        player.addBallModifier(4);
    }

    @Override
    public void deactivateComboPower(Player player) {
        super.deactivateComboPower(player);
        player.removeBallModifier(4);
    }
}
