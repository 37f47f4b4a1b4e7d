package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.UiGameFlowNotification;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

/**
 * Full-screen band behind the game start and game end notices, animated by one timeline per call.
 */
public class UiGameFlowNotificationBackgroundRenderer extends SpriteRenderer implements TweenCallback
{
    public UiGameFlowNotification entity;

    /**
     * Tween indicator for the game start
     */
    private static final int TWEEN_GAME_START = 0;

    /**
     * Tween indicator for the game end
     */
    private static final int TWEEN_GAME_END = 1;

    /**
     * Region used for the background
     */
    private static final String REGION_BACKGROUND = "background";

    /**
     * Constructor
     *
     * @param entity Associated entity
     */
    public UiGameFlowNotificationBackgroundRenderer(UiGameFlowNotification entity)
    {
        super(((GameScreen) entity.state.screen).renderers, ((GameScreen) entity.state.screen).tweenManager, ((GameScreen) entity.state.screen).game.assetManager, EphemeralGame.ASSET_ATLAS_GAME, REGION_BACKGROUND);
        this.entity = entity;

        sprite.setAlpha(0.0F);
        sprite.setOriginCenter();
    }

    /**
     * Starts the tween that brings the background in
     *
     * @param zoomInOnFinished True if the background zooms in on 100% of the screen once the tween is finished
     */
    public void appear(boolean zoomInOnFinished)
    {
        start();

        // Drops any running timeline so its callback cannot fire and stop the renderer
        // mid-animation.
        tweenManager.killTarget(sprite);

        // set the initial values
        sprite.setCenter(0.0F, 0.0F);

        // Without zoom it starts opaque and covering the screen, then shrinks to a band. With zoom
        // it starts invisible at scale 0 and grows into the band.
        if (!zoomInOnFinished) {
            sprite.setAlpha(1.0F);
            sprite.setScale(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        } else {
            sprite.setAlpha(0.0F);
            sprite.setScale(0.0F, 0.0F);
        }

        // The follwoing creates a multi track tween timeline

        /*
         * The track sequence consists of the following:
         *
         * t = 0s   : appearance animation starts
         * t = 1s   : appearance animation ends
         * t = 3s   : disappearance animation starts
         * t = 4 s  : disappearance animation ends
         *
         */
        Tween alphaIn = Tween.to(sprite, SpriteAccessor.COLOR_A, 1.0F).target(0.75F);
        Tween scaleInX = Tween.to(sprite, SpriteAccessor.SCALE_X, 1.0F).target(Gdx.graphics.getWidth());
        // Band size: full width, one third of the screen height, at alpha 0.75.
        Tween scaleInY = Tween.to(sprite, SpriteAccessor.SCALE_Y, 1.0F).target(Gdx.graphics.getHeight() / 3.0F);
        Timeline in = Timeline.createParallel().push(alphaIn).push(scaleInX).push(scaleInY);

        Timeline out;
        // Without zoom the band shrinks to nothing and fades out. With zoom it expands to fill the
        // whole screen at full alpha and stays there.
        if (!zoomInOnFinished) {
            Tween alphaOut = Tween.to(sprite, SpriteAccessor.COLOR_A, 1.0F).target(0.0F);
            Tween scaleOutX = Tween.to(sprite, SpriteAccessor.SCALE_X, 1.0F).target(0.0F);
            Tween scaleOutY = Tween.to(sprite, SpriteAccessor.SCALE_Y, 1.0F).target(0.0F);
            out = Timeline.createParallel().push(alphaOut).push(scaleOutX).push(scaleOutY);
        } else {
            Tween alphaOut = Tween.to(sprite, SpriteAccessor.COLOR_A, 1.0F).target(1.0F);
            Tween scaleOutX = Tween.to(sprite, SpriteAccessor.SCALE_X, 1.0F).target(Gdx.graphics.getWidth());
            Tween scaleOutY = Tween.to(sprite, SpriteAccessor.SCALE_Y, 1.0F).target(Gdx.graphics.getHeight());
            out = Timeline.createParallel().push(alphaOut).push(scaleOutX).push(scaleOutY);
        }

        // Total length 1 s in, 2 s pause, 1 s out = 4 s. User data records which variant ran;
        // onEvent depends on it being set.
        Timeline.createSequence()
                .push(in)
                .pushPause(2.0F)
                .push(out)
                .setUserData(zoomInOnFinished ? TWEEN_GAME_END : TWEEN_GAME_START)
                .setCallback(this)
                .start(tweenManager);
    }

    @Override
    public void onEvent(int type, BaseTween<?> tween)
    {
        // Only the non-zoom (game start) run stops the renderer. The zoom run leaves the
        // background covering the screen.
        switch ((Integer) tween.getUserData()) {
        case TWEEN_GAME_START:
            // game start animation
            stop();
            break;

        case TWEEN_GAME_END:
            // game end animation ... nothing to do here
            break;
        }
    }

    @Override
    public void revert()
    {
        // Tweens are killed before the reset so a running timeline cannot overwrite the alpha or
        // call onEvent afterwards.
        tweenManager.killTarget(sprite);
        sprite.setAlpha(0.0F);
        sprite.setOriginCenter();

        super.revert();
    }
}
