/*
 * Draws the new game button's circle centred on its entity. Appearing fades it in and starts an
 * endless yoyo of scale toward 90% of the screen's static scale. Disappearing kills that pulse and
 * fades the circle out. revert restores zero alpha at full static scale, the size the pulse starts
 * from.
 */
package com.telravel.ephemeral.common.entity.renderer;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.NewGameButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class NewGameButtonCircleRenderer extends SpriteRenderer {
	private static final String REGION_NEW_GAME_CIRCLE = "new_game_circle";
	
	public NewGameButton entity;
	
	public NewGameButtonCircleRenderer(NewGameButton entity) {
		super(
				entity.state.screen.renderers,
				entity.state.screen.tweenManager,
				entity.state.screen.game.assetManager,
				EphemeralGame.ASSET_ATLAS_MENU,
				REGION_NEW_GAME_CIRCLE				
		);
		this.entity = entity;
		sprite.setOriginCenter();
		Vector2 centerPosition = entity.getCenterPosition();
		sprite.setCenter(centerPosition.x, centerPosition.y);
	}
	
	public void startAppearTween() {
		tweenManager.killTarget(sprite);
		Tween
			.to(sprite, SpriteAccessor.COLOR_A, 1.0f)
			.target(1.0f)
			.start(tweenManager);
		Tween
			.to(sprite, SpriteAccessor.SCALE_XY, 0.25f)
			.target(entity.state.screen.getStaticScale() * 0.9f)
			.repeatYoyo(Tween.INFINITY, 0.0f)
			.start(tweenManager);
	}
	
	public void startDisappearTween() {
		// This also ends the scale pulse, leaving the scale wherever it stopped.
		tweenManager.killTarget(sprite);
		Tween
			.to(sprite, SpriteAccessor.COLOR_A, 1.0f)
			.target(0.0f)
			.start(tweenManager);
	}
	
	@Override
	public void revert() {
		sprite.setAlpha(0.0f);
		sprite.setScale(entity.state.screen.getStaticScale());
	}
}
