/*
 * Raises the player's score multiplier. Picking the power up adds a fixed step at once, and its
 * combo keeps adding one more on a timer whose period is tweened shorter while the combo lasts.
 * activateComboPower starts the tween and the panel's continuous mode, update counts elapsed time
 * against the tweened period, and deactivateComboPower and reset put the timer back to its
 * starting values.
 */
package com.telravel.ephemeral.game.power;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Player;
import com.telravel.ephemeral.tween.accessor.Vector2Accessor;

public class MultiplierUpPower extends APower {
    private static final float INITIAL_COMBO_INTERVAL = 4;
    private static final float TARGET_COMBO_INTERVAL = 1.5f;
    private static final int MULTIPLIER_CHANGE = 5;
    private static final int MULTIPLIER_COMBO_CHANGE = 1;

    public static final Pool<MultiplierUpPower> POOL = Pools.get(MultiplierUpPower.class);

    /**
     * Only x is used. It sits in a Vector2 so the tween engine can animate it through
     * Vector2Accessor.X, from 4 s down to 1.5 s.
     */
    private Vector2 currentComboInterval = new Vector2();
    /**
     * Seconds since the last combo step. It is reset to 0 whenever a step fires and whenever the
     * combo starts or ends.
     */
    private float lastComboAction;

    private MultiplierUpPower() {
        power = POWER_MULTIPLIER_UP;
        type = TYPE_POSITIVE;
        category = CATEGORY_STATE;
        duration = 0;
        comboDuration = BASE_COMBO_DURATION;
        combosDeactivatedByThisCombo = new int[0];

        currentComboInterval.x = INITIAL_COMBO_INTERVAL;
        lastComboAction = 0;
    }

    @Override
    public void reset() {
        currentComboInterval.x = INITIAL_COMBO_INTERVAL;
        lastComboAction = 0;
        super.reset();
    }

    @Override
    public void applyPower(Player player) {
        super.applyPower(player);

        player.changeMultiplier(MULTIPLIER_CHANGE);
    }

    @Override
    public void activateComboPower(Player player) {
        // A repeat activation while the combo runs skips this block, so the tween and timer keep
        // going. killTarget drops any earlier tween on the vector before a fresh easeInQuad one
        // starts, which shortens the period slowly at first.
        if (!activeComboEffect) {
            player.state.panel.multiplierRenderer.activateContinuousIncrease();

            player.state.screen.tweenManager.killTarget(currentComboInterval);
            currentComboInterval.x = INITIAL_COMBO_INTERVAL;
            lastComboAction = 0;
            Tween.to(currentComboInterval, Vector2Accessor.X, comboDuration).target(TARGET_COMBO_INTERVAL).ease(TweenEquations.easeInQuad).start(player.state.screen.tweenManager);
        }

        super.activateComboPower(player);
    }

    @Override
    public void deactivateComboPower(Player player) {
        super.deactivateComboPower(player);

        player.state.panel.multiplierRenderer.deactivateContinuousMode();

        player.state.screen.tweenManager.killTarget(currentComboInterval);
        currentComboInterval.x = INITIAL_COMBO_INTERVAL;
        lastComboAction = 0;

        player.state.screen.lightsEnvironment.getStateEffect().onComboDeactivated(false, true);
    }

    @Override
    public void update(float delta, Player player) {

        if (activeComboEffect) {
            lastComboAction += delta;
            // Time past the interval is dropped when the timer resets. At the start a step fires
            // on the first frame past 4 s, and near the end of the tween roughly every 1.5 s.
            if (lastComboAction > currentComboInterval.x) {
                lastComboAction = 0;
                player.changeMultiplier(MULTIPLIER_COMBO_CHANGE);
            }
        }

        super.update(delta, player);
    }
}
