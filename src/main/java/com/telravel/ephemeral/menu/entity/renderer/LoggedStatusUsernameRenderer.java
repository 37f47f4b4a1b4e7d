/*
 * Draws the signed-in user's name as text to the right of the logged-status controller icon, and
 * fades it in and out by tweening the alpha of its color. Placement, scale and width are fixed in
 * the constructor from the controller sprite, so the entity must build its controllerRenderer
 * first. The name is read from the game services each time the text appears.
 */
package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.FontRenderer;
import com.telravel.ephemeral.menu.entity.LoggedStatus;
import com.telravel.ephemeral.tween.accessor.ColorAccessor;

public class LoggedStatusUsernameRenderer extends FontRenderer {

    //---------------------------------------------
    // ATTRIBUTES
    //---------------------------------------------

    public final LoggedStatus entity;

    //---------------------------------------------
    // CONSTRUCTORS
    //---------------------------------------------

    public LoggedStatusUsernameRenderer(LoggedStatus entity) {
        super(
            entity.state.screen.renderers,
            entity.state.screen.tweenManager,
            entity.state.screen.game.assetManager,
            EphemeralGame.ASSET_FONT);
        this.entity = entity;
        // Starts white and fully transparent, so nothing shows until startAppearTween().
        this.color.set(1.0f, 1.0f, 1.0f, 0.0f);
        Sprite controllerSprite = entity.controllerRenderer.sprite;
        float scale = entity.state.screen.getStaticScale();
        this.scale.set(scale, scale);
        // Leaves a gap of 0.3 of the scaled icon width after the icon. With icon x 100, width 40
        // and scale 1, x is 100 + 52 = 152.
        float x = controllerSprite.getX() + controllerSprite.getWidth() * scale * 1.3f;
        // Half the scaled icon height above the left position's y is the top of the scaled icon,
        // since the icon is centred vertically on that y.
        float y = entity.getLeftPosition().y + controllerSprite.getHeight() / 2 * scale;
        this.position.set(x, y);
        // Algebraically this is twice the screen width minus x minus the left position's x.
        width = Gdx.graphics.getWidth() - (x - Gdx.graphics.getWidth() / 2.0f) - (entity.getLeftPosition().x - Gdx.graphics.getWidth() / 2.0f);
        stringBuilder = new com.badlogic.gdx.utils.StringBuilder();
    }

    //---------------------------------------------
    // PUBLIC METHODS
    //---------------------------------------------

    public void startAppearTween() {
        tweenManager.killTarget(color);
        Tween.to(color, ColorAccessor.A, 1.0f)
            .target(1.0f)
            .start(tweenManager);
        // The builder is cleared and refilled on each appearance, so a user name that changed
        // between appearances is shown.
        stringBuilder.setLength(0);
        stringBuilder.append(entity.state.screen.game.gameServices.getUserName());
    }

    public void startDisappearTween() {
        tweenManager.killTarget(color);
        Tween.to(color, ColorAccessor.A, 1.0f)
            .target(0.0f)
            .start(tweenManager);
    }

    @Override
    public void revert() {
        // Empty
    }

}
