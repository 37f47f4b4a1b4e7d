/*
 * Places the graphics icon level with the authors section center and offset to the left by 40% of
 * the frame width. It sits midway between the code and audio icons. Like its siblings, it fades
 * and bounces in and out through one-second alpha and scale tweens started by the owning section.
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

public class GraphicsIconRenderer extends SpriteRenderer {

    // Texture region.
    private static final String REGION = "credits_graphics_icon";

    // Entity.
    public AuthorsSection entity;

    public GraphicsIconRenderer(final AuthorsSection entity) {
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
        final float offsetX = -parentSprite.getWidth() * 0.4f;
        // Only x is offset. A frame 300 wide at scale 2 puts the icon 240 left of the center,
        // between the code icon at +30% and the audio icon at -30% of the frame height.
        sprite.setCenter(position.x + offsetX * scale, position.y);
    }

    public void startAppearTween() {
        // Stopping any tweens still running on this sprite lets a new appear take over cleanly
        // from an unfinished disappear.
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
     * Zero alpha and zero scale are the starting values that the appear tweens grow from.
     */
    @Override public void revert() {
        sprite.setAlpha(0f);
        sprite.setScale(0f);
    }
}
