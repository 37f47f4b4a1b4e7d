/*
 * Places the code icon at the same horizontal offset as the other author icons, but raised by 30%
 * of the frame height. It animates in and out through paired alpha and scale tweens that the
 * owning AuthorsSection starts. Its constructor reads the frame renderer's sprite, so it relies on
 * the section having built the frame first.
 */
package com.telravel.ephemeral.credits.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.credits.entity.AuthorsSection;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class CodeIconRenderer extends SpriteRenderer {

    // Texture region.
    private static final String REGION = "credits_code_icon";

    // Entity.
    public AuthorsSection entity;

    public CodeIconRenderer(final AuthorsSection entity) {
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
        // Worked example: for a 300 by 200 frame at scale 1.5, offsetX = -120 and offsetY = 60.
        // After scaling, the icon center lands at (x - 180, y + 90).
        final float scale = entity.state.screen.getStaticScale();
        final Sprite parentSprite = entity.frameRenderer.sprite;
        final float offsetX = -parentSprite.getWidth() * 0.4f;
        final float offsetY = parentSprite.getHeight() * 0.3f;
        sprite.setCenter(position.x + offsetX * scale, position.y + offsetY * scale);
    }

    public void startAppearTween() {
        // Both tweens run for one second together. The scale ends at the static scale, so the icon
        // matches the size the frame reaches.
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
        // This icon has no callback. Only the frame's disappear tween ends the leave.
        Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f)
             .target(0f)
             .ease(TweenEquations.easeInBounce)
             .start(tweenManager);
    }

    /**
     * Restores the fully transparent, zero-scale state that startAppearTween animates up from.
     */
    @Override public void revert() {
        sprite.setAlpha(0f);
        sprite.setScale(0f);
    }
}
