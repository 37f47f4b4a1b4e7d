/*
 * Draws one bar of a slider control, placed along the slider's background by its index, and
 * animates it in the same way as the other option sprites. Its position is read from the slider's
 * backgroundRenderer sprite, so that renderer must exist before any bar is built. The appear and
 * disappear tweens change alpha and scale over one second. switchOn and switchOff fade only alpha,
 * and they take a quarter second, which is faster than the background panel's fade.
 */
package com.telravel.ephemeral.options.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.options.entity.AOptionControl;
import com.telravel.ephemeral.options.entity.OptionControlSlider;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class OptionControlSliderBarRenderer extends SpriteRenderer {

    private static final String REGION = "o_bar";

    public OptionControlSlider entity;

    public OptionControlSliderBarRenderer(OptionControlSlider entity, int index) {
        super(entity.state.screen.renderers, entity.state.screen.tweenManager, entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU, REGION);
        this.entity = entity;
        // This is the final rendered scale of the control sprites; it is multiplied into the
        // placement because getWidth returns the sprites' unscaled size.
        float scale = AOptionControl.SCALE_DYNAMIC * entity.state.screen.getStaticScale();
        Vector2 position = entity.getCenterPosition();
        sprite.setOriginCenter();
        // bars are laid out left to right over the slider background
        sprite.setCenter(position.x - entity.backgroundRenderer.sprite.getWidth() * 0.37f * scale + index * sprite.getWidth() * 0.6f * scale, position.y);
    }

    public void startAppearTween() {
        // Clears all tweens on this bar first, so a quick appear after a disappear (or the
        // reverse) does not mix targets.
        tweenManager.killTarget(sprite);
        float scale = entity.state.screen.getStaticScale();
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1f)
                .target(1f)
                .start(tweenManager);
        Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f)
                .ease(TweenEquations.easeOutBounce)
                .target(scale * AOptionControl.SCALE_DYNAMIC)
                .start(tweenManager);
    }

    public void startDisappearTween() {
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

    public void switchOff() {
        tweenManager.killTarget(sprite, SpriteAccessor.COLOR_A);
        // The quarter-second fade keeps toggling a single bar responsive, and only the alpha tween
        // is replaced.
        Tween.to(sprite, SpriteAccessor.COLOR_A, 0.25f)
                .target(0f)
                .start(tweenManager);
    }

    public void switchOn() {
        tweenManager.killTarget(sprite, SpriteAccessor.COLOR_A);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 0.25f)
                .target(1f)
                .start(tweenManager);
    }
}
