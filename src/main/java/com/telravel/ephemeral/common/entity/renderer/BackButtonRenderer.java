/*
 * Draws the menu back button sprite centred on its entity and animates it in with a fade and a
 * bouncing grow, and out with a fade and a bouncing shrink to zero; revert gives the hidden,
 * zero-scale state the grow starts from.
 */
package com.telravel.ephemeral.common.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.BackButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class BackButtonRenderer extends SpriteRenderer {
	private static final String REGION = "back";
	
	public BackButton entity;
	
	public BackButtonRenderer(BackButton entity) {
		super(
				entity.state.screen.renderers,
				entity.state.screen.tweenManager,
				entity.state.screen.game.assetManager,
				EphemeralGame.ASSET_ATLAS_MENU,
				REGION				
		);
		this.entity = entity;
		// A centred origin makes the scale tweens grow and shrink around the button's centre.
		sprite.setOriginCenter();
		Vector2 centerPosition = entity.getCenterPosition();
		sprite.setCenter(centerPosition.x, centerPosition.y);
	}
	
	public void startAppearTween() {
		// Killing every tween on the sprite first stops a disappear still running from fighting
		// this one.
		tweenManager.killTarget(sprite);
		Tween
			.to(sprite, SpriteAccessor.COLOR_A, 1.0f)
			.target(1.0f)
			.start(tweenManager);
		Tween
			.to(sprite, SpriteAccessor.SCALE_XY, 1.0f)
			.ease(TweenEquations.easeOutBounce)
			.target(entity.state.screen.getStaticScale() * 1.25f)
			.start(tweenManager);
			
	}
	
	public void startDisappearTween() {
		tweenManager.killTarget(sprite);
		Tween
			.to(sprite, SpriteAccessor.COLOR_A, 1.0f)
			.target(0.0f)
			.start(tweenManager);
		Tween
			.to(sprite, SpriteAccessor.SCALE_XY, 1.0f)
			.ease(TweenEquations.easeInBounce)
			.target(0.0f)
			.start(tweenManager);
	}
	
	@Override
	public void revert() {
		sprite.setAlpha(0.0f);
		sprite.setScale(0.0f);
	}
}
