/*
 * Draws the player's dock as a model tilted by its sideways speed. Left and right thrust particle
 * effects start and stop as that tilt crosses a tolerance. Some hooks set screen-wide lighting
 * flags: the round pulse for combo readiness and the circuit effect for paralysis. Destruction
 * also drops a pooled ripple into the lights environment. hide and the appear/disappear tweens are
 * passed on to the bumper's renderer, so the two fade together. Effect pools and timing arrays are
 * static and shared by every dock renderer.
 */
package com.telravel.ephemeral.game.entity.renderer;

import com.badlogic.gdx.graphics.g3d.particles.emitters.RegularEmitter;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.AModelRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.Dock;
import com.telravel.ephemeral.pool.ParticlePool;
import com.telravel.ephemeral.shader.EphemeralRenderableExtras;
import com.telravel.ephemeral.shader.effect.RippleEffect;

public class DockRenderer extends AModelRenderer {

    public static final String[] MODEL_NAMES = new String[]{"Dock"};
    public static final int MODEL_DOCK = 0;

    public static final String[] TEXTURE_NAMES = new String[]{"input1_dockbumper"};
    public static final int TEXTURE_DOCK = 0;

    public static final String[] OVERLAY_NAMES = new String[]{"overlay_dockbumper_1x", "overlay_dockbumper_2x"};
    public static final int OVERLAY_DAMAGED_1 = 0;
    public static final int OVERLAY_DAMAGED_2 = 1;

    /**
     * The values are positions in EFFECT_NAMES rather than a running sequence: EFFECT_2X_COMBO is
     * 4 because its file is the fifth entry.
     */
    public static final int EFFECT_DESTRUCTION = 0;
    public static final int EFFECT_3X_COMBO = 1;
    public static final int EFFECT_2X_COMBO = 4;
    public static final int EFFECT_THRUST_LEFT = 2;
    public static final int EFFECT_THRUST_RIGHT = 3;
    public static final String[] EFFECT_NAMES = new String[] {
            "particles/dock_destruction.p3d",
            "particles/dock_3x_combo.p3d",
            "particles/dock_thrust_left.p3d",
            "particles/dock_thrust_right.p3d",
            "particles/dock_2x_combo.p3d"
    };
    /**
     * Java fills these with zeros. Being static, they are shared by all dock renderers along with
     * effectPools.
     */
    public static final long[] EFFECT_INTERVAL = new long[EFFECT_NAMES.length];
    public static final long[] EFFECT_LAST_TIME = new long[EFFECT_INTERVAL.length];

    public static Array<ParticlePool> effectPools = new Array<ParticlePool>();

    /**
     * The tilt is clamped to ±45 degrees. A thrust effect switches off once the tilt passes 20
     * degrees toward its side.
     */
    private static final float MAX_TURN_ROTATION = 45f;
    private static final float MIN_TURN_ROTATION = -MAX_TURN_ROTATION;
    private static final float THRUST_CHANGE_TOLERANCE = 20f;

    private Dock entity;

    private float turnRotation;

    /**
     * These start true because the constructor emits both thrust effects, and update relies on the
     * flags to detect changes.
     */
    private boolean leftThrustEffectOngoing = true;
    private boolean rightThrustEffectOngoing = true;

    public DockRenderer(Dock entity) {
        // Starts at z = 1. update only changes x and y, so z stays 1.
        super(new Vector3(0, 0, 1),
                EphemeralGame.ASSET_MODEL_SCENE,
                EphemeralGame.ASSET_ATLAS_MODEL,
                MODEL_DOCK,
                ((GameScreen) entity.state.screen).lightsModelInstances,
                ((GameScreen) entity.state.screen).renderers,
                ((GameScreen) entity.state.screen).tweenManager,
                ((GameScreen) entity.state.screen).game.assetManager
        );
        this.entity = entity;

        this.turnRotation = 0;

        emitEffect(EFFECT_THRUST_LEFT);
        emitEffect(EFFECT_THRUST_RIGHT);

        EphemeralRenderableExtras modelExtras = (EphemeralRenderableExtras)modelInstance.userData;
        modelExtras.vertexScannerEffect = true;
        modelExtras.vertexCircuitEffect = true;
        modelExtras.vertexRoundPulseEffect = true;
        modelExtras.textureOverlay = true;
    }

    /**
     * Sets a flag on the whole lights environment, not on this model alone.
     */
    public void onComboActivable() {
        ((GameScreen) entity.state.screen).lightsEnvironment.roundPulseEffect = true;
    }

    public void onComboNotActivable() {
        ((GameScreen) entity.state.screen).lightsEnvironment.roundPulseEffect = false;
    }

    public void onCombo3x() {
        emitEffect(EFFECT_3X_COMBO);
    }

    public void onCombo2x() {
        emitEffect(EFFECT_2X_COMBO);
    }

    public void onProtectionShieldOnChange() {
        //Do nothing
    }

    @Override
    public void update(float delta) {
        if (entity.physic.created) {
            position.x = entity.physic.getPosition().x;
            position.y = entity.physic.getPosition().y;
        }

        // The x velocity is used directly as a tilt in degrees. Example: a velocity of -30 is
        // within the clamp and below -20, so the left thrust is disabled. A velocity of 60 clamps
        // to 45, above 20, so the right thrust is disabled. At 10, both stay on.
        turnRotation = Math.min(Math.max(entity.physic.getLinearVelocity().x, MIN_TURN_ROTATION), MAX_TURN_ROTATION);
        if (turnRotation < -THRUST_CHANGE_TOLERANCE) {
            // Each flag makes sure an effect is disabled or emitted once per change, not on every
            // frame.
            if (leftThrustEffectOngoing) {
                setEffectEmissionMode(DockRenderer.EFFECT_THRUST_LEFT, RegularEmitter.EmissionMode.Disabled);
                leftThrustEffectOngoing = false;
            }
        } else {
            if (!leftThrustEffectOngoing) {
                emitEffect(EFFECT_THRUST_LEFT);
                leftThrustEffectOngoing = true;
            }
        }

        if (turnRotation > THRUST_CHANGE_TOLERANCE) {
            if (rightThrustEffectOngoing) {
                setEffectEmissionMode(DockRenderer.EFFECT_THRUST_RIGHT, RegularEmitter.EmissionMode.Disabled);
                rightThrustEffectOngoing = false;
            }
        } else {
            if (!rightThrustEffectOngoing) {
                emitEffect(EFFECT_THRUST_RIGHT);
                rightThrustEffectOngoing = true;
            }
        }

        // The tilt turns the model about the Y axis.
        modelInstance.transform.setToTranslation(position.x, position.y, position.z).rotate(0, 1, 0, turnRotation);

        super.update(delta);
    }

    @Override
    public void start() {
        super.start();

        if (!modelInstanceContainer.contains(modelInstance, true)) {
            modelInstanceContainer.add(modelInstance);
        }
    }

    @Override
    protected void onDetached() {
        modelInstanceContainer.removeValue(modelInstance, true);
    }

    @Override
    protected void onStopped() {
        //Do nothing
    }

    @Override
    public void hide() {
        super.hide();

        // The bumper's renderer is hidden as well, keeping both models in step.
        entity.bumper.renderer.hide();
    }

    @Override
    public void startDisappearTween(float duration) {
        super.startDisappearTween(duration);

        // The same duration is passed to the bumper, so both fade together.
        entity.bumper.renderer.startDisappearTween(duration);
    }

    @Override
    public void startAppearTween(float duration) {
        super.startAppearTween(duration);

        entity.bumper.renderer.startAppearTween(duration);
    }

    @Override
    protected String[] getModelNames() {
        return MODEL_NAMES;
    }

    @Override
    protected String[] getOverlayNames() {
        return OVERLAY_NAMES;
    }

    @Override
    protected String[] getTextureNames() {
        return TEXTURE_NAMES;
    }

    @Override
    protected String[] getEffectNames() {
        return EFFECT_NAMES;
    }

    public void onParalyzedChange() {
        ((GameScreen) entity.state.screen).lightsEnvironment.circuitEffect = entity.isParalyzed();
    }

    public void updateOverlay() {
        // Same thresholds as the bumper, but read from entity.owner: fewer than 3 lives shows the
        // heavier overlay, 3 to 5 the lighter one, 6 or more none.
        if (entity.owner.getLifes() < 3) {
            setOverlay(OVERLAY_DAMAGED_2);
        } else if (entity.owner.getLifes() < 6) {
            setOverlay(OVERLAY_DAMAGED_1);
        } else {
            setOverlay(OVERLAY_NONE);
        }
    }

    public void onDestroy() {
        emitEffect(EFFECT_DESTRUCTION);

        // Takes a ripple from its pool, places it at the dock's current position and hands it to
        // the lights environment.
        RippleEffect newEffect = RippleEffect.POOL.obtain();
        newEffect.set(position);
        ((GameScreen) entity.state.screen).lightsEnvironment.add(newEffect);

        // Both thrust effects are disabled so they stop emitting after the dock is destroyed.
        setEffectEmissionMode(DockRenderer.EFFECT_THRUST_LEFT, RegularEmitter.EmissionMode.Disabled);
        setEffectEmissionMode(DockRenderer.EFFECT_THRUST_RIGHT, RegularEmitter.EmissionMode.Disabled);
    }

    @Override
    protected Array<ParticlePool> getParticlePools() {
        return effectPools;
    }

    @Override
    protected long[] getLastEffectTime() {
        return EFFECT_LAST_TIME;
    }

    @Override
    protected long[] getEffectInterval() {
        return EFFECT_INTERVAL;
    }

}
