/*
 * Shows a double-tap gesture hint as a decal held 2 units above the current player's dock. appear
 * fades it in to half alpha and pulses its scale without end. After 5 seconds of updates, or on an
 * earlier disappear call, it fades out, and the tween callback then stops the renderer. The
 * disappearing flag keeps the fade-out from starting twice.
 */
package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.ADecalRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.GestureNotification;
import com.telravel.ephemeral.pool.ParticlePool;
import com.telravel.ephemeral.tween.accessor.DecalRendererAccessor;

public class GestureDblTapNotificationRenderer extends ADecalRenderer implements TweenCallback {

    private static final String REGION_GESTURE = "gesture_double_tap";
    private static final float SCALE = 0.07f;
    private static final float DURATION = 5f;
    /**
     * The size in the atlas region's proportions, scaled: 128 × 0.07 = 8.96 wide and 139 × 0.07 =
     * 9.73 high.
     */
    private static final Vector2 DIMS = new Vector2(128, 139);
    /**
     * Static scratch vector shared by all instances, reused each frame so update doesn't allocate.
     */
    private static final Vector3 TEMP_VEC3 = new Vector3();

    public final GestureNotification entity;

    private float duration;

    private boolean disappearing;

    public GestureDblTapNotificationRenderer(GestureNotification entity) {
        super(Vector3.Zero,
                ((GameScreen) entity.state.screen).renderers,
                ((GameScreen) entity.state.screen).tweenManager,
                ((GameScreen) entity.state.screen).game.assetManager,
                ((GameScreen) entity.state.screen).decalBatch,
                ((GameScreen) entity.state.screen).camera,
                DIMS.x * SCALE, DIMS.y * SCALE,
                ((GameScreen) entity.state.screen).game.assetManager.get(EphemeralGame.ASSET_ATLAS_GAME, TextureAtlas.class).findRegion(REGION_GESTURE),
                true
        );

        this.entity = entity;
    }

    public void appear() {
        this.start();
        this.disappearing = false;
        this.duration = 0;

        // Clears any tweens still running on this renderer, including a fade-out whose stop
        // callback would otherwise end the new showing.
        tweenManager.killTarget(this);

        // Starts fully transparent, so the alpha tween fades it in from 0 to 0.5 over half a
        // second.
        decal.setColor(1f, 1f, 1f, 0f);
        Tween.to(this, DecalRendererAccessor.COLOR_A, 0.5f).target(0.5f).start(tweenManager);
        // Scale swings to 1.2 and back every half second until a killTarget ends it.
        Tween.to(this, DecalRendererAccessor.SCALE_XY, 0.5f).target(1.2f, 1.2f).repeatYoyo(Tween.INFINITY, 0f).start(tweenManager);
    }

    public void disappear() {
        // The 5-second check in update fires on every later frame, so this guard keeps it from
        // restarting the fade each time.
        if (!disappearing) {
            disappearing = true;

            tweenManager.killTarget(this);

            Tween.to(this, DecalRendererAccessor.COLOR_A, 0.5f).target(0f).setCallback(this).start(tweenManager);
        }
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // Runs when the fade-out completes, because that tween is the only one given this
        // callback.
        this.stop();
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        duration += delta;
        // Counts time since appear. Past 5 seconds, the hint starts fading on its own.
        if (duration > DURATION) {
            disappear();
        }

        // Placed 2 units above the current player's dock on z. It reads whoever is current each
        // frame, so the hint follows a change of player.
        TEMP_VEC3.set(entity.state.currentPlayer.dock.renderer.position).add(0, 0, 2);
        decal.setPosition(TEMP_VEC3);
    }

    @Override
    protected Array<ParticlePool> getParticlePools() {
        return null;
    }

    @Override
    protected String[] getEffectNames() {
        return null;
    }

    @Override
    protected long[] getLastEffectTime() {
        return null;
    }

    @Override
    protected long[] getEffectInterval() {
        return null;
    }

    @Override
    protected void onStopped() {
        //Do nothing
    }

    @Override
    protected void onDetached() {
        //Do nothing
    }

}
