/*
 * Animates the connecting line of the leaderboards button, centred on the entity's bottom
 * position. It uses the same fade, slide and reset moves as the button's other pieces, all on the
 * screen's shared tween manager. Its width also sets the horizontal spread of the second and third
 * pieces, whose revert() reads this sprite. Fades and slides kill earlier tweens of their own
 * property first, while enable() and disable() only tween the color.
 */
package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.LeaderboardsButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class LeaderboardsButtonLineRenderer extends SpriteRenderer {

    //---------------------------------------------
    // CONSTANTS
    //---------------------------------------------

    private static final String REGION_LEADERBOARDS_LINE = "leaderboards_line";

    //---------------------------------------------
    // ATTRIBUTES
    //---------------------------------------------

    public final LeaderboardsButton entity;

    //---------------------------------------------
    // CONSTRUCTORS
    //---------------------------------------------

    public LeaderboardsButtonLineRenderer(LeaderboardsButton entity) {
        super(
            entity.state.screen.renderers,
            entity.state.screen.tweenManager,
            entity.state.screen.game.assetManager,
            EphemeralGame.ASSET_ATLAS_MENU,
            REGION_LEADERBOARDS_LINE);
        this.entity = entity;
        // With a centred origin, scaling grows or shrinks the line about its middle.
        sprite.setOriginCenter();
    }

    //---------------------------------------------
    // PUBLIC METHODS
    //---------------------------------------------

    public void startAppearTween() {
        tweenManager.killTarget(sprite, SpriteAccessor.COLOR_A);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1.0f)
            .target(1.0f)
            .start(tweenManager);
    }

    public void startDisappearTween() {
        tweenManager.killTarget(sprite, SpriteAccessor.COLOR_A);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1.0f)
            .target(0.0f)
            .start(tweenManager);
    }

    public void slideIn() {
        tweenManager.killTarget(sprite, SpriteAccessor.POSITION_Y);
        // Only y is tweened, so x stays where revert() put it.
        Vector2 position = entity.getBottomPosition();
        Tween.to(sprite, SpriteAccessor.POSITION_Y, 1.0f)
            .target(position.y)
            .start(tweenManager);
    }

    public void slideOut() {
        tweenManager.killTarget(sprite, SpriteAccessor.POSITION_Y);
        // Flooring the scale at 1 keeps the target at least one unscaled height below the bottom
        // edge. For screen height 600 and sprite height 40 at static scale 2, the target is -300 -
        // 80 = -380.
        float scale = Math.max(entity.state.screen.getStaticScale(), 1f);
        Tween.to(sprite, SpriteAccessor.POSITION_Y, 1.0f)
            .target(-Gdx.graphics.getHeight() / 2.0f - sprite.getHeight() * scale)
            .start(tweenManager);
    }

    /**
     * Unlike the other pieces, this neither kills earlier tweens nor starts a y-scale pulse. It
     * only moves all four color values to 1.
     */
    public void enable() {
        Tween.to(sprite, SpriteAccessor.COLOR_RGBA, 1.0f)
            .target(1.0f, 1.0f, 1.0f, 1.0f)
            .start(tweenManager);
    }

    public void disable() {
        // Tweens all four channels to a dark grey at 0.8 alpha over one second, without killing
        // earlier color tweens.
        Tween.to(sprite, SpriteAccessor.COLOR_RGBA, 1.0f)
            .target(0.2f, 0.2f, 0.2f, 0.8f)
            .start(tweenManager);
    }

    @Override
    public void revert() {
        // Running tweens are killed, so a slide or fade still in progress does not go on from this
        // reset state.
        tweenManager.killTarget(sprite);
        sprite.setAlpha(0f);
        // y uses the same offset rule as slideOut(), but with the raw static scale instead of one
        // floored at 1.
        float scale = entity.state.screen.getStaticScale();
        sprite.setScale(scale);
        Vector2 position = entity.getBottomPosition();
        // x centres the unscaled width on the bottom position, and with the centred origin,
        // scaling leaves that centre in place.
        sprite.setPosition(position.x - sprite.getWidth() / 2, - Gdx.graphics.getHeight() / 2.0f - sprite.getHeight() * scale);
    }
}
