/*
 * Renders the play button's background. Revert centres it on the entity with alpha 0, scale 0 and
 * rotation 0. startAppearTween fades it in, bounces it to the screen's static scale and starts an
 * endless spin, while startDisappearTween fades and shrinks it. Each animation kills every tween
 * on the sprite first, and that kill is what stops the endless spin.
 */
package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.PlayButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class PlayButtonBackgroundRenderer extends SpriteRenderer
{
     
/*** Region Constants **********************************************************************************************************************/
     
    private static final String REGION_PLAY_BUTTON = "play_button";
     
/*** Fields ********************************************************************************************************************************/
     
    public final PlayButton entity;
     
/*** Constructors **************************************************************************************************************************/
     
    public PlayButtonBackgroundRenderer (PlayButton entity)
    {
        super (entity.state.screen.renderers, entity.state.screen.tweenManager, entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU, REGION_PLAY_BUTTON);
        this.entity = entity;
        // A centre origin makes the spin turn around the sprite's middle.
        this.sprite.setOriginCenter ();
    }
     
/*** Logic *********************************************************************************************************************************/
     
    /** Starts the tween for making the sprite appear  */
    public void startAppearTween ()
    {
        this.tweenManager.killTarget (this.sprite);
        Tween.to (this.sprite, SpriteAccessor.COLOR_A, 1.0f).target (1.0f).start (this.tweenManager);
        // The scale rises from its current value, 0 after revert, and bounces into place at the
        // screen's static scale.
        Tween.to (this.sprite, SpriteAccessor.SCALE_XY, 1.0f).target (this.entity.state.screen.getStaticScale ()).ease (TweenEquations.easeOutBounce).start (this.tweenManager);
        // repeat restarts each cycle from the starting angle. Begun from 0, it makes a linear full
        // turn every 3 seconds with no pause, and the jump from 360 back to 0 cannot be seen.
        Tween.to (this.sprite, SpriteAccessor.ROTATION, 3.0f).target (360.0f).ease (TweenEquations.easeNone).repeat (Tween.INFINITY, 0.0f).start (this.tweenManager);
    }
     
    /** Starts the tween for making the sprite disappear */
    public void startDisappearTween ()
    {
        // The kill also stops the spin, leaving the background at whatever angle it had reached.
        this.tweenManager.killTarget (this.sprite);
        Tween.to (this.sprite, SpriteAccessor.COLOR_A, 1.0f).target (0.0f).start (this.tweenManager);
        Tween.to (this.sprite, SpriteAccessor.SCALE_XY, 1.0f).target (0.0f).ease (TweenEquations.easeInBounce).start (this.tweenManager);
    }
     
    /** Reverts all animations to where they were before the tween was started */
    @Override
    public void revert ()
    {
        this.sprite.setAlpha (0.0f);
        this.sprite.setScale (0.0f);
        // The rotation is reset to 0 so the next spin's restart from 360 back to its start angle
        // is not visible.
        this.sprite.setRotation (0.0f);
        final Vector2 position = this.entity.getCenterPosition ();
        this.sprite.setCenter (position.x, position.y);
    }
}
