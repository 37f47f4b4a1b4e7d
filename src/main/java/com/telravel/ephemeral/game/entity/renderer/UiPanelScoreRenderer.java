/*
 * Shows the player's score as text on the panel base and animates its colour and size. update()
 * rebuilds the text only when the score differs from the value last shown. The activate and
 * deactivate methods set a mode colour for the text to settle on. onChange flashes the text in a
 * gain or loss colour, squeezes it, then returns it to that mode colour and full size.
 */
package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.Timeline;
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
import com.telravel.ephemeral.tween.accessor.Vector2Accessor;

public class UiPanelScoreRenderer extends FontRenderer {
    private static final float FONT_SCORE_SCALE = 1f;
    private static final Color FONT_SCORE_REGULAR_COLOR = Color.WHITE;
    private static final Color FONT_SCORE_CONTINUOUS_INCREASE_COLOR = Color.GREEN;
    private static final Color FONT_SCORE_CONTINUOUS_DECREASE_COLOR = new Color(1f, 0f, 0f, 0.25f);
    private static final Color FONT_INCREASE_COLOR = new Color(1f, 1f, 0f, 1f);
    private static final Color FONT_DECREASE_COLOR = Color.BLACK;

    public UiPanel entity;

    /**
     * Private copy of the colour the text returns to after a flash; because it is a copy, set()
     * calls on it never alter the shared Color.WHITE or Color.GREEN constants.
     */
    private Color currentRegularColor;

    private long textValue;

    public UiPanelScoreRenderer(UiPanel entity) {
        super(((GameScreen) entity.state.screen).renderers,
                ((GameScreen) entity.state.screen).tweenManager,
                ((GameScreen) entity.state.screen).game.assetManager,
                EphemeralGame.ASSET_FONT);
        this.entity = entity;

        final float staticScale = entity.state.screen.getStaticScale();
        final Sprite baseSprite = entity.baseRenderer.sprite;

        scale.set(FONT_SCORE_SCALE * staticScale, FONT_SCORE_SCALE * staticScale);
        // The text box starts 0.15 of the base width from its left edge and 0.41 of its height up,
        // spans 0.22 of the width and is left-aligned.
        position.set(baseSprite.getX() + (baseSprite.getWidth() * 0.15f),
                baseSprite.getY() + (baseSprite.getHeight() * 0.41f));
        color.set(FONT_SCORE_REGULAR_COLOR);
        currentRegularColor = new Color(color);

        width = baseSprite.getWidth() * 0.22f;
        alignment = Align.left;

        textValue = 0;

        stringBuilder = new com.badlogic.gdx.utils.StringBuilder();
        stringBuilder.setLength(0);
        stringBuilder.append(textValue);
    }

    /**
     * Each mode method records the new mode colour first, then cancels any running colour tween so
     * an older end value cannot override it, and fades to the new colour in 0.25 s.
     */
    public void activateContinuousIncrease() {
        currentRegularColor.set(FONT_SCORE_CONTINUOUS_INCREASE_COLOR);

        tweenManager.killTarget(color, ColorAccessor.RGBA);
        Tween.to(color, ColorAccessor.RGBA, 0.25f)
                .target(currentRegularColor.r, currentRegularColor.g, currentRegularColor.b,
                        currentRegularColor.a).start(tweenManager);
    }

    public void activateContinuousDecrease() {
        currentRegularColor.set(FONT_SCORE_CONTINUOUS_DECREASE_COLOR);

        tweenManager.killTarget(color, ColorAccessor.RGBA);
        Tween.to(color, ColorAccessor.RGBA, 0.25f)
                .target(currentRegularColor.r, currentRegularColor.g, currentRegularColor.b,
                        currentRegularColor.a).start(tweenManager);
    }

    public void deactivateContinuousMode() {
        currentRegularColor.set(FONT_SCORE_REGULAR_COLOR);

        tweenManager.killTarget(color, ColorAccessor.RGBA);
        Tween.to(color, ColorAccessor.RGBA, 0.25f)
                .target(currentRegularColor.r, currentRegularColor.g, currentRegularColor.b,
                        currentRegularColor.a).start(tweenManager);
    }

    public void onChange(long change) {
        // Any positive change flashes yellow; zero or a negative change flashes black.
        color.set((change > 0) ? FONT_INCREASE_COLOR : FONT_DECREASE_COLOR);

        final Color regularColor = currentRegularColor;
        final float staticScale = entity.state.screen.getStaticScale();

        // Cancels colour tweens left over from an earlier flash or mode switch, which would
        // otherwise keep pulling the colour away from this flash.
        tweenManager.killTarget(color, ColorAccessor.RGBA);

        // Over 0.5 s in total, the text shrinks to 0.75 of its size while it holds the flash
        // colour, then grows back while fading to the mode colour read from currentRegularColor at
        // this call.
        Timeline.createSequence()
                .push(Tween.to(scale, Vector2Accessor.XY, 0.25f)
                        .target(FONT_SCORE_SCALE * 0.75f * staticScale,
                                FONT_SCORE_SCALE * 0.75f * staticScale))
                .push(Timeline.createParallel()
                        .push(Tween.to(scale, Vector2Accessor.XY, 0.25f)
                                .target(FONT_SCORE_SCALE * staticScale,
                                        FONT_SCORE_SCALE * staticScale))
                        .push(Tween.to(color, ColorAccessor.RGBA, 0.25f)
                                .target(regularColor.r, regularColor.g, regularColor.b,
                                        regularColor.a))).start(tweenManager);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // Comparing against the last value shown lets most frames skip rebuilding the reused
        // string buffer.
        if (entity.player.getScore() != textValue) {
            textValue = entity.player.getScore();
            stringBuilder.setLength(0);
            stringBuilder.append(textValue);
        }
    }
}
