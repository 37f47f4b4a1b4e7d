/*
 * Drives one sprite of the leaderboards button through fades, vertical slides and an enabled or
 * dimmed look, all as tweens on the screen's shared tween manager. The sprite comes from the menu
 * atlas and is pinned at its bottom centre. Each method first kills the running tweens of the
 * property it is about to animate, so a later call replaces an earlier one of the same kind.
 * revert() puts the sprite back to a hidden start below the screen, and slideIn() then moves it up
 * to the entity's bottom position.
 */
package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.LeaderboardsButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class LeaderboardsButtonFirstRenderer extends SpriteRenderer {

    //---------------------------------------------
    // CONSTANTS
    //---------------------------------------------

    private static final String REGION_LEADERBOARDS_1 = "leaderboards_first";

    //---------------------------------------------
    // ATTRIBUTES
    //---------------------------------------------

    public final LeaderboardsButton entity;

    //---------------------------------------------
    // CONSTRUCTORS
    //---------------------------------------------

    public LeaderboardsButtonFirstRenderer(LeaderboardsButton entity) {
        super(
            entity.state.screen.renderers,
            entity.state.screen.tweenManager,
            entity.state.screen.game.assetManager,
            EphemeralGame.ASSET_ATLAS_MENU,
            REGION_LEADERBOARDS_1);
        this.entity = entity;
        // The origin is the bottom centre, so the y-scale pulse in enable() stretches and squashes
        // the sprite upward from its base, and any scale keeps it centred on x.
        sprite.setOrigin(sprite.getWidth() / 2, 0f);
    }

    //---------------------------------------------
    // PUBLIC METHODS
    //---------------------------------------------

    public void startAppearTween() {
        // Earlier alpha tweens are killed first so a pending appear or disappear cannot keep
        // running against the new target.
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
        // Flooring the scale at 1 keeps the target at least one unscaled height below the bottom
        // edge when the static scale is under 1. With screen height 800, sprite height 100 and
        // static scale 0.5, the target is -400 - 100 = -500.
        float scale = Math.max(entity.state.screen.getStaticScale(), 1f);
        Tween.to(sprite, SpriteAccessor.POSITION_Y, 1.0f)
            .target(-Gdx.graphics.getHeight() / 2.0f - sprite.getHeight() * scale)
            .start(tweenManager);
    }

    public void enable() {
        tweenManager.killTarget(sprite, SpriteAccessor.SCALE_Y);
        tweenManager.killTarget(sprite, SpriteAccessor.COLOR_RGBA);
        // A quick 0.25 second tween brings the y scale back to the static scale from wherever
        // disable() left it.
        Tween.to(sprite, SpriteAccessor.SCALE_Y, 0.25f)
            .target(entity.state.screen.getStaticScale())
            .start(tweenManager);
        // The pulse waits 0.25 seconds, the length of the first tween, so it starts from the
        // static scale. With static scale 1.5 it swings between 1.5 and 1.2, pausing 1 second
        // between swings, until SCALE_Y is killed.
        Tween.to(sprite, SpriteAccessor.SCALE_Y, 1.0f)
            .delay(0.25f)
            .target(entity.state.screen.getStaticScale() * 0.8f)
            .repeatYoyo(Tween.INFINITY, 1.0f)
            .start(tweenManager);
        Tween.to(sprite, SpriteAccessor.COLOR_RGBA, 1.0f)
            .target(1.0f, 1.0f, 1.0f, 1.0f)
            .start(tweenManager);
    }

    /**
     * This also stops the endless yoyo from enable(). The y scale stays wherever it was when
     * the tween was killed.
     */
    public void disable() {
        tweenManager.killTarget(sprite, SpriteAccessor.SCALE_Y);
        tweenManager.killTarget(sprite, SpriteAccessor.COLOR_RGBA);
        Tween.to(sprite, SpriteAccessor.COLOR_RGBA, 1.0f)
            .target(0.2f, 0.2f, 0.2f, 0.8f)
            .start(tweenManager);
    }

    @Override
    public void revert() {
        // Every tween on the sprite is killed before the reset, so none goes on from the reset
        // values.
        tweenManager.killTarget(sprite);
        float scale = entity.state.screen.getStaticScale();
        sprite.setAlpha(0f);
        sprite.setScale(scale);
        Vector2 position = entity.getBottomPosition();
        // x centres the unscaled width on the bottom position, which holds at any scale because
        // the origin is at half width. y is the same below-screen spot slideOut() aims for, but
        // without the floor of 1 on the scale.
        sprite.setPosition(position.x - sprite.getWidth() / 2, - Gdx.graphics.getHeight() / 2.0f - sprite.getHeight() * scale);
    }
}
