/*
 * Animates the big gear of the options button. It bounces in from scale 0 while fading in, then
 * rocks through a full turn and back without end, and it bounces out to scale 0 while fading out.
 * All tweens run on the screen's shared tween manager. revert() hides the gear and places it off
 * the entity's centre by an amount taken from the label sprite, so the entity's labelRenderer must
 * exist before it is called.
 */
package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.OptionsButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class OptionsButtonGearBigRenderer extends SpriteRenderer {

    //---------------------------------------------
    // CONSTANTS
    //---------------------------------------------

    private static final String REGION_OPTIONS_GEAR_BIG = "options_gear_big";

    //---------------------------------------------
    // ATTRIBUTES
    //---------------------------------------------

    public final OptionsButton entity;

    //---------------------------------------------
    // CONSTRUCTORS
    //---------------------------------------------

    public OptionsButtonGearBigRenderer(OptionsButton entity) {
        super(
            entity.state.screen.renderers,
            entity.state.screen.tweenManager,
            entity.state.screen.game.assetManager,
            EphemeralGame.ASSET_ATLAS_MENU,
            REGION_OPTIONS_GEAR_BIG);
        this.entity = entity;
        // With a centred origin, the gear turns and scales about its middle.
        sprite.setOriginCenter();
    }

    //---------------------------------------------
    // PUBLIC METHODS
    //---------------------------------------------

    public void startAppearTween() {
        // Killing every tween first means an unfinished disappear cannot keep shrinking or fading
        // the gear.
        tweenManager.killTarget(sprite);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1.0f)
            .target(1.0f)
            .start(tweenManager);
        // This runs alongside the alpha tween over the same second, with a bounce ease at the
        // end.
        Tween.to(sprite, SpriteAccessor.SCALE_XY, 1.0f)
            .target(entity.state.screen.getStaticScale())
            .ease(TweenEquations.easeOutBounce)
            .start(tweenManager);
        // Rotates from the current angle, 0 after revert(), to 360 in 3 seconds, then waits 5
        // seconds and turns back, repeating for ever.
        Tween.to(sprite, SpriteAccessor.ROTATION, 3.0f)
            .target(360f)
            .repeatYoyo(Tween.INFINITY, 5.0f)
            .start(tweenManager);
    }

    public void startDisappearTween() {
        // Killing every tween also stops the endless rotation tween, so the gear stops at its
        // current value until revert() sets rotation back to 0.
        tweenManager.killTarget(sprite);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1.0f)
            .target(0.0f)
            .start(tweenManager);
        // Unlike the controller icon, this shrink has no callback, so nothing is notified when it
        // ends.
        Tween.to(sprite, SpriteAccessor.SCALE_XY, 1.0f)
            .target(0f)
            .ease(TweenEquations.easeInBounce)
            .start(tweenManager);
    }

    @Override
    public void revert() {
        float scale = entity.state.screen.getStaticScale();
        sprite.setAlpha(0f);
        // Scale 0 together with alpha 0 is the start that the appear tween's bounce grows from.
        sprite.setScale(0f);
        sprite.setRotation(0f);
        Sprite optionsLabelSprite = entity.labelRenderer.sprite;
        Vector2 position = entity.getCenterPosition();
        // The gear sits up and to the left of centre by 0.05 of the label's scaled width each way,
        // so a label 200 wide at scale 1 moves it 10 units left and 10 up.
        sprite.setPosition(
            position.x - sprite.getWidth() / 2 - optionsLabelSprite.getWidth() * scale * 0.05f,
            position.y - sprite.getHeight() / 2 + optionsLabelSprite.getWidth() * scale * 0.05f);
    }

}
