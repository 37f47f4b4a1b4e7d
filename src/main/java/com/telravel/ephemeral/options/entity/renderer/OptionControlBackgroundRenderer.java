/*
 * Draws the panel sprite behind an option control, using the menu atlas and centred on the
 * control, and animates it with tweens on the screen's shared tween manager. The appear and
 * disappear tweens fade alpha and bounce the scale together over one second. switchOn and
 * switchOff only fade alpha, so a scale tween that is still running carries on. revert sets alpha
 * and scale to zero, which is where the appear tween starts from.
 */
package com.telravel.ephemeral.options.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.options.entity.AOptionControl;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class OptionControlBackgroundRenderer extends SpriteRenderer {

    /**
     * Atlas region names a caller can pass as the region argument; the region is fixed when the
     * renderer is built.
     */
    public static final String REGION_EMPTY = "o_panel";
    public static final String REGION_OFF = "o_panel_off";
    public static final String REGION_ON = "o_panel_on";

    public AOptionControl<?> entity;

    public OptionControlBackgroundRenderer(AOptionControl<?> entity, String region) {
        // Every shared resource is reached through entity.state.screen, so the entity must already
        // be linked to its state and screen before this renderer is built.
        super(entity.state.screen.renderers, entity.state.screen.tweenManager, entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU, region);
        this.entity = entity;
        Vector2 position = entity.getCenterPosition();
        // The origin is set to the centre so that scale tweens grow and shrink the panel around
        // the control's centre instead of its corner.
        sprite.setOriginCenter();
        sprite.setCenter(position.x, position.y);
    }

    public void startAppearTween() {
        // Kills every tween on the sprite, including a disappear tween still in progress, so the
        // new alpha and scale tweens do not compete with older ones.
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
        // Only alpha tweens are killed, so an appear or disappear scale tween keeps running while
        // the panel fades.
        tweenManager.killTarget(sprite, SpriteAccessor.COLOR_A);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1f)
                .target(0f)
                .start(tweenManager);
    }

    public void switchOn() {
        tweenManager.killTarget(sprite, SpriteAccessor.COLOR_A);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1f)
                .target(1f)
                .start(tweenManager);
    }
}
