/*
 * Shows a standalone texture centred on screen as a splash. It grows from half to three quarters
 * of the static scale while fading in over one second, holds for three seconds, then fades out
 * over one second. When the fade-out ends, onEvent tells the entity that the splash has finished.
 */
package com.telravel.ephemeral.splash.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Texture;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.splash.entity.ParabolaLogo;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class ParabolaLogoRenderer extends SpriteRenderer implements TweenCallback {


    public final ParabolaLogo entity;


    public ParabolaLogoRenderer(ParabolaLogo entity) {
        super(entity.state.screen.renderers, entity.state.screen.tweenManager, entity.state.screen.game.assetManager, EphemeralGame.ASSET_TEXTURE_PARABOLA);
        this.entity = entity;

        // Linear filtering smooths the texture as its scale changes during the tween.
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        sprite.setOriginCenter();
        sprite.setScale(entity.state.screen.getStaticScale() * 0.5f);
        sprite.setCenter(0, 0);

        sprite.setAlpha(0);
    }


    /**
     * The whole sequence lasts 1 + 3 + 1 = 5 seconds.
     */
    public void startSplashTween() {
        Timeline parabolaIn = Timeline.createParallel()
                .push(Tween.to(sprite, SpriteAccessor.COLOR_A, 1)
                        .target(1))
                .push(Tween.to(sprite, SpriteAccessor.SCALE_XY, 1)
                        .target(entity.state.screen.getStaticScale() * 0.75f));

        // Only this inner timeline has the callback, so onEvent fires once, after the fade-out.
        Timeline parabolaOut = Timeline.createParallel()
                .push(Tween.to(sprite, SpriteAccessor.COLOR_A, 1)
                        .target(0))
                .setCallback(this);

        Timeline.createSequence()
                .push(parabolaIn)
                .pushPause(3)
                .push(parabolaOut)
                .start(tweenManager);
    }


    @Override
    public void onEvent(int type, BaseTween<?> tween) {
        // Ignores the event type, since only the fade-out timeline calls back here.
        entity.onSplashFinished();
    }
}
