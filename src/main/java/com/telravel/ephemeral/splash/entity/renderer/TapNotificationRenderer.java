/*
 * Shows the tap-to-continue prompt, centred 36.5% of screen height below 0, the same point as the
 * loading panel's centre. It fades in over one second and can pulse its scale without end. On
 * disappear it kills its tweens, fades out over one second and returns the scale to the static
 * scale in a quarter second.
 */
package com.telravel.ephemeral.splash.entity.renderer;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.splash.entity.LoadingBar;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class TapNotificationRenderer extends SpriteRenderer {

    private static final String REGION_TAP_TO_CONTINUE = "tap_to_continue";


    public final LoadingBar entity;


    public TapNotificationRenderer(LoadingBar entity) {
        super(entity.state.screen.renderers, entity.state.screen.tweenManager, entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_SPLASH, REGION_TAP_TO_CONTINUE);
        this.entity = entity;

        sprite.setOriginCenter();
        sprite.setScale(entity.state.screen.getStaticScale());
        // Same centre as the loading panel, so the prompt is drawn over it.
        sprite.setCenter(0, -Gdx.graphics.getHeight() * 0.365f);

        sprite.setAlpha(0);
    }


    public void startAppearTween() {
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1)
                .target(1)
                .start(tweenManager);
    }


    public void startDisappearTween() {
        // Kills the pulse before the reset so the two scale tweens do not compete.
        tweenManager.killTarget(sprite);

        Tween.to(sprite, SpriteAccessor.COLOR_A, 1)
                .target(0)
                .start(tweenManager);

        Tween.to(sprite, SpriteAccessor.SCALE_XY, 0.25f)
                .target(entity.state.screen.getStaticScale())
                .start(tweenManager);
    }


    public void startPulseTween() {
        // Yoyos the scale between its current value and 0.9 x static scale forever. Only
        // startDisappearTween stops it.
        Tween.to(sprite, SpriteAccessor.SCALE_XY, 0.25f)
                .target(entity.state.screen.getStaticScale() * 0.9f)
                .repeatYoyo(Tween.INFINITY, 0)
                .start(tweenManager);
    }
}
