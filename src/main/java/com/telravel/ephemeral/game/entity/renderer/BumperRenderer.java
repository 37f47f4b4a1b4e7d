/*
 * Draws a dock's bumper as a 3D model and plays particle effects when its state changes. Each
 * frame, update copies the physics body's position and angle into the model transform. The entity
 * calls the onXxx hooks and updateOverlay to switch models, particle effects and damage overlays.
 * Particle pools, effect intervals and last-emit times are static, so every bumper renderer shares
 * them through the base-class getters. modeEffect remembers which strengthened effect is running,
 * so the next mode change can turn it off first.
 */
package com.telravel.ephemeral.game.entity.renderer;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.emitters.RegularEmitter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.AModelRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.Bumper;
import com.telravel.ephemeral.pool.ParticlePool;
import com.telravel.ephemeral.shader.EphemeralRenderableExtras;

public class BumperRenderer extends AModelRenderer {

    /**
     * Indexed by entity.type, which the constructor passes as the starting model. The five models
     * all map to the same texture name in TEXTURE_NAMES at the same index.
     */
    public static final String[] MODEL_NAMES = new String[]{"Bumper", "BumperEnlarge", "BumperShrink", "BumperEnlargeCombo", "BumperShrinkCombo"};
    public static final int TEXTURE_BUMPER = 0;
    public static final String[] TEXTURE_NAMES = new String[]{"input1_dockbumper", "input1_dockbumper", "input1_dockbumper", "input1_dockbumper", "input1_dockbumper"};

    /**
     * Damage overlays, indexed by OVERLAY_DAMAGED_1 and OVERLAY_DAMAGED_2 and chosen by
     * updateOverlay.
     */
    public static final String[] OVERLAY_NAMES = new String[]{"overlay_dockbumper_1x", "overlay_dockbumper_2x"};
    public static final int OVERLAY_DAMAGED_1 = 0;
    public static final int OVERLAY_DAMAGED_2 = 1;

    public static final int EFFECT_DESTRUCTION = 0;
    public static final int EFFECT_STRENGHTENED = 1;
    public static final int EFFECT_STRENGHTENED_COMBO = 2;
    public static final int EFFECT_MAGNETISM = 3;
    public static final int EFFECT_MODEL_CHANGE = 4;
    /**
     * The EFFECT_* constants above are positions in this array, so the two must stay in the same
     * order.
     */
    public static final String[] EFFECT_NAMES = new String[] {
            "particles/bumper_destruction.p3d",
            "particles/bumper_strenghtened.p3d",
            "particles/bumper_strenghtened_combo.p3d",
            "particles/bumper_magnetism.p3d",
            "particles/bumper_model_change.p3d"
    };
    /**
     * Java fills both arrays with zeros. Being static, they are shared by every bumper renderer,
     * as effectPools is.
     */
    public static final long[] EFFECT_INTERVAL = new long[EFFECT_NAMES.length];
    public static final long[] EFFECT_LAST_TIME = new long[EFFECT_INTERVAL.length];
    public static Array<ParticlePool> effectPools = new Array<ParticlePool>();

    private Bumper entity;

    private ParticleEffect modeEffect;

    public BumperRenderer(Bumper entity, Vector3 initialPosition) {
        super(initialPosition,
                EphemeralGame.ASSET_MODEL_SCENE,
                EphemeralGame.ASSET_ATLAS_MODEL,
                entity.type,
                ((GameScreen) entity.state.screen).lightsModelInstances,
                ((GameScreen) entity.state.screen).renderers,
                ((GameScreen) entity.state.screen).tweenManager,
                ((GameScreen) entity.state.screen).game.assetManager
        );
        this.entity = entity;

        // The cast relies on the base class having put an EphemeralRenderableExtras in userData.
        // These flags turn on the scanner, circuit and overlay shader features for this model.
        EphemeralRenderableExtras modelExtras = (EphemeralRenderableExtras)modelInstance.userData;
        modelExtras.vertexScannerEffect = true;
        modelExtras.vertexCircuitEffect = true;
        modelExtras.textureOverlay = true;
    }

    @Override
    public void setModel(int modelType) {
        // The base class swaps the model first, then the model-change burst is emitted.
        super.setModel(modelType);
        emitEffect(BumperRenderer.EFFECT_MODEL_CHANGE);
    }

    @Override
    public void start() {
        super.start();

        // The identity check keeps repeated start calls from adding the same instance to the
        // shared container twice.
        if (!modelInstanceContainer.contains(modelInstance, true)) {
            modelInstanceContainer.add(modelInstance);
        }
    }

    public void onDestroy() {
        emitEffect(BumperRenderer.EFFECT_DESTRUCTION);
    }

    public void onEject() {
    }

    @Override
    protected void onDetached() {
        // The model leaves the container only on detach, because onStopped does nothing, so a
        // stopped bumper stays listed until it is detached.
        modelInstanceContainer.removeValue(modelInstance, true);
    }

    @Override
    protected void onStopped() {
        //Do nothing
    }

    @Override
    public void update(float delta) {
        // Until the physics body exists, the position keeps its last value. z always comes from
        // the initial position.
        if (entity.physic.created) {
            position.x = entity.physic.getPosition().x;
            position.y = entity.physic.getPosition().y;
        }
        // Physics angle is in radians, the transform expects degrees
        modelInstance.transform.setToTranslation(position.x, position.y, position.z).rotate(0, 0, 1, entity.physic.getAngle() * MathUtils.radiansToDegrees);

        super.update(delta);
    }

    public void onMagneticChange() {
        if(entity.isMagnetic()) {
            emitEffect(BumperRenderer.EFFECT_MAGNETISM);
        } else {
            // Turns off the magnetism effect by passing the effect object itself rather than its
            // index.
            setEffectEmissionMode(effects[BumperRenderer.EFFECT_MAGNETISM], RegularEmitter.EmissionMode.Disabled);
        }
    }

    /**
     * modeEffect holds the effect of the current mode so the next change can switch it off first.
     * MODE_REGULAR clears it. A mode value outside the three changes nothing.
     */
    public void onModeChange() {
        switch(entity.getMode()) {
            case Bumper.MODE_REGULAR:
                // modeEffect is null before the first strengthened mode and after MODE_REGULAR, so
                // this call can receive null.
                setEffectEmissionMode(modeEffect, RegularEmitter.EmissionMode.Disabled);
                modeEffect = null;
                break;
            case Bumper.MODE_STRENGHTENED:
                setEffectEmissionMode(modeEffect, RegularEmitter.EmissionMode.Disabled);
                emitEffect(BumperRenderer.EFFECT_STRENGHTENED);
                modeEffect = effects[BumperRenderer.EFFECT_STRENGHTENED];
                break;
            case Bumper.MODE_STRENGHTENED_COMBO:
                setEffectEmissionMode(modeEffect, RegularEmitter.EmissionMode.Disabled);
                emitEffect(BumperRenderer.EFFECT_STRENGHTENED_COMBO);
                modeEffect = effects[BumperRenderer.EFFECT_STRENGHTENED_COMBO];
                break;
        }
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

    public void updateOverlay() {
        // Example: with 4 lives the first test fails and 4 < 6 holds, so the single-damage overlay
        // is shown. With 6 or more lives the overlay is cleared.
        if (entity.dock.owner.getLifes() < 3) {
            setOverlay(OVERLAY_DAMAGED_2);
        } else if (entity.dock.owner.getLifes() < 6) {
            setOverlay(OVERLAY_DAMAGED_1);
        } else {
            setOverlay(OVERLAY_NONE);
        }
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
