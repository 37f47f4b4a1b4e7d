/*
 * Draws the panel behind the loading bar in the lower part of the screen. It fades in over three
 * seconds and can pulse its scale without end. On disappear it kills its running tweens, then
 * eases the scale back to the static scale while fading out.
 */
package com.telravel.ephemeral.splash.entity.renderer;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.splash.entity.LoadingBar;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class LoadingBarPanelRenderer extends SpriteRenderer {

    private static final String REGION_LOADING_PANEL = "loading_panel";


    public final LoadingBar entity;

    
    public LoadingBarPanelRenderer(LoadingBar entity) {
        super(entity.state.screen.renderers, entity.state.screen.tweenManager, entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_SPLASH, REGION_LOADING_PANEL);
        this.entity = entity;

        float staticScale = entity.state.screen.getStaticScale();

        sprite.setOriginCenter();
        sprite.setScale(staticScale);
        // Subtracting half the unscaled size centres the sprite on x = 0 and y = -36.5% of screen
        // height; scaling then happens about that centre.
        sprite.setPosition(-sprite.getWidth() / 2f, -Gdx.graphics.getHeight() * 0.365f - sprite.getHeight() / 2f);

        sprite.setAlpha(0);
    }


    public void startAppearTween() {
        Tween.to(sprite, SpriteAccessor.COLOR_A, 3)
                .target(1)
                .start(tweenManager);
    }


    public void startDisappearTween() {
        // Killing first stops the endless pulse, which would otherwise keep fighting the scale
        // reset.
        tweenManager.killTarget(sprite);

        Tween.to(sprite, SpriteAccessor.SCALE_XY, 0.25f)
                .target(entity.state.screen.getStaticScale())
                .start(tweenManager);

        Tween.to(sprite, SpriteAccessor.COLOR_A, 1)
                .target(0)
                .start(tweenManager);
    }

    
    public void startPulseTween() {
        // Each half-cycle lasts 0.25 s, shrinking toward 0.9 times the static scale and back with
        // no pause, until startDisappearTween kills it.
        Tween.to(sprite, SpriteAccessor.SCALE_XY, 0.25f)
                .target(entity.state.screen.getStaticScale() * 0.9f)
                .repeatYoyo(Tween.INFINITY, 0)
                .start(tweenManager);
    }
}
