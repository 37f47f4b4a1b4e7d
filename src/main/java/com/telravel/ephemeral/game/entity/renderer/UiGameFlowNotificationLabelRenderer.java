package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.UiGameFlowNotification;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

/**
 * Centre text for the countdown steps and the "you failed" notice. Each display slides in from the
 * right, fades in, then slides out to the left.
 */
public class UiGameFlowNotificationLabelRenderer extends SpriteRenderer implements TweenCallback
{
    public UiGameFlowNotification entity;

    /**
     * Tween indicator for the first countdown
     */
    public static final int TWEEN_CD_1 = 0;

    /**
     * Tween indicator for the second countdown
     */
    public static final int TWEEN_CD_2 = 1;

    /**
     * Tween indicator for the third countdown
     */
    public static final int TWEEN_CD_3 = 2;

    /**
     * Tween indicator for the "you failed" indication
     */
    public static final int TWEEN_YOU_FAILED = 3;

    /**
     * Region used for the center text while the game starts
     */
    public static final String REGION_FLOW_1 = "cd1";

    /**
     * Region used for the center text while the game starts
     */
    public static final String REGION_FLOW_2 = "cd2";

    /**
     * Region used for the center text while the game starts
     */
    public static final String REGION_FLOW_3 = "cd3";

    /**
     * Region used for the "you failed" gameover text
     */
    public static final String REGION_YOU_FAILED = "you_failed";

    /**
     * Constructor
     *
     * @param entity Associated entity
     * @param region Region to use
     */
    public UiGameFlowNotificationLabelRenderer(UiGameFlowNotification entity, String region)
    {
        super(((GameScreen) entity.state.screen).renderers, ((GameScreen) entity.state.screen).tweenManager, ((GameScreen) entity.state.screen).game.assetManager, EphemeralGame.ASSET_ATLAS_GAME, region);
        this.entity = entity;

        sprite.setAlpha(0.0F);
        sprite.setOriginCenter();
        // Scale follows screen width, e.g. 688 / 344 * 0.75 = 1.5. revert repeats the same
        // formula, so both must change together.
        sprite.setScale((Gdx.graphics.getWidth() / 344.0F) * 0.75F);
    }

    /**
     * Starts the sprite and creates a tween that performs one of the countdown steps
     *
     * @param step Step to execute
     */
    public void showCountdownStep(final int step)
    {
        start();

        ((GameScreen) entity.state.screen).audio.onCountdown();

        // set initial values
        sprite.setColor(1.0F, 1.0F, 1.0F, 0.0F);
        // Each show starts transparent, centred on the right screen edge.
        sprite.setCenter(Gdx.graphics.getWidth() / 2.0F, 0.0F);

        // The following creates a tween timeline that looks like the following:
        /*
         * The track sequence consists of the following:
         *
         * t = 0s      : fade in + move from right of screen to middle of screen starts
         * t = 0.667s  : fade in ends, fade out + move from middle to left of screen off screen starts
         * t = 1.333s  : fade out + move from middle to left of screen off screen ends
         *
         */
        // create the movement in animations
        Tween in1 = Tween.to(sprite, SpriteAccessor.POSITION_X, 0.667F).target(-sprite.getWidth() / 2.0F).ease(TweenEquations.easeOutExpo);
        Tween in2 = Tween.to(sprite, SpriteAccessor.COLOR_A, 0.667F).target(1.0F).ease(TweenEquations.easeOutExpo);
        Timeline in = Timeline.createParallel().push(in1).push(in2);

        // create the movement out animations
        Tween out1 = Tween.to(sprite, SpriteAccessor.POSITION_X, 0.667F).target(-Gdx.graphics.getWidth() / 2.0F - sprite.getWidth() / 2.0F).ease(TweenEquations.easeInExpo);
        Tween out2 = Tween.to(sprite, SpriteAccessor.COLOR_A, 0.667F).target(0.0F).ease(TweenEquations.easeInExpo);
        Timeline out = Timeline.createParallel().push(out1).push(out2);

        // create the sequence timeline
        Timeline.createSequence()
                .push(in)
                .push(out)
                .setUserData(step)
                .setCallback(this)
                .start(tweenManager);
    }

    /**
     * Starts the sprite and creates a tween that animates the "you failed" indication
     */
    public void showYouFailed()
    {
        start();

        // Clears a running countdown timeline so its callback cannot report a step after the
        // failure notice has started.
        tweenManager.killTarget(sprite);

        // set initial values
        sprite.setColor(1.0F, 1.0F, 1.0F, 0.0F);
        sprite.setCenter(Gdx.graphics.getWidth() / 2.0F, 0.0F);

        // The following creates a tween timeline that looks like the following:
        /*
         * The track sequence consists of the following:
         *
         * t = 0s   : fade in + move from right of screen to middle of screen starts
         * t = 1s   : fade in + move from right of screen to middle of screen ends
         * t = 1s   : the text just exists ...
         * t = 3s   : fade out + move from middle to left of screen off screen starts
         * t = 4 s  : fade out + move from middle to left of screen off screen ends
         *
         */
        // create the movement in animations
        Tween in1 = Tween.to(sprite, SpriteAccessor.POSITION_X, 1.0F).target(-sprite.getWidth() / 2.0F).ease(TweenEquations.easeOutExpo);
        Tween in2 = Tween.to(sprite, SpriteAccessor.COLOR_A, 1.0F).target(1.0F).ease(TweenEquations.easeOutExpo);
        Timeline in = Timeline.createParallel().push(in1).push(in2);

        // create the movement out animations
        Tween out1 = Tween.to(sprite, SpriteAccessor.POSITION_X, 1.0F).target(-Gdx.graphics.getWidth() / 2.0F - sprite.getWidth() / 2.0F).ease(TweenEquations.easeInExpo);
        Tween out2 = Tween.to(sprite, SpriteAccessor.COLOR_A, 1.0F).target(0.0F).ease(TweenEquations.easeInExpo);
        Timeline out = Timeline.createParallel().push(out1).push(out2);

        // create the sequence timeline
        Timeline.createSequence()
                .push(in)
                .pushPause(2.0F)
                .push(out)
                .setCallback(this)
                .setUserData(TWEEN_YOU_FAILED)
                .start(tweenManager);
    }

    @Override
    public void onEvent(int type, BaseTween<?> tween)
    {
        // Stops before notifying the entity, so the entity may start this renderer again from
        // inside its callback.
        stop();

        // User data must be one of the TWEEN_* values. A countdown step of 3 equals
        // TWEEN_YOU_FAILED and is reported as game over, and any other value reaches no case.
        switch ((Integer) tween.getUserData()) {
        case TWEEN_CD_1:
        case TWEEN_CD_2:
        case TWEEN_CD_3:
            entity.onCountdownStepFinished((Integer) tween.getUserData());
            break;

        case TWEEN_YOU_FAILED:
            entity.onGameOverNotificationFinished();
            break;
        }
    }

    @Override
    public void revert()
    {
        // Puts the sprite back in its constructor state: transparent, centred origin, same
        // width-based scale.
        tweenManager.killTarget(sprite);
        sprite.setAlpha(0.0F);
        sprite.setOriginCenter();
        sprite.setScale((Gdx.graphics.getWidth() / 344.0F) * 0.75F);

        super.revert();
    }
}
