/*
 * Shows a side-swipe gesture hint as a decal placed on the current player's dock. appear fades it
 * in to half alpha with an endless scale pulse. Once 5 seconds of updates have passed, or on an
 * earlier disappear call, the alpha fades to zero and the tween callback stops the renderer. The
 * disappearing flag lets the fade-out start only once per showing.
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

public class GestureSidesNotificationRenderer extends ADecalRenderer implements TweenCallback {

    private static final String REGION_GESTURE = "gesture_sides";
    private static final float SCALE = 0.07f;
    private static final float DURATION = 5f;
    /**
     * Scaled to the region's proportions: 181 × 0.07 = 12.67 wide and 45 × 0.07 = 3.15 high.
     */
    private static final Vector2 DIMS = new Vector2(181, 45);

    public final GestureNotification entity;

    private float duration;

    private boolean disappearing;

    public GestureSidesNotificationRenderer(GestureNotification entity) {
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

        // Kills the pulse and any pending fade-out left from an earlier showing, so its stop
        // callback can't end this one.
        tweenManager.killTarget(this);

        // Alpha starts at 0 and rises to 0.5 over half a second.
        decal.setColor(1f, 1f, 1f, 0f);
        Tween.to(this, DecalRendererAccessor.COLOR_A, 0.5f).target(0.5f).start(tweenManager);
        // Yoyos scale between its current value and 1.2 forever, until disappear or appear kills
        // it.
        Tween.to(this, DecalRendererAccessor.SCALE_XY, 0.5f).target(1.2f, 1.2f).repeatYoyo(Tween.INFINITY, 0f).start(tweenManager);
    }

    public void disappear() {
        // update calls disappear on every frame past the limit, and this guard stops those calls
        // from restarting the fade.
        if (!disappearing) {
            disappearing = true;

            tweenManager.killTarget(this);

            // Killing the pulse first leaves only this fade, whose completion triggers onEvent.
            Tween.to(this, DecalRendererAccessor.COLOR_A, 0.5f).target(0f).setCallback(this).start(tweenManager);
        }
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // Fires when the fade-out ends and stops the renderer.
        this.stop();
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        duration += delta;
        // duration resets only in appear, so a hint shown for more than 5 seconds fades out on its
        // own.
        if (duration > DURATION) {
            disappear();
        }

        // Unlike the double-tap hint, it sits right at the dock's position with no z offset.
        decal.setPosition(entity.state.currentPlayer.dock.renderer.position);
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
