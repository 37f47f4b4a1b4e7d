/*
 * Extends the libGDX lighting environment with the shader effects active in a scene. It holds at
 * most one ripple and one stretch effect in their lists, plus a lazily created state effect and
 * scanner effect. update advances each effect per frame and hands finished ripple and stretch
 * effects back to their pools. State and scanner effects are kept and updated only while
 * unfinished, so their getters return the same object each time.
 */
package com.telravel.ephemeral.shader.effect;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.game.GameScreen;

public class EffectEnvironment extends Environment {

    public final Array<RippleEffect> rippleEffects = new Array<RippleEffect>();
    public final Array<StretchEffect> stretchEffects = new Array<StretchEffect>();

    private StateEffect stateEffect;
    private ScannerEffect scannerEffect;

    private GameScreen screen;
    public boolean circuitEffect;
    public boolean roundPulseEffect;

    public EffectEnvironment(GameScreen screen) {
        this.screen = screen;
        this.circuitEffect = false;
        this.roundPulseEffect = false;
    }

    public void update(float deltaTime) {
        for (RippleEffect effect : rippleEffects) {
            if (effect.isFinished()) {
                rippleEffects.removeValue(effect, true);
                RippleEffect.POOL.free(effect);
            } else {
                effect.update(deltaTime);
            }
        }
        for (StretchEffect effect : stretchEffects) {
            if (effect.isFinished()) {
                stretchEffects.removeValue(effect, true);
                StretchEffect.POOL.free(effect);
            } else {
                effect.update(deltaTime);
            }
        }
        if(stateEffect != null && !stateEffect.isFinished()){
            stateEffect.update(deltaTime);
        }
        if (scannerEffect != null && !scannerEffect.isFinished()) {
            scannerEffect.update(deltaTime);
        }
    }

    public StateEffect getStateEffect() {
        if(stateEffect == null){
            // Built from the player who is current at the first request; later calls return that
            // same object whichever player is current.
            stateEffect = new StateEffect(screen.state.currentPlayer);
        }
        return stateEffect;
    }
    
    public ScannerEffect getScannerEffect() {
        if (scannerEffect == null) {
            scannerEffect = new ScannerEffect();
        }
        return scannerEffect;
    }

    /**
     * Only the first ripple and the first stretch effect are kept. Any further one, or any other
     * effect type, is ignored and stays with the caller.
     */
    public EffectEnvironment add(AShaderEffect effect) {
        if (effect instanceof RippleEffect && rippleEffects.size < 1) {
            rippleEffects.add((RippleEffect) effect);
        }
        if (effect instanceof StretchEffect && stretchEffects.size < 1) {
            stretchEffects.add((StretchEffect) effect);
        }
        return this;
    }
}
