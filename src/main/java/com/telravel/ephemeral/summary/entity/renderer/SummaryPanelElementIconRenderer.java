/*
 * Draws the icon for one summary row. It picks the atlas region from the element type and places
 * the icon at a fixed fraction of the scaled panel background, lower for higher indices. appear
 * and disappear scale and rotate the icon with bounce easing, staggered by 0.2 seconds per index
 * so the rows animate one after another. Each of them first kills the icon's running tweens, so a
 * reversal partway through does not compete with an older tween. revert sets the scale to zero and
 * the rotation to 90, which is the state appear animates away from.
 */
package com.telravel.ephemeral.summary.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.summary.entity.SummaryPanelElement;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class SummaryPanelElementIconRenderer extends
		SpriteRenderer {

	private static final String REGION_ICON_SCORE = "summary_icon_score";
	private static final String REGION_ICON_LEVEL = "summary_icon_level";
	private static final String REGION_ICON_MULTIPLIER = "summary_icon_multiplier";
	private static final String REGION_ICON_TIME_TOTAL = "summary_icon_time_total";
	private static final String REGION_ICON_TIME_DMG = "summary_icon_time_dmg";
	private static final String REGION_ICON_BRICKS = "summary_icon_bricks";
	
	public SummaryPanelElement entity;
	
	/**
	 * The row index sets both the vertical offset and the animation delay.
	 */
	private int index;

	public SummaryPanelElementIconRenderer(SummaryPanelElement entity,
											int index,
											SummaryPanelElement.Type type) {
		super(entity.state.screen.renderers,
			  entity.state.screen.tweenManager,
			  entity.state.screen.game.assetManager,
			  EphemeralGame.ASSET_ATLAS_MENU,
			  getRegionName(type));
		
		this.entity = entity;
		this.index = index;
		
		// Initialize the sprite
		float staticScale = entity.state.screen.getStaticScale();
		// The panel's background renderer must be built before any icon, because its sprite sizes
		// the layout.
		Sprite panelSprite = entity.panel.backgroundRenderer.sprite;
		sprite.setOriginCenter();
		
		Vector2 position = entity.getCenterPosition();
		// Example: with a panel width of 200, a height of 300, a static scale of 1 and index 2,
		// the icon centre sits 60 left of the element centre and 150 − 300 × 0.47 = 9 above it.
		sprite.setCenter(position.x - panelSprite.getWidth() * staticScale *
									  0.30f,
						 position.y + panelSprite.getHeight() * staticScale / 2f -
						 panelSprite.getHeight() * staticScale *
						 (0.2f + index * 0.135f));
	}
	
	public void appear() {
		// Stop any tweens with the icon as target
		tweenManager.killTarget(sprite);
		
		float staticScale = entity.state.screen.getStaticScale();
		// Index 3 starts 0.6 seconds after index 0. The scale and rotation tweens share the same
		// delay, so they run together.
		Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f)
			.target(staticScale)
			.delay(index * 0.2f)
			.ease(TweenEquations.easeOutBounce)
			.start(tweenManager);
		Tween.to(sprite, SpriteAccessor.ROTATION, 1f)
			.target(0f)
			.delay(index * 0.2f)
			.ease(TweenEquations.easeOutBounce)
			.start(tweenManager);
	}
	
	public void disappear() {
		// Stop any tweens with the icon as target
		tweenManager.killTarget(sprite);
		
		Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f)
			.target(0f)
			.delay(index * 0.2f)
			.ease(TweenEquations.easeInBounce)
			.start(tweenManager);
		Tween.to(sprite, SpriteAccessor.ROTATION, 1f)
			.target(90f)
			.delay(index * 0.2f)
			.ease(TweenEquations.easeInBounce)
			.start(tweenManager);
	}
	
	/**
	 * Any type without its own case, such as TOTAL_TIME, keeps the total-time region.
	 */
	private static String getRegionName(SummaryPanelElement.Type type) {
		String regionName = REGION_ICON_TIME_TOTAL;
		switch (type) {
		case SCORE:
			regionName = REGION_ICON_SCORE;
			break;
		case TIME_WITHOUT_DMG:
			regionName = REGION_ICON_TIME_DMG;
			break;
		case LEVEL:
			regionName = REGION_ICON_LEVEL;
			break;
		case MULTIPLIER:
			regionName = REGION_ICON_MULTIPLIER;
			break;
		case BRICKS_DESTROYED:
			regionName = REGION_ICON_BRICKS;
			break;
		}
		
		return regionName;
	}

	@Override
	public void revert() {
		sprite.setScale(0f);
		sprite.setRotation(90f);
	}
}
