/*
 * Animates the "sign_in" sprite of a SignButton with the shared revert, slide and fade cycle, each
 * tween method killing the previous tween of its own type first. Unlike the other renderers here,
 * the disappearing fade registers this renderer as its tween callback, and the callback calls the
 * inherited stop(). Its x is computed in revert from the background renderer's sprite, so
 * entity.backgroundRenderer must be set before revert runs.
 */
package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.SignButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class SignButtonInRenderer extends SpriteRenderer implements TweenCallback {
    private static final String REGION_SIGN_IN = "sign_in";

    public final SignButton entity;

    public SignButtonInRenderer(SignButton entity) {
        super(entity.state.screen.renderers,
                entity.state.screen.tweenManager,
                entity.state.screen.game.assetManager,
                EphemeralGame.ASSET_ATLAS_MENU,
                REGION_SIGN_IN);
        this.entity = entity;

        // Origin at the left edge, halfway up, so scaling grows the sprite rightward from a fixed
        // left edge and keeps its vertical middle in place.
        sprite.setOrigin(0f, sprite.getHeight() / 2f);
    }

    public void startAppearTween() {
        tweenManager.killTarget(sprite, SpriteAccessor.COLOR_A);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1f)
                .target(1f)
                .start(tweenManager);
    }

    public void startDisappearTween() {
        tweenManager.killTarget(sprite, SpriteAccessor.COLOR_A);
        // With the tween library's default trigger, the callback fires when this fade completes,
        // so the renderer is stopped only after it is fully transparent.
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1f)
                .target(0f)
                .setCallback(this)
                .start(tweenManager);
    }

    public void slideIn() {
        tweenManager.killTarget(sprite, SpriteAccessor.POSITION_Y);
        Vector2 position = entity.getCenterPosition();
        // Subtracts half the unscaled height; because the origin is vertically centred, this puts
        // the sprite's middle on the button centre.
        Tween.to(sprite, SpriteAccessor.POSITION_Y, 1f).
                target(position.y - sprite.getHeight() / 2f)
                .start(tweenManager);
    }

    public void slideOut() {
        tweenManager.killTarget(sprite, SpriteAccessor.POSITION_Y);
        // At least 1, so the hidden target is never closer to the bottom edge than the sprite's
        // unscaled height.
        float scale = Math.max(entity.state.screen.getStaticScale(), 1f);
        Tween.to(sprite, SpriteAccessor.POSITION_Y, 1f)
                .target(-Gdx.graphics.getHeight()/2f - sprite.getHeight() * scale)
                .start(tweenManager);
    }

    @Override
    public void onEvent(int type, BaseTween<?> tween) {
        // Ignores type and tween, so any registered event stops the renderer. In this class only
        // startDisappearTween registers it.
        stop();
    }

    @Override
    public void revert() {
        float scale = entity.state.screen.getStaticScale();

        sprite.setAlpha(0f);
        sprite.setScale(scale);

        Sprite backgroundSprite = entity.backgroundRenderer.sprite;
        // Puts the left edge 45% of the scaled background width left of x = 0. For example, a
        // background 300 wide at scale 1.5 gives x = -202.5. The x is set only here, since the
        // slides move Y alone.
        sprite.setPosition(
                -backgroundSprite.getWidth() * scale * 0.45f,
                -Gdx.graphics.getHeight() / 2f - sprite.getHeight() * scale);
    }
}
