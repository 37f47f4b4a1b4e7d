/*
 * Draws one of four bands around the summary panel. Every band starts at the panel centre, rotated
 * for its side, then slides out to the matching edge of the scaled background and later slides
 * back to the centre. appear reads the background sprite's size, so the panel's background
 * renderer must exist before this is called. appear calls start(), and onEvent calls stop() once
 * the return slide completes.
 */
package com.telravel.ephemeral.summary.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.summary.entity.SummaryPanel;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class SummaryPanelBandRenderer extends
		SpriteRenderer implements TweenCallback {

	/**
	 * The placement sets the rotation in revert and the axis and direction of each slide.
	 */
	public enum Placement {
		TOP,
		LEFT,
		RIGHT,
		BOTTOM;
	}
	
	private static final String REGION_BAND = "summary_band";
	
	// The panel the band belongs to
	public SummaryPanel entity;
	
	// The placement of the band
	private Placement placement;

	public SummaryPanelBandRenderer(SummaryPanel entity, Placement placement) {
		super(entity.state.screen.renderers,
				  entity.state.screen.tweenManager,
				  entity.state.screen.game.assetManager,
				  EphemeralGame.ASSET_ATLAS_MENU,
				  REGION_BAND);
			
		this.entity = entity;
		this.placement = placement;
		
		// Initialize the sprite
		sprite.setOrigin(sprite.getWidth() / 2f, 0f);
		float staticScale = entity.state.screen.getStaticScale();
		sprite.setScale(staticScale);
	}

	public void appear() {
		start();
		
		float staticScale = entity.state.screen.getStaticScale();
		Sprite backgroundSprite = entity.backgroundRenderer.sprite;
		Vector2 position = entity.getCenterPosition();
		
		// Example for TOP: with a centre y of 400, a background height of 200 and a static scale
		// of 1.5, the target is 400 + 200 × 1.5 / 2 = 550.
		switch (placement) {
		case TOP:
			Tween.to(sprite, SpriteAccessor.POSITION_Y, 1f)
				.target(
					position.y + backgroundSprite.getHeight() * staticScale / 2f)
				.start(tweenManager);
			break;
		case LEFT:
			// Example: with a centre x of 300, a background width of 200, a static scale of 1.5
			// and a band width of 40, the LEFT target is 300 − 150 − 20 = 130 and the RIGHT target
			// is 300 + 150 − 20 = 430.
			Tween.to(sprite, SpriteAccessor.POSITION_X, 1f)
				.target(
					position.x - backgroundSprite.getWidth() * staticScale / 2f -
					sprite.getWidth() / 2f)
				.start(tweenManager);
			break;
		case RIGHT:
			Tween.to(sprite, SpriteAccessor.POSITION_X, 1f)
				.target(
					position.x + backgroundSprite.getWidth() * staticScale / 2f -
					sprite.getWidth() / 2f)
				.start(tweenManager);
			break;
		case BOTTOM:
			Tween.to(sprite, SpriteAccessor.POSITION_Y, 1f)
				.target(
					position.y - backgroundSprite.getHeight() * staticScale / 2f)
				.start(tweenManager);
			break;
		}
	}

	/**
	 * Both targets are the panel centre minus half the band's unscaled size. Only these return
	 * tweens register this object as callback.
	 */
	public void disappear(){
		Vector2 position = entity.getCenterPosition();
		switch (placement) {
		case TOP:
		case BOTTOM:
			Tween.to(sprite, SpriteAccessor.POSITION_Y, 1f)
				.target(position.y - sprite.getHeight() / 2f)
				.setCallback(this)
				.start(tweenManager);
			break;
		case LEFT:
		case RIGHT:
			Tween.to(sprite, SpriteAccessor.POSITION_X, 1f)
				.target(position.x - sprite.getWidth() / 2f)
				.setCallback(this)
				.start(tweenManager);
			break;
		}
	}
	
	@Override
	public void revert() {
		Vector2 position = entity.getCenterPosition();
		sprite.setCenter(position.x, position.y);
		
		switch (placement) {
		case TOP:
			sprite.setRotation(0);
			break;
		case LEFT:
			sprite.setRotation(90);
			break;
		case RIGHT:
			sprite.setRotation(-90);
			break;
		case BOTTOM:
			sprite.setRotation(180);
			break;
		}
	}

	/**
	 * Only the disappear tweens register this callback, so the renderer stops only after the band
	 * has slid back.
	 */
	@Override
	public void onEvent(int type, BaseTween<?> source) {
		stop();
	}

}
