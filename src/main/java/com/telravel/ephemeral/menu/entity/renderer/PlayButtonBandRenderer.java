/*
 * Renders the play button's band and tells the entity when the band has finished vanishing. Appear
 * fades it in, bounces it up to the screen's static scale, and swings it to 360 degrees and back
 * forever. Disappear fades and shrinks it, with this renderer set as the callback on the shrink,
 * so onEvent calls the entity's onDisappeared when that tween ends. Revert centres it at alpha 0,
 * scale 0 and rotation 0.
 */
package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.PlayButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

/**
 * Implementing TweenCallback lets the renderer pass itself to setCallback on its own disappear
 * tween.
 */
public class PlayButtonBandRenderer extends SpriteRenderer implements TweenCallback
{
     
/*** Region Constants **********************************************************************************************************************/
     
    private static final String REGION_PLAY_BAND = "play_band";
     
/*** Fields ********************************************************************************************************************************/
     
    public final PlayButton entity;
     
/*** Constructors **************************************************************************************************************************/
     
    public PlayButtonBandRenderer (PlayButton entity)
    {
        super (entity.state.screen.renderers, entity.state.screen.tweenManager, entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU, REGION_PLAY_BAND);
        this.entity = entity;
        this.sprite.setOriginCenter ();
    }
     
/*** Logic *********************************************************************************************************************************/
     
    /** Starts the tween for making the sprite appear  */
    public void startAppearTween ()
    {
        // This kill also removes a disappear shrink that is still running. An appear that
        // interrupts a disappear therefore stops that shrink before it completes, so onDisappeared
        // is not called for it.
        this.tweenManager.killTarget (this.sprite);
        Tween.to (this.sprite, SpriteAccessor.COLOR_A, 1.0f).target (1.0f).start (this.tweenManager);
        Tween.to (this.sprite, SpriteAccessor.SCALE_XY, 1.0f).target (this.entity.state.screen.getStaticScale ()).ease (TweenEquations.easeOutBounce).start (this.tweenManager);
        // The band makes a linear swing to 360 over 3 seconds, pauses 5 seconds, swings linearly
        // back to its start angle, and repeats forever.
        Tween.to (this.sprite, SpriteAccessor.ROTATION, 3.0f).target (360.0f).ease (TweenEquations.easeNone).repeatYoyo (Tween.INFINITY, 5.0f).start (this.tweenManager);
    }
     
    /** Starts the tween for making the sprite disappear */
    public void startDisappearTween ()
    {
        this.tweenManager.killTarget (this.sprite);
        Tween.to (this.sprite, SpriteAccessor.COLOR_A, 1.0f).target (0.0f).start (this.tweenManager);
        // setCallback is used without setCallbackTriggers, which leaves the engine's default of
        // completion only. onEvent therefore fires once, when the shrink to 0 finishes.
        Tween.to (this.sprite, SpriteAccessor.SCALE_XY, 1.0f).target (0.0f).ease (TweenEquations.easeInBounce).setCallback (this).start (this.tweenManager);
    }
     
/*** Callbacks *****************************************************************************************************************************/
     
    @Override
    public void onEvent (int type, BaseTween<?> source)
    {
        // The event type is not checked here, because completion is the only trigger registered.
        this.entity.onDisappeared ();
    }
     
    /** Reverts all animations to where they were before the tween was started */
    @Override
    public void revert ()
    {
        this.sprite.setAlpha (0.0f);
        this.sprite.setScale (0.0f);
        // Rotation is reset as well, so the next swing starts from 0.
        this.sprite.setRotation (0.0f);
        final Vector2 position = this.entity.getCenterPosition ();
        this.sprite.setCenter (position.x, position.y);
    }
}
