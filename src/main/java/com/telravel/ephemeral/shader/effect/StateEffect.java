package com.telravel.ephemeral.shader.effect;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.game.entity.Player;
import com.telravel.ephemeral.game.power.APower;
import com.telravel.ephemeral.tween.accessor.Vector2Accessor;

/**
 * Scales x and y while a score or multiplier up or down combo is active.
 */
public class StateEffect extends AVertexEffect {

    private Player player;
    private Vector2 scale;

    public static final float SCALE_INCREASE = 0.75f;

    /**
     * Scale stays zero until set(player) makes it (1, 1).
     */
    private StateEffect() {
        scale = new Vector2();
    }

    public StateEffect(Player player) {
        this();
        set(player);
    }

    public void set(Player player) {
        super.set(AVertexEffect.TYPE_STATE);
        this.player = player;
        scale.set(1f, 1f);
    }

    @Override
    public void reset() {
        this.player = null;
        this.scale.setZero();
        super.reset();
    }

    public void update(float deltaTime) {
    }

    public Vector2 getScale() {
        return scale;
    }

    public boolean isFinished() {
    	// Unfinished while any activated combo has one of the four ids that onComboActivated
    	// scales by.
    	for (APower power : player.activatedComboPowers) {
    		switch (power.power) {
	    		case APower.POWER_SCORE_UP:
	    		case APower.POWER_MULTIPLIER_UP:
	    		case APower.POWER_SCORE_DOWN:
	    		case APower.POWER_MULTIPLIER_DOWN:
	    			return false;
    		}
    	}
        return true;
    }

    /** called when a combo was activated */
    public void onComboActivated() {
		TweenManager manager = player.state.screen.tweenManager;

    	// Score and multiplier up multiply, and score and multiplier down divide, by 1 + 0.75 × the
    	// share of combo time left (capped at 1). For example, score up with 5 of 10 s left gives
    	// 1.375. Adding score down at full time divides by 1.75, leaving x ≈ 0.786.
    	float powerX = 1f, powerY = 1f;
		float timeX = 0f, timeY = 0f;
		for (APower power : player.activatedComboPowers) {
    		switch (power.power) {
    			case APower.POWER_SCORE_UP:
    				// combine different values best we can
    				powerX *= 1f + SCALE_INCREASE * Math.min((power.comboTimeLeft) / power.comboDuration, 1f);
    				timeX = Math.max(power.comboTimeLeft, timeX);
    				break;
    			case APower.POWER_MULTIPLIER_UP:
    				// combine different values best we can
    				powerY *= 1f + SCALE_INCREASE * Math.min((power.comboTimeLeft) / power.comboDuration, 1f);
    				timeY = Math.max(power.comboTimeLeft, timeY);
    				break;
    			case APower.POWER_SCORE_DOWN:
    				// combine different values best we can
    				powerX /= 1f + SCALE_INCREASE * Math.min((power.comboTimeLeft) / power.comboDuration, 1f);
    				timeX = Math.max(power.comboTimeLeft, timeX);
    				break;
    			case APower.POWER_MULTIPLIER_DOWN:
    				// combine different values best we can
    				powerY /= 1f + SCALE_INCREASE * Math.min((power.comboTimeLeft) / power.comboDuration, 1f);
    				timeY = Math.max(power.comboTimeLeft, timeY);
    				break;
			}
        }

    	// killTarget(scale) stops tweens on both axes. An axis with 0.5 s or less left gets no new
    	// tween and keeps its current value.
    	if (timeX > 0f ||timeY > 0f){
	    	// tween the value to the combined scale and back to 1f after the combo expires
			manager.killTarget(scale);

			// For example, timeX of 4 eases to powerX over 0.5 s, then back to 1 over 3.5 s,
			// reaching 1 when the longest power ends.
			if (timeX > 0.5f){
				Tween introTween = Tween.to(scale, Vector2Accessor.X, 0.5f).target(powerX);
				Tween outroTween = Tween.to(scale, Vector2Accessor.X, timeX - 0.5f).target(1f);
				Timeline.createSequence().push(introTween).push(outroTween).start(manager);
			}
			if (timeY > 0.5f){
				Tween introTween = Tween.to(scale, Vector2Accessor.Y, 0.5f).target(powerY);
				Tween outroTween = Tween.to(scale, Vector2Accessor.Y, timeY - 0.5f).target(1f);
				Timeline.createSequence().push(introTween).push(outroTween).start(manager);
			}
    	}
    }

    /** called when a combo expired */
    public void onComboDeactivated(boolean powerTypeX, boolean powerTypeY) {
		TweenManager manager = player.state.screen.tweenManager;

    	// Only the named axes are stopped and eased back to 1 over 0.5 s. The other axis keeps its
    	// running tween.
    	if (powerTypeX){
    		manager.killTarget(scale, Vector2Accessor.X);
    		Tween.to(scale, Vector2Accessor.X, 0.5f).target(1f).start(manager);
    	}

    	if (powerTypeY){
    		manager.killTarget(scale, Vector2Accessor.Y);
    		Tween.to(scale, Vector2Accessor.Y, 0.5f).target(1f).start(manager);
    	}
    }
}
