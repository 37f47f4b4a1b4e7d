package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.ShareButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

/**
 * A share-button ray that spins about the midpoint of its bottom edge and slides with the label.
 */
public class ShareButtonRay1Renderer extends SpriteRenderer
{
     
/*** Region Constants **********************************************************************************************************************/
     
    private static final String REGION_SHARE_RAY_1 = "share_ray1";
     
/*** Fields ********************************************************************************************************************************/
     
    public final ShareButton entity;
     
/*** Constructors **************************************************************************************************************************/
     
    public ShareButtonRay1Renderer (ShareButton entity)
    {
        super (entity.state.screen.renderers, entity.state.screen.tweenManager, entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU, REGION_SHARE_RAY_1);
        this.entity = entity;
        // With the origin at the bottom-center, the ray turns about its base instead of its
        // middle.
        this.sprite.setOrigin (this.sprite.getWidth () / 2.0f, 0.0f);
    }
     
/*** Logic *********************************************************************************************************************************/
     
    /** Starts the tween for making the sprite appear  */
    public void startAppearTween ()
    {
        // Kills only the alpha and rotation tweens, so a running slide is left alone.
        this.tweenManager.killTarget (this.sprite, SpriteAccessor.COLOR_A);
        Tween.to (this.sprite, SpriteAccessor.COLOR_A, 1.0f).target (1.0f).start (this.tweenManager);
        this.tweenManager.killTarget (this.sprite, SpriteAccessor.ROTATION);
        // Endless linear spin, one turn every three seconds. Each cycle restarts from the starting
        // rotation, which revert sets to 0.
        Tween.to (this.sprite, SpriteAccessor.ROTATION, 3.0f).target (360.0f).ease (TweenEquations.easeNone).repeat (Tween.INFINITY, 0.0f).start (this.tweenManager);
    }
     
    /** Starts the tween for making the sprite disappear */
    public void startDisappearTween ()
    {
        // Only the fade is replaced. The spin keeps running after the ray is invisible, until the
        // next appear restarts it.
        this.tweenManager.killTarget (this.sprite, SpriteAccessor.COLOR_A);
        Tween.to (this.sprite, SpriteAccessor.COLOR_A, 1.0f).target (0.0f).start (this.tweenManager);
    }
     
    /** Starts a tween for sliding the sprite in from the bottom of the screen */
    public void slideIn ()
    {
        this.tweenManager.killTarget (this.sprite, SpriteAccessor.POSITION_Y);
        final Vector2 position = this.entity.getCenterPosition ();
        // Unlike the label, the target is the button center itself with no half-height offset.
        Tween.to (this.sprite, SpriteAccessor.POSITION_Y, 1.0f).target (position.y).start (this.tweenManager);
    }
     
    /** Starts a tween for making the sprite slide out of view */
    public void slideOut ()
    {
        this.tweenManager.killTarget (this.sprite, SpriteAccessor.POSITION_Y);
        // The clamp keeps the exit distance at least one unscaled sprite height.
        final float scale = Math.max (this.entity.state.screen.getStaticScale (), 1.0f);
        // For example, screen height 1280, sprite height 100, static scale 2 gives -640 - 200 =
        // -840.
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
        // The x value centers the ray using its unscaled width. The y value starts it below
        // -height/2 by one scaled sprite height.
        this.sprite.setPosition (position.x - this.sprite.getWidth () / 2.0f,
            -Gdx.graphics.getHeight () / 2.0f - this.sprite.getHeight () * scale);
        // Resetting to 0 makes the next spin start from the same angle.
        this.sprite.setRotation (0.0f);
    }
}
