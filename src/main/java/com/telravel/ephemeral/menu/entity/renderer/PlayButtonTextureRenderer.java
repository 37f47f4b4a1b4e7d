/*
 * Renders the play button's texture layer, which flickers. Appearing bounces its scale up to the
 * screen's static scale and starts an endless fade between its current alpha and full opacity.
 * Disappearing only shrinks it to 0, and the kill before that shrink also stops the fading, so the
 * alpha holds at whatever value it had. Revert centres it at alpha 0 and scale 0.
 */
package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.PlayButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class PlayButtonTextureRenderer extends SpriteRenderer
{
     
/*** Region Constants **********************************************************************************************************************/
     
    private static final String REGION_PLAY_TEXTURE = "play_texture";
     
/*** Fields ********************************************************************************************************************************/
     
    public final PlayButton entity;
     
/*** Constructors **************************************************************************************************************************/
     
    public PlayButtonTextureRenderer (PlayButton entity)
    {
        super (entity.state.screen.renderers, entity.state.screen.tweenManager, entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU, REGION_PLAY_TEXTURE);
        this.entity = entity;
        this.sprite.setOriginCenter ();
    }
     
/*** Logic *********************************************************************************************************************************/
     
    /** Starts the tween for making the sprite appear  */
    public void startAppearTween ()
    {
        this.tweenManager.killTarget (this.sprite);
        Tween.to (this.sprite, SpriteAccessor.SCALE_XY, 1.0f).target (this.entity.state.screen.getStaticScale ()).ease (TweenEquations.easeOutBounce).start (this.tweenManager);
        // Starting from alpha 0 after revert, the texture takes 2 seconds to reach 1 and 2 seconds
        // to return to 0, with no pause, forever.
        Tween.to (this.sprite, SpriteAccessor.COLOR_A, 2.0f).target (1.0f).repeatYoyo (Tween.INFINITY, 0.0f).start (this.tweenManager);
    }
     
    /** Starts the tween for making the sprite disappear */
    public void startDisappearTween ()
    {
        this.tweenManager.killTarget (this.sprite);
        // No alpha tween is started, so the sprite vanishes by scale alone.
        Tween.to (this.sprite, SpriteAccessor.SCALE_XY, 1.0f).target (0.0f).ease (TweenEquations.easeInBounce).start (this.tweenManager);
    }
     
    /** Reverts all animations to where they were before the tween was started */
    @Override
    public void revert ()
    {
        this.sprite.setAlpha (0.0f);
        // Scale 0 gives the bounce in startAppearTween its starting size, and alpha 0 gives the
        // flicker its starting point.
        this.sprite.setScale (0.0f);
        final Vector2 position = this.entity.getCenterPosition ();
        this.sprite.setCenter (position.x, position.y);
    }
}
