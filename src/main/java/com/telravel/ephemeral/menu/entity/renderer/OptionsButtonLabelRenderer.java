/*
 * Renders the options button label. Revert centres it on the entity at alpha 0 and scale 0.
 * startAppearTween fades it in while bouncing its scale up to the screen's static scale, and
 * startDisappearTween reverses both. Each animation first kills all tweens on the sprite, so one
 * can take over from the other partway through.
 */
package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.OptionsButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class OptionsButtonLabelRenderer extends SpriteRenderer
{
     
/*** Region Constants **********************************************************************************************************************/
     
    private static final String REGION_OPTIONS_BUTTON = "options_button";
     
/*** Fields ********************************************************************************************************************************/
     
    public final OptionsButton entity;
     
/*** Constructors **************************************************************************************************************************/
     
    public OptionsButtonLabelRenderer (OptionsButton entity)
    {
        super (entity.state.screen.renderers, entity.state.screen.tweenManager, entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU, REGION_OPTIONS_BUTTON);
        this.entity = entity;
        // A centre origin keeps the label growing and shrinking around its middle rather than its
        // bottom-left corner.
        this.sprite.setOriginCenter ();
    }
     
/*** Logic *********************************************************************************************************************************/
     
    /** Starts the tween for making the sprite appear  */
    public void startAppearTween ()
    {
        // The kill makes the new tweens start from the current alpha and scale instead of running
        // alongside a disappear that is still in progress.
        this.tweenManager.killTarget (this.sprite);
        Tween.to (this.sprite, SpriteAccessor.COLOR_A, 1.0f).target (1.0f).start (this.tweenManager);
        // The scale starts from its current value, which is 0 after revert. The alpha tween above
        // has no ease set, so it uses the engine's default.
        Tween.to (this.sprite, SpriteAccessor.SCALE_XY, 1.0f).target (this.entity.state.screen.getStaticScale ()).ease (TweenEquations.easeOutBounce).start (this.tweenManager);
    }
     
    /** Starts the tween for making the sprite disappear */
    public void startDisappearTween ()
    {
        this.tweenManager.killTarget (this.sprite);
        Tween.to (this.sprite, SpriteAccessor.COLOR_A, 1.0f).target (0.0f).start (this.tweenManager);
        // easeInBounce bounces near the start and then drops to 0, the mirror of the appear ease.
        Tween.to (this.sprite, SpriteAccessor.SCALE_XY, 1.0f).target (0.0f).ease (TweenEquations.easeInBounce).start (this.tweenManager);
    }
     
    /** Reverts all animations to where they were before the tween was started */
    @Override
    public void revert ()
    {
        this.sprite.setAlpha (0.0f);
        this.sprite.setScale (0.0f);
        final Vector2 position = this.entity.getCenterPosition ();
        // The unscaled size is used, so the bottom-left corner lands half a width and half a
        // height from the centre. For example, a 120 by 40 sprite with centre (0, 100) is placed
        // at (-60, 80).
        this.sprite.setPosition (position.x - this.sprite.getWidth () / 2.0f, position.y - this.sprite.getHeight() / 2.0f);
    }
}
