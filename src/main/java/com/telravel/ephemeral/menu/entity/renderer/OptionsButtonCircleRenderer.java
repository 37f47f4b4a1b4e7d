/*
 * Animates the circle behind the options button, which fades in while pulsing its scale without
 * end and fades out on request, all on the screen's shared tween manager. revert() hides it at the
 * static scale, centred on the entity's centre position, which is where the pulse starts from.
 */
package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.OptionsButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class OptionsButtonCircleRenderer extends SpriteRenderer {

    //---------------------------------------------
    // CONSTANTS
    //---------------------------------------------

    private static final String REGION_OPTIONS_CIRCLE = "options_circle";

    //---------------------------------------------
    // ATTRIBUTES
    //---------------------------------------------

    public final OptionsButton entity;

    //---------------------------------------------
    // CONSTRUCTORS
    //---------------------------------------------

    public OptionsButtonCircleRenderer(OptionsButton entity) {
        super(
            entity.state.screen.renderers,
            entity.state.screen.tweenManager,
            entity.state.screen.game.assetManager,
            EphemeralGame.ASSET_ATLAS_MENU,
            REGION_OPTIONS_CIRCLE);
        this.entity = entity;
        // With a centred origin, the pulse shrinks and grows around the middle of the circle.
        sprite.setOriginCenter();
    }

    //---------------------------------------------
    // PUBLIC METHODS
    //---------------------------------------------

    public void startAppearTween() {
        tweenManager.killTarget(sprite);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1.0f)
            .target(1.0f)
            .start(tweenManager);
        // Starts from the current scale, the static scale after revert(). With static scale 2 it
        // swings between 2 and 1.8, each way taking 0.25 seconds with no pause, until the sprite's
        // tweens are killed.
        Tween.to(sprite, SpriteAccessor.SCALE_XY, 0.25f)
            .target(entity.state.screen.getStaticScale() * 0.9f)
            .repeatYoyo(Tween.INFINITY, 0f)
            .start(tweenManager);
    }

    public void startDisappearTween() {
        // Killing all tweens also stops the pulse, so the scale stays where it was while the alpha
        // fades.
        tweenManager.killTarget(sprite);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1.0f)
           .target(0.0f)
           .start(tweenManager);
    }

    @Override
    public void revert() {
        // Does not kill tweens, and it resets the scale to the static scale so the next pulse
        // begins from there.
        sprite.setAlpha(0f);
        sprite.setScale(entity.state.screen.getStaticScale());
        Vector2 position = entity.getCenterPosition();
        sprite.setPosition(position.x - sprite.getWidth() / 2, position.y - sprite.getHeight() / 2);
    }

}
