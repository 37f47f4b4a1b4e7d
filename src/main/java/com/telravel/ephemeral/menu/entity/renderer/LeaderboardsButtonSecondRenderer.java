/*
 * Animates the second piece of the leaderboards button, set to the left of the line sprite. It
 * fades, slides vertically, and switches between an enabled pulse and a dimmed color, all as
 * tweens on the screen's shared tween manager. Every method except revert() kills running tweens
 * on the properties it touches before starting new ones. revert() hides the sprite below the
 * screen and offsets it left by a share of the line sprite's scaled width, so the entity's
 * lineRenderer must exist before it is called.
 */
package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.LeaderboardsButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class LeaderboardsButtonSecondRenderer extends SpriteRenderer {

    //---------------------------------------------
    // CONSTANTS
    //---------------------------------------------

    private static final String REGION_LEADERBOARDS_2 = "leaderboards_second";

    //---------------------------------------------
    // ATTRIBUTES
    //---------------------------------------------

    public final LeaderboardsButton entity;

    //---------------------------------------------
    // CONSTRUCTORS
    //---------------------------------------------

    public LeaderboardsButtonSecondRenderer(LeaderboardsButton entity) {
        super(
            entity.state.screen.renderers,
            entity.state.screen.tweenManager,
            entity.state.screen.game.assetManager,
            EphemeralGame.ASSET_ATLAS_MENU,
            REGION_LEADERBOARDS_2);
        this.entity = entity;
        // With the origin at the bottom centre, the y-scale pulse grows from the base and scaling
        // does not shift the centre on x.
        sprite.setOrigin(sprite.getWidth() / 2, 0f);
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
        Vector2 position = entity.getBottomPosition();
        Tween.to(sprite, SpriteAccessor.POSITION_Y, 1.0f)
            .target(position.y)
            .start(tweenManager);
    }

    public void slideOut() {
        tweenManager.killTarget(sprite, SpriteAccessor.POSITION_Y);
        // The floor of 1 on the scale keeps the target at least one unscaled height below the
        // bottom edge when the static scale is under 1.
        float scale = Math.max(entity.state.screen.getStaticScale(), 1f);
        Tween.to(sprite, SpriteAccessor.POSITION_Y, 1.0f)
            .target(-Gdx.graphics.getHeight() / 2.0f - sprite.getHeight() * scale)
            .start(tweenManager);
    }

    public void enable() {
        tweenManager.killTarget(sprite, SpriteAccessor.SCALE_Y);
        tweenManager.killTarget(sprite, SpriteAccessor.COLOR_RGBA);
        // Restores the y scale to the static scale in 0.25 seconds, from whatever value disable()
        // froze it at.
        Tween.to(sprite, SpriteAccessor.SCALE_Y, 0.25f)
            .target(entity.state.screen.getStaticScale())
            .start(tweenManager);
        // Starts after the 0.25 second reset, so it swings from the static scale to 80% of it and
        // back without end, pausing 1.25 seconds between swings. The first and third pieces pause
        // 1.0 and 1.5 seconds, so the three drift out of step.
        Tween.to(sprite, SpriteAccessor.SCALE_Y, 1.0f)
            .delay(0.25f)
            .target(entity.state.screen.getStaticScale() * 0.8f)
            .repeatYoyo(Tween.INFINITY, 1.25f)
            .start(tweenManager);
        // Brings all four color channels, alpha included, back to white and opaque over one
        // second.
        Tween.to(sprite, SpriteAccessor.COLOR_RGBA, 1.0f)
            .target(1.0f, 1.0f, 1.0f, 1.0f)
            .start(tweenManager);
    }

    public void disable() {
        // Killing SCALE_Y stops the endless pulse. The current y scale is left as it is.
        tweenManager.killTarget(sprite, SpriteAccessor.SCALE_Y);
        tweenManager.killTarget(sprite, SpriteAccessor.COLOR_RGBA);
        // Dims to grey 0.2 with alpha 0.8 over one second.
        Tween.to(sprite, SpriteAccessor.COLOR_RGBA, 1.0f)
            .target(0.2f, 0.2f, 0.2f, 0.8f)
            .start(tweenManager);
    }

    @Override
    public void revert() {
        // All tweens on the sprite are killed, so none continues from the reset state.
        tweenManager.killTarget(sprite);
        float scale = entity.state.screen.getStaticScale();
        sprite.setAlpha(0f);
        sprite.setScale(scale);
        Vector2 position = entity.getBottomPosition();
        sprite.setPosition(position.x - sprite.getWidth() / 2 - entity.lineRenderer.sprite.getWidth() * 0.275f * scale, - Gdx.graphics.getHeight() / 2.0f - sprite.getHeight() * scale);
    }
}
