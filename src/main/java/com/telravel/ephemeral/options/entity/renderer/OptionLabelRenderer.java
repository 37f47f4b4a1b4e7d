/*
 * Draws an option element's label sprite, offset right of and above the element's centre by
 * fractions of the screen size, and bounces it in and out. The appear tween fades alpha to 1 and
 * bounces the scale to the static scale. The disappear tween takes both to zero and has no
 * callback. revert sets both to zero so that appear starts from nothing.
 */
package com.telravel.ephemeral.options.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.options.entity.AOptionElement;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class OptionLabelRenderer extends SpriteRenderer {

    public AOptionElement<?> entity;

    public OptionLabelRenderer(AOptionElement<?> entity, String region) {
        super(entity.state.screen.renderers, entity.state.screen.tweenManager, entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU, region);
        this.entity = entity;
        Vector2 position = entity.getCenterPosition();
        sprite.setOriginCenter();
        // On a 1080×1920 screen, the label's centre lands 162 px right of the element's centre and
        // 115.2 px higher on y; the offsets are fixed when the renderer is built.
        sprite.setCenter(position.x + 0.15f * Gdx.graphics.getWidth(), position.y + 0.06f * Gdx.graphics.getHeight());
    }

    public void startAppearTween() {
        // All tweens on the label are cleared so that the new alpha and scale targets replace any
        // half-finished disappear.
        tweenManager.killTarget(sprite);
        float scale = entity.state.screen.getStaticScale();
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1f)
                .target(1f)
                .start(tweenManager);
        Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f)
                .ease(TweenEquations.easeOutBounce)
                .target(scale)
                .start(tweenManager);
    }

    public void startDisappearTween() {
        // The same clearing applies here, so a disappear that starts in the middle of an appear
        // wins.
        tweenManager.killTarget(sprite);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1f)
                .target(0f)
                .start(tweenManager);
        Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f)
                .ease(TweenEquations.easeInBounce)
                .target(0f)
                .start(tweenManager);
    }

    @Override
    public void revert() {
        sprite.setAlpha(0f);
        sprite.setScale(0f);
    }
}
