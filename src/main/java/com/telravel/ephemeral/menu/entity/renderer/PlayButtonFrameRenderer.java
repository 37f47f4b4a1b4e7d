/*
 * Renders the play button's frame. Revert centres it at alpha 0 and scale 0. startAppearTween
 * fades it in while bouncing its scale up to the screen's static scale, and startDisappearTween
 * fades it out while shrinking it back to 0. Each animation first kills every tween on the sprite,
 * so a new call continues from the current alpha and scale instead of competing with older tweens.
 */
package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.PlayButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class PlayButtonFrameRenderer extends SpriteRenderer
{
     
/*** Region Constants **********************************************************************************************************************/
     
    private static final String REGION_PLAY_FRAME = "play_frame";
     
/*** Fields ********************************************************************************************************************************/
     
    public final PlayButton entity;
     
/*** Constructors **************************************************************************************************************************/
     
    public PlayButtonFrameRenderer (PlayButton entity)
    {
        super (entity.state.screen.renderers, entity.state.screen.tweenManager, entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU, REGION_PLAY_FRAME);
        this.entity = entity;
        // A centre origin makes the frame grow and shrink around its middle.
        this.sprite.setOriginCenter ();
    }
     
/*** Logic *********************************************************************************************************************************/
     
    /** Starts the tween for making the sprite appear  */
    public void startAppearTween ()
    {
        this.tweenManager.killTarget (this.sprite);
        Tween.to (this.sprite, SpriteAccessor.COLOR_A, 1.0f).target (1.0f).start (this.tweenManager);
        // The scale starts from its current value, which is 0 after revert, and settles at the
        // static scale with a bouncing finish.
        Tween.to (this.sprite, SpriteAccessor.SCALE_XY, 1.0f).target (this.entity.state.screen.getStaticScale ()).ease (TweenEquations.easeOutBounce).start (this.tweenManager);
    }
     
    /** Starts the tween for making the sprite disappear */
    public void startDisappearTween ()
    {
        this.tweenManager.killTarget (this.sprite);
        Tween.to (this.sprite, SpriteAccessor.COLOR_A, 1.0f).target (0.0f).start (this.tweenManager);
        // easeInBounce bounces early and then falls to 0, which mirrors the appear.
        Tween.to (this.sprite, SpriteAccessor.SCALE_XY, 1.0f).target (0.0f).ease (TweenEquations.easeInBounce).start (this.tweenManager);
    }
     
    /** Reverts all animations to where they were before the tween was started */
    @Override
    public void revert ()
    {
        this.sprite.setAlpha (0.0f);
        this.sprite.setScale (0.0f);
        final Vector2 position = this.entity.getCenterPosition ();
        // setCenter uses the unscaled size, so the frame stays centred on the entity once the
        // scale tweens pivot it about its centre origin.
        this.sprite.setCenter (position.x, position.y);
    }
}
