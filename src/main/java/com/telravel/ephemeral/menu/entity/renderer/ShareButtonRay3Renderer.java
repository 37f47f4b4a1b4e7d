/*
 * Drives the "share_ray3" sprite of a ShareButton from the menu atlas. revert puts it invisible,
 * unrotated and at the screen's static scale below the bottom edge. slideIn and slideOut then
 * tween its Y between the button centre and that hidden spot, the appear and disappear pair fade
 * its alpha, and appear also starts an endless spin. The alpha, rotation and Y methods each kill
 * the running tween of their own type before starting a new one, so a later call takes over from
 * the current value.
 */
package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.ShareButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class ShareButtonRay3Renderer extends SpriteRenderer {
    private static final String REGION_SHARE_RAY_3 = "share_ray3";

    public final ShareButton entity;

    public ShareButtonRay3Renderer(ShareButton entity) {
        super(entity.state.screen.renderers,
                entity.state.screen.tweenManager,
                entity.state.screen.game.assetManager,
                EphemeralGame.ASSET_ATLAS_MENU,
                REGION_SHARE_RAY_3);
        this.entity = entity;

        // Origin at bottom-centre, so the rotation tween spins the ray around its base, and the
        // scale set in revert grows it around that same point.
        sprite.setOrigin(sprite.getWidth() / 2f, 0);
    }

    public void startAppearTween() {
        tweenManager.killTarget(sprite, SpriteAccessor.COLOR_A);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1f)
                .target(1f)
                .start(tweenManager);


        // easeNone with an endless repeat loops linearly forever with no delay. startDisappearTween
        // does not kill this tween type, so the loop keeps running. Killing it here keeps repeated
        // calls from stacking loops.
        tweenManager.killTarget(sprite, SpriteAccessor.ROTATION);
        Tween.to(sprite, SpriteAccessor.ROTATION, 1f)
                .target(360f)
                .ease(TweenEquations.easeNone)
                .repeat(Tween.INFINITY, 0)
                .start(tweenManager);
    }

    public void startDisappearTween() {
        tweenManager.killTarget(sprite, SpriteAccessor.COLOR_A);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1f)
                .target(0f)
                .start(tweenManager);
    }

    public void slideIn() {
        tweenManager.killTarget(sprite, SpriteAccessor.POSITION_Y);
        Vector2 position = entity.getCenterPosition();
        // The centre Y is used unchanged, with no half height subtracted as the sign renderers do,
        // so the ray's base, where its origin sits, ends on the button centre.
        Tween.to(sprite, SpriteAccessor.POSITION_Y, 1f).
                target(position.y)
                .start(tweenManager);
    }

    public void slideOut() {
        tweenManager.killTarget(sprite, SpriteAccessor.POSITION_Y);
        // Clamping to at least 1 pushes the hidden target below the bottom by at least the
        // unscaled height. With height 800, sprite height 100 and scale 0.6, the target is -400 -
        // 100 = -500, while revert uses the raw scale and gives -460.
        float scale = Math.max(entity.state.screen.getStaticScale(), 1f);
        Tween.to(sprite, SpriteAccessor.POSITION_Y, 1f)
                .target(-Gdx.graphics.getHeight()/2f - sprite.getHeight() * scale)
                .start(tweenManager);
    }

    public void enable() {
        Tween.to(sprite, SpriteAccessor.COLOR_RGBA, 1f)
                .target(1f, 1f, 1f, 1f)
                .start(tweenManager);
    }

    public void disable() {
        // Multiplies the region's colours down to 20% at 0.8 alpha. enable tweens them back to
        // plain white at full alpha.
        Tween.to(sprite, SpriteAccessor.COLOR_RGBA, 1f)
                .target(0.2f, 0.2f, 0.2f, 0.8f)
                .start(tweenManager);
    }

    /**
     * Resets the sprite to the starting pose that the appear and slide-in tweens animate from:
     * transparent, scaled, horizontally centred on the button, below the screen and at rotation 0.
     */
    @Override
    public void revert() {
        float scale = entity.state.screen.getStaticScale();

        sprite.setAlpha(0f);
        sprite.setScale(scale);

        Vector2 positionTop = entity.getCenterPosition();
        // Only half the unscaled width is subtracted, because scaling happens around the
        // bottom-centre origin and keeps the scaled ray centred on the button's x.
        sprite.setPosition(
                positionTop.x - sprite.getWidth() / 2f,
                -Gdx.graphics.getHeight() / 2f - sprite.getHeight() * scale);

        sprite.setRotation(0f);
    }

}
