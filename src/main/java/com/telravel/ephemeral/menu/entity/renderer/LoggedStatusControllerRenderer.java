/*
 * Shows a controller icon beside the logged status, fading and bounce-scaling it in and out as
 * tweens on the screen's shared tween manager. The icon grows rightward from its left edge at the
 * entity's left position and is vertically centred there. When the disappear scale tween
 * completes, this object, as its callback, calls onDisappeared() on the entity.
 */
package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.LoggedStatus;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

/**
 * Controller icon of the logged status. Its position is fixed once, in the constructor; tweens
 * only change scale and alpha.
 */
public class LoggedStatusControllerRenderer extends SpriteRenderer implements TweenCallback {

    //---------------------------------------------
    // CONSTANTS
    //---------------------------------------------

    private static final String REGION_CONTROLLER = "ggs";

    //---------------------------------------------
    // ATTRIBUTES
    //---------------------------------------------

    public final LoggedStatus entity;

    //---------------------------------------------
    // CONSTRUCTORS
    //---------------------------------------------

    public LoggedStatusControllerRenderer(LoggedStatus entity) {
        super(
            entity.state.screen.renderers,
            entity.state.screen.tweenManager,
            entity.state.screen.game.assetManager,
            EphemeralGame.ASSET_ATLAS_MENU,
            REGION_CONTROLLER);
        this.entity = entity;
        // With the origin at the left middle, scaling from 0 grows the icon rightward and evenly
        // up and down around the entity's left position.
        sprite.setOrigin(0f, sprite.getHeight() / 2);
        Vector2 position = entity.getLeftPosition();
        // Subtracting half the height puts the icon's vertical centre on the position's y.
        sprite.setPosition(position.x, position.y - sprite.getHeight() / 2);
    }

    //---------------------------------------------
    // PUBLIC METHODS
    //---------------------------------------------

    public void startAppearTween() {
        // All tweens are killed, so a running disappear, and with it its callback, is cut off
        // before the new ones start.
        tweenManager.killTarget(sprite);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1.0f)
            .target(1.0f)
            .start(tweenManager);
        // Scales from the current value, which is 0 after revert(), up to the static scale,
        // bouncing as it lands.
        Tween.to(sprite, SpriteAccessor.SCALE_XY, 1.0f)
            .target(entity.state.screen.getStaticScale())
            .ease(TweenEquations.easeOutBounce)
            .start(tweenManager);
    }

    public void startDisappearTween() {
        tweenManager.killTarget(sprite);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1.0f)
            .target(0.0f)
            .start(tweenManager);
        // Only this tween carries the callback, so onDisappeared() follows the scale reaching 0,
        // which ends at the same time as the one-second fade.
        Tween.to(sprite, SpriteAccessor.SCALE_XY, 1.0f)
            .target(0.0f)
            .ease(TweenEquations.easeInBounce)
            .setCallback(this)
            .start(tweenManager);
    }

    @Override
    public void onEvent(int type, BaseTween<?> tween) {
        // The event type is not checked; with no triggers set, the tween engine fires this on
        // completion.
        entity.onDisappeared();
    }

    @Override
    public void revert() {
        // Resets only alpha and scale, without killing tweens or moving the sprite.
        sprite.setAlpha(0f);
        sprite.setScale(0f);
    }
}
