/*
 * Adds 5% of the current score when picked up. During its combo it pays out level-scaled score at
 * intervals that are tweened from 4 s down to 1 s. The activate, update and deactivate methods
 * share the tweened interval and the elapsed timer, and reset also restores both so a reused
 * pooled instance starts from the initial interval.
 */
package com.telravel.ephemeral.game.power;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Player;
import com.telravel.ephemeral.tween.accessor.Vector2Accessor;

public class ScoreUpPower extends APower {
    private static final float INITIAL_COMBO_INTERVAL = 4;
    private static final float TARGET_COMBO_INTERVAL = 1;
    private static final float SCORE_CHANGE = 0.05f;
    private static final int SCORE_COMBO_CHANGE = 500;

    public static final Pool<ScoreUpPower> POOL = Pools.get(ScoreUpPower.class);

    /**
     * Only x is animated, through Vector2Accessor.X.
     */
    private Vector2 currentComboInterval = new Vector2();
    private float lastComboAction;

    private ScoreUpPower() {
        power = POWER_SCORE_UP;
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

        // The gain is truncated to a whole amount, so a score of 12345 gains 617.
        player.changeScore((long)(SCORE_CHANGE * player.getScore()), player.dock.physic.getPosition(), false);
    }

    @Override
    public void activateComboPower(Player player) {
        // Only an activation made while the combo is inactive starts the panel's continuous
        // increase and a fresh easeInCubic tween. killTarget first drops any leftover tween on the
        // same vector, so two tweens cannot drive it at once.
        if (!activeComboEffect) {
            player.state.panel.scoreRenderer.activateContinuousIncrease();

            player.state.screen.tweenManager.killTarget(currentComboInterval);
            currentComboInterval.x = INITIAL_COMBO_INTERVAL;
            lastComboAction = 0;
            Tween.to(currentComboInterval, Vector2Accessor.X, comboDuration).target(TARGET_COMBO_INTERVAL).ease(TweenEquations.easeInCubic).start(player.state.screen.tweenManager);
        }

        super.activateComboPower(player);
    }

    @Override
    public void deactivateComboPower(Player player) {
        super.deactivateComboPower(player);

        player.state.panel.scoreRenderer.deactivateContinuousMode();

        // Stopping the tween and restoring 4 s keeps the next combo from starting at a shortened
        // interval.
        player.state.screen.tweenManager.killTarget(currentComboInterval);
        currentComboInterval.x = INITIAL_COMBO_INTERVAL;
        lastComboAction = 0;

        player.state.screen.lightsEnvironment.getStateEffect().onComboDeactivated(true, false);
    }

    @Override
    public void update(float delta, Player player) {

        if (activeComboEffect) {
            lastComboAction += delta;
            // Each payout is 500 × level^1.1, truncated: 500 at level 1 and 1071 at level 2.
            // Leftover time past the interval is discarded.
            if (lastComboAction > currentComboInterval.x) {
                lastComboAction = 0;
                player.changeScore(
                    (long)(SCORE_COMBO_CHANGE * Math.pow(player.getLevel(), 1.1f)),
                    player.dock.physic.getPosition(),
                    false);
            }
        }

        super.update(delta, player);
    }
}
