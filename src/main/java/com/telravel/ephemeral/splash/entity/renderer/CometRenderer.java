/*
 * Draws a comet sprite from the splash atlas that begins fully transparent just past one side of
 * the screen and drifts to a point past the other side. The constructor fixes both endpoints, with
 * small random vertical offsets, and turns the sprite to face along its path. startAppearTween and
 * startDisappearTween fade its alpha, and startFlyTween moves it at constant speed over 15
 * seconds, all on the screen's shared tween manager.
 */
package com.telravel.ephemeral.splash.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.splash.entity.Comet;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class CometRenderer extends SpriteRenderer {

    private static final String REGION_COMET = "comet";

    /**
     * Scratch vector used only to measure the flight angle, so no new vector is made there; being
     * static it is shared by every instance and holds nothing between calls.
     */
    private static final Vector2 TEMP_VEC2 = new Vector2();


    public Comet entity;

    private Vector2 cometStartPosition;
    private Vector2 cometEndPosition;

    public CometRenderer(Comet entity) {
        super(entity.state.screen.renderers, entity.state.screen.tweenManager, entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_SPLASH, REGION_COMET);
        this.entity = entity;

        float staticScale = entity.state.screen.getStaticScale();

        // Endpoints are pushed past x = ±width/2 by the larger scaled side, e.g. a 64x32 sprite at
        // scale 2 adds 128 pixels.
        float cometMaxDim = Math.max(sprite.getWidth() * staticScale, sprite.getHeight() * staticScale);
        // Start y is within 10% of screen height either side of 0, while the end y is 20 to 30%
        // below 0, so the comet always moves downward. Subtracting half the unscaled size turns
        // each centre point into the sprite's corner position.
        cometStartPosition = new Vector2(Gdx.graphics.getWidth() / 2f + cometMaxDim, Gdx.graphics.getHeight() * MathUtils.random(-0.1f, 0.1f)).sub(sprite.getWidth() / 2f, sprite.getHeight() / 2f);
        cometEndPosition = new Vector2(-Gdx.graphics.getWidth() / 2f - cometMaxDim, Gdx.graphics.getHeight() * MathUtils.random(-0.2f, -0.3f)).sub(sprite.getWidth() / 2f, sprite.getHeight() / 2f);

        sprite.setOriginCenter();
        sprite.setScale(staticScale);
        sprite.setPosition(cometStartPosition.x, cometStartPosition.y);

        // angle() gives the direction from start to end in degrees; the 90-degree offset turns the
        // sprite's vertical axis to lie along that direction.
        float angle = TEMP_VEC2.set(cometEndPosition).sub(cometStartPosition).angle();
        sprite.setRotation(angle - 90);

        sprite.setAlpha(0);
    }


    public void startAppearTween() {
        Tween.to(sprite, SpriteAccessor.COLOR_A, 3)
                .target(1)
                .start(tweenManager);
    }

    public void startDisappearTween() {
        Tween.to(sprite, SpriteAccessor.COLOR_A, 0.5f)
                .target(0)
                .start(tweenManager);
    }

    public void startFlyTween() {
        // easeNone keeps the speed constant toward the end point fixed in the constructor.
        Tween.to(sprite, SpriteAccessor.POSITION_XY, 15)
                .target(cometEndPosition.x, cometEndPosition.y)
                .ease(TweenEquations.easeNone)
                .start(tweenManager);
    }
}
