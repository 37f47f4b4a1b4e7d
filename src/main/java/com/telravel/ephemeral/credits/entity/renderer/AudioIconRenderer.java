/*
 * Draws the audio icon from the menu atlas, offset from the authors frame by negative fractions of
 * the frame's size on both axes. It fades and bounces the icon in and out with paired one-second
 * tweens on alpha and scale, written through SpriteAccessor. The owning AuthorsSection calls
 * revert and then the appear tween on entry, and the disappear tween on leave.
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

public class AudioIconRenderer extends SpriteRenderer {

    // Texture region.
    private static final String REGION = "credits_audio_icon";

    // Entity.
    public AuthorsSection entity;

    public AudioIconRenderer(final AuthorsSection entity) {
        super(
                entity.state.screen.renderers,
                entity.state.screen.tweenManager,
                entity.state.screen.game.assetManager,
                EphemeralGame.ASSET_ATLAS_MENU,
                REGION);
        this.entity = entity;
        // Centering the origin makes the scale tweens grow and shrink the icon about its middle
        // rather than about a corner.
        sprite.setOriginCenter();

        // Position.
        final Vector2 position = entity.getCenterPosition();
        final float scale = entity.state.screen.getStaticScale();
        final Sprite parentSprite = entity.frameRenderer.sprite;
        // Offsets are fractions of the frame's unscaled size, multiplied by the static scale. A
        // 300 by 200 frame at scale 2 puts this icon at (-240, -120) from the section center.
        final float offsetX = -parentSprite.getWidth() * 0.4f;
        final float offsetY = -parentSprite.getHeight() * 0.3f;
        sprite.setCenter(position.x + offsetX * scale, position.y + offsetY * scale);
    }

    public void startAppearTween() {
        // Killing the tweens already running on the sprite stops a half-finished disappear from
        // fighting the new appear.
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
     * Sets the hidden, zero-size state that the appear tweens start from.
     */
    @Override public void revert() {
        sprite.setAlpha(0f);
        sprite.setScale(0f);
    }
}
