/*
 * Renders the small gear beside the options label. Revert places it at alpha 0, scale 0 and
 * rotation 0, shifted down and right of the entity's centre by a fraction of the label width. The
 * appear and disappear methods then animate it through the screen's shared tween manager. Each of
 * these methods first kills every tween on the sprite, so appear and disappear can interrupt each
 * other.
 */
package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.OptionsButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class OptionsButtonGearSmallRenderer extends SpriteRenderer
{
     
/*** Region Constants **********************************************************************************************************************/
     
    private static final String REGION_OPTIONS_GEAR_SMALL = "options_gear_small";
     
/*** Fields ********************************************************************************************************************************/
     
    public final OptionsButton entity;
     
/*** Constructors **************************************************************************************************************************/
     
    public OptionsButtonGearSmallRenderer (OptionsButton entity)
    {
        super (entity.state.screen.renderers, entity.state.screen.tweenManager, entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU, REGION_OPTIONS_GEAR_SMALL);
        this.entity = entity;
        // A centre origin makes the scale and rotation tweens pivot on the gear's middle rather
        // than its bottom-left corner.
        this.sprite.setOriginCenter ();
    }
     
/*** Logic *********************************************************************************************************************************/
     
    /** Starts the tween for making the sprite appear  */
    public void startAppearTween ()
    {
        // This kills the alpha, scale and rotation tweens alike, including an endless rotation
        // left from an earlier appear, so none of them fight the new ones.
        this.tweenManager.killTarget (this.sprite);
        Tween.to (this.sprite, SpriteAccessor.COLOR_A, 1.0f).target (1.0f).start (this.tweenManager);
        // The scale starts from whatever the sprite has now, which is 0 after revert, and bounces
        // up to the screen's static scale.
        Tween.to (this.sprite, SpriteAccessor.SCALE_XY, 1.0f).target (this.entity.state.screen.getStaticScale ()).ease (TweenEquations.easeOutBounce).start (this.tweenManager);
        // The gear turns to -360 degrees over 3 seconds, pauses 5 seconds, turns back and repeats
        // forever. No ease is set, so the engine's default ease applies.
        Tween.to (this.sprite, SpriteAccessor.ROTATION, 3.0f).target (-360.0f).repeatYoyo (Tween.INFINITY, 5.0f).start (this.tweenManager);
    }
     
    /** Starts the tween for making the sprite disappear */
    public void startDisappearTween ()
    {
        // The kill also stops the endless rotation, so the gear holds its current angle while it
        // fades and shrinks.
        this.tweenManager.killTarget (this.sprite);
        Tween.to (this.sprite, SpriteAccessor.COLOR_A, 1.0f).target (0.0f).start (this.tweenManager);
        Tween.to (this.sprite, SpriteAccessor.SCALE_XY, 1.0f).target (0.0f).ease (TweenEquations.easeInBounce).start (this.tweenManager);
    }
     
    /** Reverts all animations to where they were before the tween was started */
    @Override
    public void revert ()
    {
        final float scale = this.entity.state.screen.getStaticScale ();
        this.sprite.setAlpha (0.0f);
        this.sprite.setScale (0.0f);
        this.sprite.setRotation (0.0f);
        // The entity's labelRenderer must already be assigned when revert runs, because its sprite
        // width sets the offset.
        final Sprite optionsLabelSprite = this.entity.labelRenderer.sprite;
        final Vector2 position = this.entity.getCenterPosition ();
        // This centres the gear and then shifts it right and down by 0.2 of the label's scaled
        // width. For example, a label 200 wide at static scale 1.5 moves the gear 60 units each
        // way.
        this.sprite.setPosition (position.x - this.sprite.getWidth () / 2.0f + optionsLabelSprite.getWidth () * scale * 0.2f,
        position.y - this.sprite.getHeight() / 2.0f - optionsLabelSprite.getWidth () * scale * 0.2f);
    }
}
