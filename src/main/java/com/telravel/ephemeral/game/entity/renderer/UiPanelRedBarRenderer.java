/*
 * Draws one segment of the panel's red bar and picks its atlas region and its place on the panel
 * base sprite from the segment index. appear() and disappear() fade the segment's alpha over one
 * second. Each first cancels any running tween on the sprite so the two fades never compete, and
 * when a disappear fade completes, the callback stops the renderer.
 */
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

public class UiPanelRedBarRenderer extends SpriteRenderer implements TweenCallback {
    private static final String REGION_PANEL_BAR_RED_FIRST = "panel_bar_red_first";
    private static final String REGION_PANEL_BAR_RED_SECOND = "panel_bar_red_second";
    private static final String REGION_PANEL_BAR_RED_NEXT = "panel_bar_red_next";

    public UiPanel entity;

    private int index;

    public UiPanelRedBarRenderer(UiPanel entity, int index) {
        super(((GameScreen) entity.state.screen).renderers,
                ((GameScreen) entity.state.screen).tweenManager,
                ((GameScreen) entity.state.screen).game.assetManager,
                EphemeralGame.ASSET_ATLAS_GAME, getRegionName(index));
        this.entity = entity;

        final float staticScale = entity.state.screen.getStaticScale();
        final Sprite baseSprite = entity.baseRenderer.sprite;
        float spriteX;
        float spriteY;

        // Segments 0 and 1 have fixed spots; from index 2 on, segments share one row, each 0.033
        // of the base width further right, e.g. index 3 starts at 0.057 + 0.099 = 0.156 of the
        // width.
        switch (index) {
            case 0:
                spriteX = baseSprite.getX()
                        + (baseSprite.getWidth() * 0.09f);
                spriteY = baseSprite.getY()
                        + (baseSprite.getHeight() * 0.75f);
                break;
            case 1:
                spriteX = baseSprite.getX()
                        + (baseSprite.getWidth() * 0.115f);
                spriteY = baseSprite.getY()
                        + (baseSprite.getHeight() * 0.682f);
                break;
            default:
                spriteX = baseSprite.getX()
                        + (baseSprite.getWidth() * (0.057f
                        + (index * 0.033f)));
                spriteY = baseSprite.getY()
                        + (baseSprite.getHeight() * 0.535f);
                break;
        }

        sprite.setOriginCenter();
        // Only the size is scaled by staticScale; the position is taken directly from the base
        // sprite's bounds.
        sprite.setBounds(spriteX, spriteY, sprite.getWidth() * staticScale,
                sprite.getHeight() * staticScale);
    }

    /**
     * Static because it is evaluated in the super(...) arguments, before the instance exists;
     * indexes 0 and 1 get their own regions, and every other index, negatives included, shares the
     * next region.
     */
    private static String getRegionName(int index) {
        switch (index) {
            case 0:
                return REGION_PANEL_BAR_RED_FIRST;
            case 1:
                return REGION_PANEL_BAR_RED_SECOND;
            default:
                return REGION_PANEL_BAR_RED_NEXT;
        }
    }

    public void appear() {
        tweenManager.killTarget(sprite);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1f).target(1f).start(tweenManager);
    }

    public void disappear() {
        tweenManager.killTarget(sprite);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1f).target(0f).setCallback(this)
                .start(tweenManager);
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        stop();
    }
}
