/*
 * Draws the number for one summary row as right-aligned text beside its icon. While the text fades
 * in, the number counts up from zero to the player's final figure. The count is held in the x of a
 * Vector2 so that a Vector2 tween can animate it. update rebuilds the label from it every frame,
 * as a time string for the two time types and as a truncated integer otherwise. disappear only
 * fades the text out, and the last row's completed fade tells the panel that all elements are
 * gone.
 */
package com.telravel.ephemeral.summary.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.FontRenderer;
import com.telravel.ephemeral.summary.entity.SummaryPanelElement;
import com.telravel.ephemeral.tween.accessor.ColorAccessor;
import com.telravel.ephemeral.tween.accessor.Vector2Accessor;

public class SummaryPanelElementValueRenderer extends
		FontRenderer implements TweenCallback {

	/**
	 * Only x holds the count, and y stays zero.
	 */
	private Vector2 value;
	private SummaryPanelElement.Type type;
	
	public SummaryPanelElement entity;
	
	private int index;

	public SummaryPanelElementValueRenderer(SummaryPanelElement entity,
											int index,
											SummaryPanelElement.Type type) {
		super(entity.state.screen.renderers,
			  entity.state.screen.tweenManager,
			  entity.state.screen.game.assetManager,
			  EphemeralGame.ASSET_FONT);
		
		this.entity = entity;
		this.index = index;
		this.type = type;
		value = new Vector2();
		
		// Initialize the font renderer
		float staticScale = entity.state.screen.getStaticScale();
		scale.set(staticScale, staticScale);
		Sprite panelSprite = entity.panel.backgroundRenderer.sprite;
		float fontHeight = font.getCapHeight();
		
		width = panelSprite.getWidth() * staticScale * 0.6f;
		float x = -panelSprite.getWidth() * staticScale * 0.25f;
		
		// The icon renderer must be built first, because the text's y is derived from the icon
		// sprite. The last term offsets by half the difference between the icon height and the
		// font's cap height.
		Sprite iconSprite = entity.iconRenderer.sprite;
		float y = iconSprite.getY() + iconSprite.getHeight() / 2f +
				  (iconSprite.getHeight() - fontHeight) * staticScale / 2f;
		
		position.set(x, y);
		
		alignment = Align.right;
		
		stringBuilder = new com.badlogic.gdx.utils.StringBuilder();
	}
	
	private void setCurrentValueLabel() {
		switch (type) {
		case TOTAL_TIME:
		case TIME_WITHOUT_DMG:
			setFormattedTimeValue(value.x);
			break;
		default:
			stringBuilder.setLength(0);
			// The cast drops the fraction, so a tweened value of 41.7 displays as 41.
			stringBuilder.append((int)value.x);
			break;
		}
	}

	/**
	 * Types without a case, such as TOTAL_TIME, read the player's total time.
	 */
	public float getTotalValue() {
		float value = 0;
		switch (type) {
		case SCORE:
			value = entity.state.currentPlayer.getScore();
			break;
		case TIME_WITHOUT_DMG:
			value = entity.state.currentPlayer.maxTimeWithoutTakingDamage;
			break;
		case LEVEL:
			value = entity.state.currentPlayer.getLevel();
			break;
		case MULTIPLIER:
			value = entity.state.currentPlayer.maxMultiplier;
			break;
		case BRICKS_DESTROYED:
			value = entity.state.currentPlayer.bricksDestroyed;
			break;
		default:
			value = entity.state.currentPlayer.time;
			break;
		}
		
		return value;
	}
	
	public void appear() {
		// Stop any tweens with the color or the value as target
		tweenManager.killTarget(color);
		// disappear does not kill the value tween, so the count can still be rising while the text
		// fades out.
		tweenManager.killTarget(value);
		
		Tween.to(color, ColorAccessor.A, 1f)
			.target(1f)
			.delay(index * 0.2f)
			.start(tweenManager);
		Tween.to(value, Vector2Accessor.X, 1f)
			.target(getTotalValue())
			.delay(index * 0.2f)
			.start(tweenManager);
	}
	
	public void disappear() {
		// Stop any tweens with the color as target
		tweenManager.killTarget(color);
		
		// The delay grows by 0.2 seconds per index, so with index 5 the fade ends last, at 2
		// seconds.
		Tween.to(color, ColorAccessor.A, 1f)
			.target(0f)
			.delay(index * 0.2f)
			.setCallback(this)
			.start(tweenManager);
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		
		// The label is rebuilt every frame so it follows the tweened value.
		setCurrentValueLabel();
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		/*
		 * Only the fade-out of the last element of the panel
		 * marks all elements as disappeared
		 */
		if (index == 5) {
			entity.panel.onElementsDisappeared();
		}
	}

	@Override
	public void revert() {
		// Resets the text to yellow with zero alpha and the count to zero, so appear fades in and
		// counts up from nothing.
		color.set(1f, 1f, 0f, 0f);
		value.set(0f, 0f);
	}
	
}
