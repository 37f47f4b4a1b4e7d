package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.UiMilestoneNotification;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

/**
 * Short "in a row" praise text that pops up in the screen centre and fades away.
 */
public class UiMilestoneNotificationRenderer extends SpriteRenderer implements TweenCallback
{
    public UiMilestoneNotification entity;

    /**
     * Region for the first milestone
     */
    public static final String REGION_IN_ROW_MILESTONE_1 = "nice";

    /**
     * Region for the second milestone
     */
    public static final String REGION_IN_ROW_MILESTONE_2 = "good";

    /**
     * Region for the third milestone
     */
    public static final String REGION_IN_ROW_MILESTONE_3 = "excellent";

    /**
     * Region for the fourth milestone
     */
    public static final String REGION_IN_ROW_MILESTONE_4 = "outstanding";

    /**
     * Region for the fifth milestone
     */
    public static final String REGION_IN_ROW_MILESTONE_5 = "incredible";

    /**
     * Region for the sixth milestone
     */
    public static final String REGION_IN_ROW_MILESTONE_6 = "unstoppable";

    /**
     * Region for the seventh milestone
     */
    public static final String REGION_IN_ROW_MILESTONE_7 = "insane";

    /**
     * Constructor
     *
     * @param entity Associated entity
     * @param region Sprite region to use
     */
    public UiMilestoneNotificationRenderer(UiMilestoneNotification entity, String region)
    {
        super(((GameScreen) entity.state.screen).renderers, ((GameScreen) entity.state.screen).tweenManager, ((GameScreen) entity.state.screen).game.assetManager, EphemeralGame.ASSET_ATLAS_GAME, region);

        this.entity = entity;

        sprite.setAlpha(0.0F);
    }

    /**
     * Creates a tween that displays the text for a short amount of time
     */
    public void appear()
    {
        start();

        // scale sprite depending on the size of the screen
        float scale = entity.state.screen.getStaticScale();

        tweenManager.killTarget(sprite);
        // Size comes from the region size times the screen scale, so the tweened scale below stays
        // relative to 1.0.
        sprite.setSize(sprite.getRegionWidth() * scale, sprite.getRegionHeight() * scale);

        // set the original values
        sprite.setScale(0.75F);
        sprite.setColor(1.0F, 1.0F, 1.0F, 0.0F);
        // Origin is set after setSize so it matches the new size and the scale tween grows the
        // text from its centre.
        sprite.setOriginCenter();
        sprite.setCenter(0.0F, 0.0F);

        // The follwoing creates a multi track tween timeline

        /*
         * The track sequence consists of the following:
         *
         * t = 0s     : this are the two starting tracks of the timeline .. fade in + scale up
         * t = 0.5s   :  .. these are the ending tracks ..
         * t = 0.5s   :  the sprite is displayed ...
         * t = 1s     :  the sprite is no longer displayed ... track fade out + track scale down
         * t = 1.5s   :  this are the ending tracks ..
         *
         */
        Timeline.createSequence()
                .push(Timeline.createParallel()
                              .push(Tween.to(sprite, SpriteAccessor.COLOR_A, 0.5F).target(1.0F))
                              .push(Tween.to(sprite, SpriteAccessor.SCALE_XY, 0.5F).target(1.0F))
                )
                .pushPause(0.5F)
                .push(Timeline.createParallel()
                              .push(Tween.to(sprite, SpriteAccessor.COLOR_A, 0.5F).target(0.0F))
                              .push(Tween.to(sprite, SpriteAccessor.SCALE_XY, 0.5F).target(0.75F))
                )
                .setCallback(this)
                .start(tweenManager);
    }

    @Override
    public void onEvent(int type, BaseTween<?> tween)
    {
        // Runs once the whole sequence completes and hides the text until the next appear.
        stop();
    }
}
