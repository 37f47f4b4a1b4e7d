/*
 * Draws the thanks frame at the ThanksSection center and fades and bounces it in and out with
 * one-second alpha and scale tweens. Its sprite size is the reference that the thanks icon uses to
 * place itself, so the section builds it first.
 */
package com.telravel.ephemeral.credits.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.credits.entity.ThanksSection;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class ThanksFrameRenderer extends SpriteRenderer {

    // Texture region.
    private static final String REGION = "credits_thanks";

    // Entity.
    public ThanksSection entity;

    public ThanksFrameRenderer(final ThanksSection entity) {
        super(
                entity.state.screen.renderers,
                entity.state.screen.tweenManager,
                entity.state.screen.game.assetManager,
                EphemeralGame.ASSET_ATLAS_MENU,
                REGION);
        this.entity = entity;
        // Centering the origin keeps the bounce scaling anchored at the frame's middle, which
        // matches where setCenter placed it.
        sprite.setOriginCenter();

        // Position.
        final Vector2 position = entity.getCenterPosition();
        sprite.setCenter(position.x, position.y);
    }

    public void startAppearTween() {
        tweenManager.killTarget(sprite);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1f)
             .target(1f)
             .start(tweenManager);
        Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f)
             .target(entity.state.screen.getStaticScale())
             .ease(TweenEquations.easeOutBounce)
             .start(tweenManager);
    }

    public void startDisappearTween() {
        // Unlike the authors frame, this disappear tween has no callback, so its ending is not
        // reported to the state.
        tweenManager.killTarget(sprite);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1f)
             .target(0f)
             .start(tweenManager);
        Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f)
             .target(0f)
             .ease(TweenEquations.easeInBounce)
             .start(tweenManager);
    }

    /**
     * ThanksSection.revert calls this on every entry, so a second visit starts from hidden again.
     */
    @Override public void revert() {
        sprite.setAlpha(0f);
        sprite.setScale(0f);
    }
}
