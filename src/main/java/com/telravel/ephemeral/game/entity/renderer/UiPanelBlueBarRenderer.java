package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.UiPanel;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

/**
 * One bar of the blue bar row on the panel. Index 0 is shown at once, and higher indexes start
 * hidden until appear is called.
 */
public class UiPanelBlueBarRenderer extends SpriteRenderer implements TweenCallback
{
    public UiPanel entity;

    /**
     * The index of this sprite
     */
    private int index;

    /**
     * Sprite region name for the first blue bar.
     */
    private static final String REGION_PANEL_BAR_BLUE_FIRST = "panel_bar_blue_first";

    /**
     * Sprite region name for the second blue bar.
     */
    private static final String REGION_PANEL_BAR_BLUE_SECOND = "panel_bar_blue_second";

    /**
     * Sprite region name for all following blue bars.
     */
    private static final String REGION_PANEL_BAR_BLUE_NEXT = "panel_bar_blue_next";

    /**
     * Constructor
     *
     * @param entity Associated entity
     * @param index Index of the sprite
     */
    public UiPanelBlueBarRenderer(UiPanel entity, int index)
    {
        super(((GameScreen) entity.state.screen).renderers, ((GameScreen) entity.state.screen).tweenManager, ((GameScreen) entity.state.screen).game.assetManager, EphemeralGame.ASSET_ATLAS_GAME, getRegionName(index));
        this.entity = entity;

        // scale the sprite depending on the size of the screen
        float scale = entity.state.screen.getStaticScale();
        // The entity's baseRenderer must already be built, since bars are placed from its bounds.
        Sprite base = entity.baseRenderer.sprite;

        float x;
        float y;

        // positions the bar depending on the index
        switch (index) {
        case 0:
            // The base is centred on 0, so -base.getX() is its right edge. Each bar's right edge
            // sits a fraction of the base width to the left of it.
            x = -base.getX() - base.getWidth() * 0.09F - sprite.getRegionWidth() * scale;
            y = base.getY() + base.getHeight() * 0.75F;
            break;

        case 1:
            x = -base.getX() - base.getWidth() * 0.115F - sprite.getRegionWidth() * scale;
            y = base.getY() + base.getHeight() * 0.682F;
            break;

        default:
            // Every index from 2 on moves 0.033 of the base width further left: index 2 → 0.123,
            // index 3 → 0.156. Negative indexes also fall here.
            x = -base.getX() - base.getWidth() * (0.057F + index * 0.033F) - sprite.getRegionWidth() * scale;
            y = base.getY() + base.getHeight() * 0.535F;
        }

        sprite.setColor(1.0F, 1.0F, 1.0F, index == 0 ? 1.0F : 0.0F);
        sprite.setOriginCenter();
        sprite.setBounds(x, y, sprite.getWidth() * scale, sprite.getHeight() * scale);
    }

    /**
     * Returns the region name based on the index of this blue bar
     *
     * @param index Indx to retrieve
     * @return Region name for the index
     */
    private static String getRegionName(int index)
    {
        switch (index) {
        case 0:
            return REGION_PANEL_BAR_BLUE_FIRST;

        case 1:
            return REGION_PANEL_BAR_BLUE_SECOND;

        default:
            return REGION_PANEL_BAR_BLUE_NEXT;
        }
    }

    /**
     * Appear animation. Fades in the sprite
     */
    public void appear()
    {
        // Killing first stops a running disappear from calling stop after the bar has started
        // fading back in.
        tweenManager.killTarget(sprite);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1.0F).target(1.0F).start(tweenManager);
    }

    /**
     * Disappear animation, fades out the sprite and stops it once finished
     */
    public void disappear()
    {
        tweenManager.killTarget(sprite);
        // Only the fade-out has a callback, so the bar stops being drawn once it is fully
        // transparent.
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1.0F).target(0.0F).setCallback(this).start(tweenManager);
    }

    @Override
    public void onEvent(int type, BaseTween<?> tween)
    {
        stop();
    }
}
