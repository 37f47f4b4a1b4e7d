package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.SpaceBackground;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

/**
 * Moving asteroid that drifts from right to left, rising as it goes and spinning without end; each
 * pass picks a new random scale, height and speed.
 */
public class SpaceBackgroundAsteroidRenderer extends SpriteRenderer implements TweenCallback
{
    public final SpaceBackground entity;

    /**
     * The minimum initial y value
     */
    private static final float MIN_START_Y = -0.35F;

    /**
     * The maximum initial y value
     */
    private static final float MAX_START_Y = -0.225F;

    /**
     * The minimum possible scale of the asteroids
     */
    private static final float MIN_SCALE = 0.625F;

    /**
     * The maximum possible scale of the asteroids
     */
    private static final float MAX_SCALE = 1.25F;

    /**
     * The minimum time an asteroid can take to move across the screen
     */
    private static final float MIN_TIME_MOVE = 10.0F;

    /**
     * The maximum time an asteroid can take to move across the screen
     */
    private static final float MAX_TIME_MOVE = 15.0F;

    /**
     * The minimal time it can take to rotate 360 degrees
     */
    private static final float MIN_TIME_ROTATION = 7.0F;

    /**
     * The maximal time it can take to rotate 360 degrees
     */
    private static final float MAX_TIME_ROTATION = 20.0F;

    /**
     * Region used for the asteroids
     */
    private static final String[] REGION_ASTEROID = {"asteroid_1_sprite", "asteroid_2_sprite", "asteroid_3_sprite", "asteroid_4_sprite"};

    /**
     * Constructor
     *
     * @param entity Associated entity
     */
    public SpaceBackgroundAsteroidRenderer(SpaceBackground entity)
    {
        // One of the four asteroid regions is picked at random; MathUtils.random(3) includes 3, so
        // every entry can be chosen.
        super(((GameScreen) entity.state.screen).renderers, ((GameScreen) entity.state.screen).tweenManager, ((GameScreen) entity.state.screen).game.assetManager, EphemeralGame.ASSET_ATLAS_MODEL, REGION_ASTEROID[MathUtils.random(REGION_ASTEROID.length - 1)]);

        this.entity = entity;

        sprite.setOriginCenter();
    }

    /**
     * Starts rendering the asteroid with random rotation, scaling and movement
     * The asteroids start off the screen and rotate and move through the screen
     */
    public void start(float interpolation)
    {
        // Interpolation in [0, 1] places the asteroid that far along its path. Passing a value
        // above 0 lets asteroids be spread across the screen at startup instead of all entering
        // from the edge.
        start();
        reset(interpolation);
    }

    /**
     * Resets the asteroid, scaling, rotating and moving it to a new random setting
     *
     * @param interpolation Interpolation time of the new settings
     */
    private void reset(float interpolation)
    {
        // reset asteroid to default
        sprite.setRotation(0.0F);

        // Random scale is multiplied by the screen scale, so asteroid size follows the screen.
        float screenScale = ((GameScreen) entity.state.screen).getStaticScale();

        // set random scale
        sprite.setScale(MathUtils.random(MIN_SCALE, MAX_SCALE) * screenScale);

        // create random start / finish position
        float startX = Gdx.graphics.getWidth() / 2.0F + sprite.getWidth();
        float finishX = -(Gdx.graphics.getWidth() / 2.0F) - sprite.getWidth() * sprite.getScaleX();

        float diffX = finishX - startX;

        // Start height is a fraction of the screen height, and the asteroid always rises by a
        // quarter of it. For a height of 800 it starts between -280 and -180 and finishes 200
        // higher.
        float startY = Gdx.graphics.getHeight() * MathUtils.random(MIN_START_Y, MAX_START_Y);
        float finishY = startY + Gdx.graphics.getHeight() * 0.25F;

        float diffY = finishY - startY;

        // interpolate the start position
        sprite.setPosition(diffX * interpolation + startX, diffY * interpolation + startY);

        // Removes the previous pass's move and spin tweens so that two rotations or moves never
        // stack on the sprite.
        tweenManager.killTarget(sprite);

        // Only the remaining share of the travel time is used. At interpolation 0.5 and a 12 s
        // pick the asteroid needs 6 s. This tween alone carries the callback, so each finished
        // pass triggers a new one.
        Tween.to(sprite, SpriteAccessor.POSITION_XY, MathUtils.random(MIN_TIME_MOVE, MAX_TIME_MOVE) * (1.0F - interpolation)).target(finishX, finishY).setCallback(this).ease(TweenEquations.easeNone).start(tweenManager);
        // Rotation repeats forever and has no callback; it is only ended by killTarget in the next
        // reset.
        Tween.to(sprite, SpriteAccessor.ROTATION, MathUtils.random(MIN_TIME_ROTATION, MAX_TIME_ROTATION)).target(360.0F).repeat(Tween.INFINITY, 0.0F).ease(TweenEquations.easeNone).start(tweenManager);
    }

    @Override
    public void onEvent(int type, BaseTween<?> source)
    {
        // End of a pass: restart from the right edge with fresh random values.
        reset(0.0F);
    }
}
