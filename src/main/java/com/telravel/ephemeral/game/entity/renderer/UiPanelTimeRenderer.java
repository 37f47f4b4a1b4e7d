/*
 * Shows the player's time as centred text near the panel's right corner, in translucent grey while
 * time is stopped and in white while it runs. update() reformats the text only when the time value
 * changes. onTimeStopped and onTimeStarted fade between the two colours over half a second.
 */
package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.FontRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.UiPanel;
import com.telravel.ephemeral.tween.accessor.ColorAccessor;

public class UiPanelTimeRenderer extends FontRenderer {
    private static final float FONT_TIME_SCALE = 1.1f;
    private static final Color FONT_TIME_COLOR_STOPPED = new Color(0.5f, 0.5f, 0.5f, 0.5f);
    private static final Color FONT_TIME_COLOR_STARTED = Color.WHITE;

    public UiPanel entity;

    private float textValue;

    public UiPanelTimeRenderer(UiPanel entity) {
        super(((GameScreen) entity.state.screen).renderers,
                ((GameScreen) entity.state.screen).tweenManager,
                ((GameScreen) entity.state.screen).game.assetManager,
                EphemeralGame.ASSET_FONT);
        this.entity = entity;

        final float staticScale = entity.state.screen.getStaticScale();
        final Sprite cornerRightSprite = entity.cornerRightRenderer.sprite;
        final Sprite baseSprite = entity.baseRenderer.sprite;

        scale.set(FONT_TIME_SCALE * staticScale, FONT_TIME_SCALE * staticScale);
        // Placed 0.27 of the corner sprite's width to the left of that sprite and 0.19 of the base
        // height up, in a centred box 0.15 of the base width wide.
        position.set(cornerRightSprite.getX() - (cornerRightSprite.getWidth() * 0.27f),
                baseSprite.getY() + (baseSprite.getHeight() * 0.19f));
        // Starts in the stopped colour, and the text stays at 00:00 until player.time first
        // differs from 0.
        color.set(FONT_TIME_COLOR_STOPPED);
        width = baseSprite.getWidth() * 0.15f;
        alignment = Align.center;

        textValue = 0;

        stringBuilder = new com.badlogic.gdx.utils.StringBuilder("00:00");
    }

    public void onTimeStopped() {
        Tween.to(color, ColorAccessor.RGBA, 0.5f)
                .target(FONT_TIME_COLOR_STOPPED.r, FONT_TIME_COLOR_STOPPED.g,
                        FONT_TIME_COLOR_STOPPED.b, FONT_TIME_COLOR_STOPPED.a)
                .start(tweenManager);
    }

    public void onTimeStarted() {
        Tween.to(color, ColorAccessor.RGBA, 0.5f)
                .target(FONT_TIME_COLOR_STARTED.r, FONT_TIME_COLOR_STARTED.g,
                        FONT_TIME_COLOR_STARTED.b, FONT_TIME_COLOR_STARTED.a)
                .start(tweenManager);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // Exact float comparison: any change in player.time, however small, triggers reformatting,
        // while an unchanged value costs nothing per frame.
        if (entity.player.time != textValue) {
            textValue = entity.player.time;
            setFormattedTimeValue(textValue);
        }
    }
}
