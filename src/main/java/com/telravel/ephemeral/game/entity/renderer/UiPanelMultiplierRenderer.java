/*
 * Draws the player's multiplier as right-aligned text on the panel, placed relative to the base
 * sprite. update polls the multiplier each frame and rewrites the string only when it changes.
 * onChange flashes the text and pulses its scale. The three mode methods set the regular color the
 * text settles on: dark blue normally, green during a continuous increase, faint red during a
 * continuous decrease. currentRegularColor is shared state. onChange fades back to it, so a flash
 * during a continuous mode ends on that mode's color.
 */
package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.StringBuilder;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.FontRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.UiPanel;
import com.telravel.ephemeral.tween.accessor.ColorAccessor;
import com.telravel.ephemeral.tween.accessor.Vector2Accessor;

/**
 * Renders the multiplier of the {@link UiPanel} entity.
 */
public class UiPanelMultiplierRenderer extends FontRenderer {

	private static final float FONT_MULTIPLIER_SCALE = 1.5f;
	private static final Color FONT_MULTIPLIER_REGULAR_COLOR = new Color(0.f, 0.f, 0.47f, 1.f);
	private static final Color FONT_MULTIPLIER_CONTINUOUS_INCREASE_COLOR = Color.GREEN;
	/**
	 * Alpha 0.25 makes the text faint, not just red, while a continuous decrease is active.
	 */
	private static final Color FONT_MULTIPLIER_CONTINUOUS_DECREASE_COLOR = new Color(1.f, 0.f, 0f, 0.25f);
	private static final Color FONT_INCREASE_COLOR = new Color(1f, 1f, 0f, 1.f);
	private static final Color FONT_DECREASE_COLOR = Color.BLACK;

	/**
	 * A separate instance, so the set calls in the mode methods never change the color constants.
	 */
	private Color currentRegularColor;

	/** The entity attached to this component. */
	public UiPanel entity;

	private long textValue;

	public UiPanelMultiplierRenderer(UiPanel entity) {
		super(((GameScreen) entity.state.screen).renderers, ((GameScreen) entity.state.screen).tweenManager,
				((GameScreen) entity.state.screen).game.assetManager, EphemeralGame.ASSET_FONT);
		this.entity = entity;

		final float staticScale = entity.state.screen.getStaticScale();
		final Sprite baseSprite = entity.baseRenderer.sprite;
		scale.set(FONT_MULTIPLIER_SCALE * staticScale, FONT_MULTIPLIER_SCALE * staticScale);
		// Anchors the text 70 % across and 45 % up the base sprite; with right alignment inside a
		// width of 14 % of the base, growing numbers extend leftward.
		position.set(baseSprite.getX() + baseSprite.getWidth() * 0.7f, baseSprite.getY() + baseSprite.getHeight() * 0.45f);
		color.set(FONT_MULTIPLIER_REGULAR_COLOR);
		// Copies the start color, dark blue, as the first regular color.
		currentRegularColor = new Color(color);

		width = baseSprite.getWidth() * 0.14f;
		alignment = Align.right;

		textValue = 1L;
		stringBuilder = new StringBuilder();
		stringBuilder.setLength(0);
		stringBuilder.append(textValue);
	}

	/**
	 * Each mode switch records the new regular color, then fades to it over 0.25 s. It kills
	 * pending RGBA tweens first so an onChange fade-back cannot finish on the previous color.
	 */
	public void activateContinuousIncrease() {
		currentRegularColor.set(FONT_MULTIPLIER_CONTINUOUS_INCREASE_COLOR);
		tweenManager.killTarget(color, ColorAccessor.RGBA);
		Tween.to(color, ColorAccessor.RGBA, 0.25f).target(currentRegularColor.r, currentRegularColor.g, currentRegularColor.b, currentRegularColor.a).start(tweenManager);
	}

	/**
	 * Same steps as the increase mode, with the translucent red as target.
	 */
	public void activateContinuousDecrease() {
		currentRegularColor.set(FONT_MULTIPLIER_CONTINUOUS_DECREASE_COLOR);
		tweenManager.killTarget(color, ColorAccessor.RGBA);
		Tween.to(color, ColorAccessor.RGBA, 0.25f).target(currentRegularColor.r, currentRegularColor.g, currentRegularColor.b, currentRegularColor.a).start(tweenManager);
	}

	/**
	 * Returns the regular color to dark blue, fading from whatever color is showing.
	 */
	public void deactivateContinuousMode() {
			currentRegularColor.set(FONT_MULTIPLIER_REGULAR_COLOR);
			tweenManager.killTarget(color, ColorAccessor.RGBA);
		Tween.to(color, ColorAccessor.RGBA, 0.25f).target(currentRegularColor.r, currentRegularColor.g, currentRegularColor.b, currentRegularColor.a).start(tweenManager);
	}

	@Override
	public void update(final float delta) {
		super.update(delta);
		// Only a changed value clears and refills the builder, so steady frames cost no string
		// work.
		if (entity.player.getMultiplier() != textValue) {
			textValue = entity.player.getMultiplier();
			stringBuilder.setLength(0);
			stringBuilder.append(textValue);
		}
	}

	public void onChange(int change) {
		// As in the level text, zero counts as a decrease and flashes black.
		color.set(change > 0 ? FONT_INCREASE_COLOR : FONT_DECREASE_COLOR);
		// Its channels are read now, so a later mode switch changes the fade target only by
		// killing this fade and starting its own.
		final Color regularColor = currentRegularColor;
		final float staticScale = entity.state.screen.getStaticScale();
		// Done after setting the flash color, so a running fade cannot pull the color away from
		// it.
		tweenManager.killTarget(color, ColorAccessor.RGBA);
		// Scale goes 1.5 → 1.125 → 1.5 times the static scale while the color fades back during
		// the second 0.25 s.
		Timeline.createSequence()
				.push(Timeline.createParallel()
						.push(Tween.to(scale, Vector2Accessor.XY, 0.25f).target(FONT_MULTIPLIER_SCALE * 0.75f * staticScale, FONT_MULTIPLIER_SCALE * 0.75f * staticScale))
				)
				.push(Timeline.createParallel()
						.push(Tween.to(scale, Vector2Accessor.XY, 0.25f).target(FONT_MULTIPLIER_SCALE * staticScale, FONT_MULTIPLIER_SCALE * staticScale))
						.push(Tween.to(color, ColorAccessor.RGBA, 0.25f).target(regularColor.r, regularColor.g, regularColor.b, regularColor.a))
				).start(tweenManager);
	}
}
