/*
 * Draws the authors frame at the section center and tweens it in and out like the icons, but its
 * disappear tween also marks the end of the leave. The three author icon renderers read this
 * sprite's size to place themselves, so this renderer has to exist before they are built.
 */
package com.telravel.ephemeral.credits.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.credits.entity.AuthorsSection;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class AuthorsFrameRenderer extends SpriteRenderer implements TweenCallback {

    // Texture region.
    private static final String REGION = "credits_authors";

    // Entity.
    public AuthorsSection entity;

    public AuthorsFrameRenderer(final AuthorsSection entity) {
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
        // Placed exactly on the section center with no offset. The icons are positioned relative
        // to this same point.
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
        tweenManager.killTarget(sprite);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1f)
             .target(0f)
             .start(tweenManager);
        // Only the scale tween carries the callback, so the leave finishes once the frame has
        // shrunk to zero, one second after it starts.
        Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f)
             .target(0f)
             .ease(TweenEquations.easeInBounce)
             .setCallback(this)
             .start(tweenManager);
    }

    @Override public void revert() {
        sprite.setAlpha(0f);
        sprite.setScale(0f);
    }

    /**
     * The event type is not checked. With the tween engine's default trigger, this runs when the
     * tween completes.
     */
    @Override public void onEvent(final int type, final BaseTween<?> source) {
        entity.onDisappear();
    }
}
