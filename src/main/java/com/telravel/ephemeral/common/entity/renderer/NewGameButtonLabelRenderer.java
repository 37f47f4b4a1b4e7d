/*
 * Draws the new game button's label centred on its entity. It animates in with a fade and a
 * bouncing grow to the screen's static scale, and out with a fade and a bouncing shrink to zero.
 * revert sets alpha and scale to zero, the state the grow starts from.
 */
package com.telravel.ephemeral.common.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.NewGameButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class NewGameButtonLabelRenderer extends SpriteRenderer {
	private static final String REGION_NEW_GAME_BUTTON = "new_game_button";
	
	public NewGameButton entity;
	
	public NewGameButtonLabelRenderer(NewGameButton entity) {
		super(
				entity.state.screen.renderers,
				entity.state.screen.tweenManager,
				entity.state.screen.game.assetManager,
				EphemeralGame.ASSET_ATLAS_MENU,
				REGION_NEW_GAME_BUTTON				
		);
		this.entity = entity;
		// A centred origin keeps the label centred while its scale tweens.
		sprite.setOriginCenter();
		Vector2 centerPosition = entity.getCenterPosition();
		sprite.setCenter(centerPosition.x, centerPosition.y);
	}
	
	public void startAppearTween() {
		// Ends any disappear alpha or scale tween still running so it cannot fight the appear.
		tweenManager.killTarget(sprite);
		Tween
			.to(sprite, SpriteAccessor.COLOR_A, 1.0f)
			.target(1.0f)
			.start(tweenManager);
		Tween
			.to(sprite, SpriteAccessor.SCALE_XY, 1.0f)
			.target(entity.state.screen.getStaticScale())
			.ease(TweenEquations.easeOutBounce)
			.start(tweenManager);
	}
	
	public void startDisappearTween() {
		// Ends the appear tweens before shrinking.
		tweenManager.killTarget(sprite);
		Tween
			.to(sprite, SpriteAccessor.COLOR_A, 1.0f)
			.target(0.0f)
			.start(tweenManager);
		Tween
			.to(sprite, SpriteAccessor.SCALE_XY, 1.0f)
			.target(0.0f)
			.ease(TweenEquations.easeInBounce)
			.start(tweenManager);
	}
	
	@Override
	public void revert() {
		sprite.setAlpha(0.0f);
		sprite.setScale(0.0f);
	}
}
