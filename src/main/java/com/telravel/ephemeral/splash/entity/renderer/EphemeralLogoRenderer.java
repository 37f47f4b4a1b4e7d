/*
 * Shows the logo sprite in the upper part of the screen, fading it in while it slides down and
 * fading it out while it slides back up, with a particle effect above it. Both timelines report to
 * this object's onEvent with an integer tag as user data. The end of the appear timeline starts
 * the particle effect, and the end of the disappear timeline calls entity.onDisappeared. The
 * effect is fetched from the asset manager the first time it starts, then updated and drawn after
 * the sprite each frame.
 */
package com.telravel.ephemeral.splash.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.splash.entity.EphemeralLogo;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class EphemeralLogoRenderer extends SpriteRenderer implements TweenCallback {


    private static final String REGION_EPHEMERAL_LOGO = "ephemeral_logo";

    /**
     * Tags stored as timeline user data so onEvent can tell which timeline has ended.
     */
    private static final int TWEEN_APPEAR_FINISHED = 0;
    private static final int TWEEN_DISAPPEAR_FINISHED = 1;


    public final EphemeralLogo entity;

    /**
     * Stays null until startEffect runs; renderSprite and stopEffect skip it while null.
     */
    private ParticleEffect logoEffect;


    public EphemeralLogoRenderer(EphemeralLogo entity) {
        super(entity.state.screen.renderers, entity.state.screen.tweenManager, entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_SPLASH, REGION_EPHEMERAL_LOGO);
        this.entity = entity;

        float staticScale = entity.state.screen.getStaticScale();

        sprite.setOriginCenter();
        sprite.setScale(staticScale);
        // Places the scaled top edge 10% of screen height below y = height/2, e.g. height 1000 and
        // scaled height 200 give a centre at 500 - 100 - 100 = 300 and a top edge at 400.
        sprite.setCenter(0, Gdx.graphics.getHeight() / 2f - (sprite.getHeight() * staticScale) / 2f - Gdx.graphics.getHeight() * 0.1f);

        sprite.setAlpha(0);
    }


    public void startAppearTween() {
        // Fade and slide run in parallel for 8.2 s; the slide target is computed once from the
        // current y, e.g. 100 pixels lower on a 1000-pixel-high screen.
        Timeline.createParallel()
                .push(Tween.to(sprite, SpriteAccessor.COLOR_A, 8.2f)
                        .target(1))
                .push(Tween.to(sprite, SpriteAccessor.POSITION_Y, 8.2f)
                        .target(sprite.getY() - Gdx.graphics.getHeight() * 0.1f))
                .setCallback(this)
                .setUserData(TWEEN_APPEAR_FINISHED)
                .start(tweenManager);
    }


    public void startDisappearTween() {
        // Stops any appear tweens still running first, so they do not keep driving alpha and y
        // against the fade-out; the rise is measured from wherever the sprite has reached.
        tweenManager.killTarget(sprite);

        Timeline.createParallel()
                .push(Tween.to(sprite, SpriteAccessor.COLOR_A, 1)
                        .target(0))
                .push(Tween.to(sprite, SpriteAccessor.POSITION_Y, 1)
                        .target(sprite.getY() + Gdx.graphics.getHeight() * 0.1f))
                .setCallback(this)
                .setUserData(TWEEN_DISAPPEAR_FINISHED)
                .start(tweenManager);
    }


    public void startEffect() {
        float staticScale = entity.state.screen.getStaticScale();

        if (logoEffect == null) {
            // The effect asset must already be loaded in the asset manager; the same instance is
            // reused on later calls.
            logoEffect = assetManager.get(EphemeralGame.ASSET_2DEFFECT_EPHEMERAL_LOGO, ParticleEffect.class);
        }

        // The effect sits at x = 0, above the sprite's unscaled vertical middle by 35% of the
        // sprite's scaled height.
        logoEffect.setPosition(0, sprite.getY() + sprite.getHeight() / 2f + (sprite.getHeight() * 0.35f) * staticScale);
        logoEffect.scaleEffect(entity.state.screen.getStaticScale());
        logoEffect.start();
    }


    public void stopEffect() {
        if (logoEffect != null) {
            // allowCompletion lets live particles finish instead of cutting the effect off.
            logoEffect.allowCompletion();
        }
    }


    @Override
    public void onEvent(int type, BaseTween<?> tween) {
        // Assumes every timeline calling back here carries an Integer tag; any other tag value
        // does nothing.
        switch ((Integer) tween.getUserData()) {
            case TWEEN_APPEAR_FINISHED: {
                startEffect();
            } break;

            case TWEEN_DISAPPEAR_FINISHED: {
                entity.onDisappeared();
            } break;
        }
    }


    @Override
    public void renderSprite(float delta, SpriteBatch spriteBatch) {
        // Drawing the effect after the sprite puts it on top, and it advances only while this
        // renderer is drawn.
        super.renderSprite(delta, spriteBatch);

        if (logoEffect != null) {
            logoEffect.update(delta);
            logoEffect.draw(spriteBatch);
        }
    }
}
