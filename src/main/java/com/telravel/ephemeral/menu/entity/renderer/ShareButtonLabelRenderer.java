package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.ShareButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

/**
 * Share button label, slid on and off screen from below separately from its fade.
 */
public class ShareButtonLabelRenderer extends SpriteRenderer
{
     
/*** Region Constants **********************************************************************************************************************/
     
    private static final String REGION_SHARE_BUTTON = "share_button";
     
/*** Fields ********************************************************************************************************************************/
     
    public final ShareButton entity;
     
/*** Constructors **************************************************************************************************************************/
     
    public ShareButtonLabelRenderer (ShareButton entity)
    {
        super (entity.state.screen.renderers, entity.state.screen.tweenManager, entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU, REGION_SHARE_BUTTON);
        this.entity = entity;
        this.sprite.setOriginCenter ();
    }
     
/*** Logic *********************************************************************************************************************************/
     
    /** Starts the tween for making the sprite appear  */
    public void startAppearTween ()
    {
        // Kills only alpha tweens, so a slide or color tween running at the same time
        // keeps going.
        this.tweenManager.killTarget (this.sprite, SpriteAccessor.COLOR_A);
        Tween.to (this.sprite, SpriteAccessor.COLOR_A, 1.0f).target (1.0f).start (this.tweenManager);
    }
     
    /** Starts the tween for making the sprite disappear */
    public void startDisappearTween ()
    {
        this.tweenManager.killTarget (this.sprite, SpriteAccessor.COLOR_A);
        Tween.to (this.sprite, SpriteAccessor.COLOR_A, 1.0f).target (0.0f).start (this.tweenManager);
    }
     
    /** Starts a tween for sliding the sprite in from the bottom of the screen */
    public void slideIn ()
    {
        // Kills only y position tweens, so a fade in progress continues during the slide.
        this.tweenManager.killTarget (this.sprite, SpriteAccessor.POSITION_Y);
        final Vector2 position = this.entity.getCenterPosition ();
        // Unlike the rays, the target is the button center minus half the sprite height.
        Tween.to (this.sprite, SpriteAccessor.POSITION_Y, 1.0f).target (position.y - this.sprite.getHeight () / 2.0f).start (this.tweenManager);
    }
     
    /** Starts a tween for making the sprite slide out of view */
    public void slideOut ()
    {
        this.tweenManager.killTarget (this.sprite, SpriteAccessor.POSITION_Y);
        // The clamp keeps the exit distance at least one unscaled sprite height.
        final float scale = Math.max (this.entity.state.screen.getStaticScale (), 1.0f);
        // For example, screen height 1280, sprite height 100, static scale 0.8 gives -640 - 100 =
        // -740.
        Tween.to (this.sprite, SpriteAccessor.POSITION_Y, 1.0f).target (-Gdx.graphics.getHeight () / 2.0f - this.sprite.getHeight () * scale).start (this.tweenManager);
    }
     
    /** Sets the color of the sprite to enabled */
    public void enable ()
    {
        // COLOR_RGBA takes four target values; this goes to all ones over one second.
        Tween.to (this.sprite, SpriteAccessor.COLOR_RGBA, 1.0f).target (
            1.0f, 1.0f, 1.0f, 1.0f).start (this.tweenManager);
    }
     
    /** Sets the color of the sprite to disabled */
    public void disable ()
    {
        // No earlier color tween is killed here or in enable.
        Tween.to (this.sprite, SpriteAccessor.COLOR_RGBA, 1.0f).target (
            0.2f, 0.2f, 0.2f, 0.8f).start (this.tweenManager);
    }
     
    /** Reverts all animations to where they were before the tween was started */
    @Override
    public void revert ()
    {
        // This uses the raw static scale, while slideOut clamps it to at least 1.
        final float scale = this.entity.state.screen.getStaticScale ();
        this.sprite.setAlpha (0.0f);
        this.sprite.setScale (scale);
        final Vector2 position = this.entity.getCenterPosition ();
        // Starts below -height/2, matching slideOut's target when the static scale is 1 or more.
        this.sprite.setCenter (position.x, -Gdx.graphics.getHeight () / 2.0f - this.sprite.getHeight () * scale);
    }
}
