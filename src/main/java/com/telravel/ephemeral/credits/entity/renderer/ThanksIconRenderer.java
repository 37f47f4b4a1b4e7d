/*
 * Places the thanks icon against the thanks frame, further left (60% of the frame width) than the
 * author icons, and raised by 37% of the frame height. It fades and bounces in and out through
 * paired one-second tweens on alpha and scale, which the owning ThanksSection starts.
 */
package com.telravel.ephemeral.credits.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.credits.entity.ThanksSection;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class ThanksIconRenderer extends SpriteRenderer {

    // Texture region.
    private static final String REGION = "credits_thanks_icon";

    // Entity.
    public ThanksSection entity;

    public ThanksIconRenderer(final ThanksSection entity) {
        super(
                entity.state.screen.renderers,
                entity.state.screen.tweenManager,
                entity.state.screen.game.assetManager,
                EphemeralGame.ASSET_ATLAS_MENU,
                REGION);
        this.entity = entity;
        sprite.setOriginCenter();

        // Position.
        final Vector2 position = entity.getCenterPosition();
        final float scale = entity.state.screen.getStaticScale();
        final Sprite parentSprite = entity.frameRenderer.sprite;
        // For a 400 by 150 frame at scale 2: offsetX = -240 and offsetY = 55.5. After scaling, the
        // icon center is at (x - 480, y + 111).
        final float offsetX = -parentSprite.getWidth() * 0.6f;
        final float offsetY = parentSprite.getHeight() * 0.37f;
        sprite.setCenter(position.x + offsetX * scale, position.y + offsetY * scale);
    }

    public void startAppearTween() {
        // Earlier tweens on the sprite are killed so the appear animation starts from wherever the
        // sprite currently is.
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
     * Resets the sprite to invisible and zero size, ready for the next appear tween.
     */
    @Override public void revert() {
        sprite.setAlpha(0f);
        sprite.setScale(0f);
    }
}
