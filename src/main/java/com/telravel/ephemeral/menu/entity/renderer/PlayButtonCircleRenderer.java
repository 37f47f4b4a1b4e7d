/*
 * Renders the play button's circle as a pulsing shape. Unlike a part that grows from 0, it rests
 * at the screen's static scale, so appearing only fades it in while its scale pulses down to 90%
 * and back without end. Disappearing fades it out, and killing all its tweens first also stops the
 * pulse.
 */
package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.PlayButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class PlayButtonCircleRenderer extends SpriteRenderer
{
     
/*** Region Constants **********************************************************************************************************************/
     
    private static final String REGION_PLAY_CIRCLE = "play_circle";
     
/*** Fields ********************************************************************************************************************************/
     
    public final PlayButton entity;
     
/*** Constructors **************************************************************************************************************************/
     
    public PlayButtonCircleRenderer (PlayButton entity)
    {
        super (entity.state.screen.renderers, entity.state.screen.tweenManager, entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU, REGION_PLAY_CIRCLE);
        this.entity = entity;
        this.sprite.setOriginCenter ();
    }
     
/*** Logic *********************************************************************************************************************************/
     
    /** Starts the tween for making the sprite appear  */
    public void startAppearTween ()
    {
        this.tweenManager.killTarget (this.sprite);
        // No ease is set, so the fade to alpha 1 uses the engine's default.
        Tween.to (this.sprite, SpriteAccessor.COLOR_A, 1.0f).target (1.0f).start (this.tweenManager);
        // The scale yoyos between its current value and 0.9 of the static scale, 0.25 seconds each
        // way with no pause. For example, a static scale of 2 pulses 2.0, 1.8, 2.0 every half
        // second.
        Tween.to (this.sprite, SpriteAccessor.SCALE_XY, 0.25f).target (this.entity.state.screen.getStaticScale () * 0.9f).repeatYoyo (Tween.INFINITY, 0.0f).start (this.tweenManager);
    }
     
    /** Starts the tween for making the sprite disappear */
    public void startDisappearTween ()
    {
        // The kill stops the pulse too, so the circle fades out at whatever scale it had reached.
        this.tweenManager.killTarget (this.sprite);
        Tween.to (this.sprite, SpriteAccessor.COLOR_A, 1.0f).target (0.0f).start (this.tweenManager);
    }
     
    /** Reverts all animations to where they were before the tween was started */
    @Override
    public void revert ()
    {
        this.sprite.setAlpha (0.0f);
        // The scale is set to full size rather than 0, because appear does not tween the circle up
        // from nothing.
        this.sprite.setScale (this.entity.state.screen.getStaticScale ());
        final Vector2 position = this.entity.getCenterPosition ();
        this.sprite.setCenter (position.x, position.y);
    }
}
