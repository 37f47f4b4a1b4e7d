/*
 * Draws the player's level as text on the panel, placed and sized relative to the base sprite and
 * scaled by the static scale. update polls the player's level each frame and rebuilds the string
 * only when the value differs from the last one written. onChange plays a short flash. The text
 * turns yellow for a rise, otherwise black, and shrinks while the left corner sprite grows; then
 * both return and the color fades back to white. entity.baseRenderer must already exist when this
 * is constructed.
 */
package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.StringBuilder;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.FontRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.UiPanel;
import com.telravel.ephemeral.tween.accessor.ColorAccessor;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;
import com.telravel.ephemeral.tween.accessor.Vector2Accessor;

public class UiPanelLevelRenderer extends FontRenderer {

	private static final float FONT_LEVEL_SCALE = 1.1f;
	private static final Color FONT_LEVEL_COLOR = Color.WHITE;
	private static final Color FONT_INCREASE_COLOR = new Color(1f, 1f, 0f, 1.f);
	private static final Color FONT_DECREASE_COLOR = Color.BLACK;


	/** The entity attached to this component. */
	public UiPanel entity;

	/**
	 * Last value written into stringBuilder; it starts at 1, so the constructor shows 1 before the
	 * first update.
	 */
	private long textValue;

	public UiPanelLevelRenderer(UiPanel entity) {
		super(((GameScreen) entity.state.screen).renderers, ((GameScreen) entity.state.screen).tweenManager,
				((GameScreen) entity.state.screen).game.assetManager, EphemeralGame.ASSET_FONT);
		this.entity = entity;

		final float staticScale = entity.state.screen.getStaticScale();
		final Sprite baseSprite = entity.baseRenderer.sprite;
		scale.set(FONT_LEVEL_SCALE * staticScale, FONT_LEVEL_SCALE * staticScale);
		// Anchors the text 5 % across and 19 % up the base sprite; a 400 × 100 base at (-200, 300)
		// puts it at (-180, 319).
		position.set(baseSprite.getX() + baseSprite.getWidth() * 0.05f, baseSprite.getY() + baseSprite.getHeight() * 0.19f);
		color.set(FONT_LEVEL_COLOR);

		width = baseSprite.getWidth() * 0.15f;

		textValue = 1L;
		stringBuilder = new StringBuilder();
		stringBuilder.setLength(0);
		stringBuilder.append(textValue);
	}

	public void onChange(int change) {
		// A change of zero falls to the decrease branch and flashes black.
		color.set(change > 0 ? FONT_INCREASE_COLOR : FONT_DECREASE_COLOR);
		final Color regularColor = FONT_LEVEL_COLOR;

		final float staticScale = entity.state.screen.getStaticScale();
		final Sprite cornerLeftSprite = entity.cornerLeftRenderer.sprite;
		// Killing pending RGBA tweens on color stops an earlier fade-back from overriding this
		// flash.
		tweenManager.killTarget(color, ColorAccessor.RGBA);
		// The text scale, multiplied by static scale, goes 1.1 → 0.825 → 1.1, e.g. 2.2 → 1.65 →
		// 2.2 at static scale 2. The corner sprite uses unscaled values, 1.1 then back to 1.
		Timeline.createSequence()
				.push(Timeline.createParallel()
						.push(Tween.to(scale, Vector2Accessor.XY, 0.25f).target(FONT_LEVEL_SCALE * 0.75f * staticScale, FONT_LEVEL_SCALE * 0.75f * staticScale))
						.push(Tween.to(cornerLeftSprite, SpriteAccessor.SCALE_XY, 0.25f).target(FONT_LEVEL_SCALE, FONT_LEVEL_SCALE))
				)
				.push(Timeline.createParallel()
						.push(Tween.to(scale, Vector2Accessor.XY, 0.25f).target(FONT_LEVEL_SCALE * staticScale, FONT_LEVEL_SCALE * staticScale))
						.push(Tween.to(cornerLeftSprite, SpriteAccessor.SCALE_XY, 0.25f).target(1, 1))
						.push(Tween.to(color, ColorAccessor.RGBA, 0.25f).target(regularColor.r, regularColor.g, regularColor.b, regularColor.a))
				).start(tweenManager);
	}

	@Override
	public void update(final float delta) {
		super.update(delta);
		// Rebuilding only on change avoids refilling the builder every frame.
		if (entity.player.getLevel() != textValue) {
			textValue = entity.player.getLevel();
			stringBuilder.setLength(0);
			stringBuilder.append(textValue);
		}
	}
}
