/*
 * Draws the dock's protection shield as a model that follows the dock's physics body. Once
 * started, it spins about Z without end. Appearing and disappearing tween both alpha and scale, so
 * the shield grows from nothing and shrinks back to nothing. start adds the model and the spin
 * tween together, and onStopped removes both. It has no atlas, textures, overlays or particle
 * effects, so those getters return null.
 */
package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.g3d.attributes.DepthTestAttribute;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.AModelRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.DockProtectionShield;
import com.telravel.ephemeral.pool.ParticlePool;
import com.telravel.ephemeral.tween.accessor.ColorAccessor;
import com.telravel.ephemeral.tween.accessor.Vector3Accessor;

public class DockProtectionShieldRenderer extends AModelRenderer {

    public static final String[] MODEL_NAMES = new String[]{"ProtectionShield"};
    public static final int MODEL_PROTECTION_SHIELD = 0;

    private DockProtectionShield entity;

    /**
     * Starts as a zero vector, so the shield is drawn at zero size until an appear tween raises
     * it.
     */
    private Vector3 scale;
    private Vector3 rotation;

    private DepthTestAttribute depthTestAttribute;

    public DockProtectionShieldRenderer(DockProtectionShield entity, Vector3 initialPosition) {
        super(initialPosition,
                EphemeralGame.ASSET_MODEL_SCENE,
                null,
                MODEL_PROTECTION_SHIELD,
                ((GameScreen) entity.state.screen).lightsModelInstances,
                ((GameScreen) entity.state.screen).renderers,
                ((GameScreen) entity.state.screen).tweenManager,
                ((GameScreen) entity.state.screen).game.assetManager
        );
        this.entity = entity;

        scale = new Vector3();
        rotation = new Vector3();

        // A DepthTestAttribute built with false turns off depth-buffer writes for the shield's
        // first material.
        depthTestAttribute = new DepthTestAttribute(false);
        modelInstance.materials.first().set(depthTestAttribute);
    }

    @Override
    public void update(float delta) {
        if (entity.dock.physic.created) {
            // Follows the dock's body, not its own, and forces z to 0.
            position.set(entity.dock.physic.getPosition(), 0);
        }
        // The translation is applied first, then the spin about Z, then the tweened scale.
        modelInstance.transform.setToTranslation(position.x, position.y, position.z).rotate(Vector3.Z, rotation.z).scl(scale);
        super.update(delta);
    }

    @Override
    public void start() {
        super.start();

        if (!modelInstanceContainer.contains(modelInstance, true)) {
            modelInstanceContainer.add(modelInstance);

            rotation.setZero();
            // Only done when the model is first added, so repeated start calls don't stack spin
            // tweens. It moves linearly from 0 to 360 degrees every 1.5 seconds and repeats
            // forever.
            Tween.to(rotation, Vector3Accessor.Z, 1.5f).target(360).repeat(Tween.INFINITY, 0f).ease(TweenEquations.easeNone).start(tweenManager);
        }
    }

    @Override
    protected void onStopped() {
        // Undoes what start did: the spin tween is killed and the model leaves the container.
        tweenManager.killTarget(rotation);

        modelInstanceContainer.removeValue(modelInstance, true);
    }

    @Override
    protected void onDetached() {
        //Do nothing
    }

    @Override
    protected String[] getModelNames() {
        return MODEL_NAMES;
    }

    @Override
    protected String[] getOverlayNames() {
        return null;
    }

    @Override
    protected String[] getTextureNames() {
        return null;
    }

    @Override
    protected String[] getEffectNames() {
        return null;
    }

    @Override
    protected Array<ParticlePool> getParticlePools() {
        return null;
    }

    @Override
    public void hide() {
        super.hide();

        // Collapsing the scale keeps the shield invisible until the next appear tween.
        scale.set(0, 0, 0);
    }

    @Override
    public void startAppearTween(float duration, TweenEquation easing) {
        // Only the alpha tween carries TWEEN_MODEL_COLOR and this callback. The scale tween runs
        // alongside it without reporting back.
        isColorTweenOngoing = true;
        Tween.to(colorAttribute.color, ColorAccessor.A, duration).target(1).setUserData(TWEEN_MODEL_COLOR).ease(easing).setCallback(this).start(tweenManager);
        Tween.to(scale, Vector3Accessor.XYZ, duration).target(1f,1f,1f).ease(easing).start(tweenManager);

    }

    @Override
    public void startDisappearTween(float duration, TweenEquation easing) {
        isColorTweenOngoing = true;
        Tween.to(colorAttribute.color, ColorAccessor.A, duration).target(0).setUserData(TWEEN_MODEL_COLOR).ease(easing).setCallback(this).start(tweenManager);
        Tween.to(scale, Vector3Accessor.XYZ, duration).target(0f,0f,0f).ease(easing).start(tweenManager);
    }

    @Override
    protected long[] getLastEffectTime() {
        return null;
    }

    @Override
    protected long[] getEffectInterval() {
        return null;
    }
}
