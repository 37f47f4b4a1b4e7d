/*
 * Animates the "sign_button" background sprite of a SignButton through the same cycle as the other
 * menu button renderers. revert hides it below the screen at the static scale, slideIn and
 * slideOut tween its Y, and the appear and disappear pair fades alpha. Each method kills the
 * running tween of its own type first, so reversing mid-animation continues from the current
 * value.
 */
package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.SignButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class SignButtonBackgroundRenderer extends SpriteRenderer {
    private static final String REGION_SIGN_BUTTON = "sign_button";

    public final SignButton entity;

    public SignButtonBackgroundRenderer(SignButton entity) {
        super(entity.state.screen.renderers,
                entity.state.screen.tweenManager,
                entity.state.screen.game.assetManager,
                EphemeralGame.ASSET_ATLAS_MENU,
                REGION_SIGN_BUTTON);
        this.entity = entity;

        // A centred origin makes the scale from revert grow the sprite evenly about its middle, so
        // setCenter and the centre-based slideIn target stay lined up.
        sprite.setOriginCenter();
    }

    public void startAppearTween() {
        tweenManager.killTarget(sprite, SpriteAccessor.COLOR_A);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1f)
                .target(1f)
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
        // Subtracts half the unscaled height so the sprite's middle meets the button centre. For
        // example, a centre Y of 100 and a height of 60 give a target of 70.
        Tween.to(sprite, SpriteAccessor.POSITION_Y, 1f).
                target(entity.getCenterPosition().y - sprite.getHeight() / 2f)
                .start(tweenManager);
    }

    public void slideOut() {
        tweenManager.killTarget(sprite, SpriteAccessor.POSITION_Y);
        // The clamp keeps the hidden target at least one unscaled height below the bottom, even
        // when the static scale is under 1.
        float scale = Math.max(entity.state.screen.getStaticScale(), 1f);
        Tween.to(sprite, SpriteAccessor.POSITION_Y, 1f)
                .target(-Gdx.graphics.getHeight()/2f - sprite.getHeight() * scale)
                .start(tweenManager);
    }

    @Override
    public void revert() {
        sprite.setAlpha(0f);
        float scale = entity.state.screen.getStaticScale();
        sprite.setScale(scale);
        Vector2 position = entity.getCenterPosition();
        // Centres the sprite on the button's x and hides it below the bottom edge by its scaled
        // height.
        sprite.setCenter(position.x, -Gdx.graphics.getHeight() / 2f - sprite.getHeight() * scale);
    }
}
