/*
 * Draws the label sprite of the continue button. It uses the same fade-and-bounce appear and
 * disappear tweens as the frame, but has no completion callback.
 */
package com.telravel.ephemeral.resume.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.resume.entity.ContinueButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class ContinueButtonLabelRenderer extends SpriteRenderer {
	private static final String REGION_CONTINUE_BUTTON = "continue_button";

	public ContinueButton entity;

	public ContinueButtonLabelRenderer(ContinueButton entity) {
		super(entity.state.screen.renderers, entity.state.screen.tweenManager,
				entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU,
				REGION_CONTINUE_BUTTON);
		this.entity = entity;

		sprite.setOriginCenter();
		final Vector2 position = entity.getCenterPosition();
		sprite.setCenter(position.x, position.y);
	}

	public void startAppearTween() {
		// Killing earlier tweens first lets appear and disappear be called in any order without
		// overlapping animations on alpha or scale.
		tweenManager.killTarget(sprite);

		Tween.to(sprite, SpriteAccessor.COLOR_A, 1f).target(1f).start(tweenManager);
		Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f).target(entity.state.screen.getStaticScale())
				.ease(TweenEquations.easeOutBounce).start(tweenManager);
	}

	public void startDisappearTween() {
		tweenManager.killTarget(sprite);

		Tween.to(sprite, SpriteAccessor.COLOR_A, 1f).target(0f).start(tweenManager);
		// Scale and alpha both run for 1 s and reach zero together, which leaves the sprite
		// invisible until the next appear.
		Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f).target(0f).ease(TweenEquations.easeInBounce).start(tweenManager);
	}

	@Override
	public void revert() {
		// Resets the sprite to the hidden state that the appear tweens start from.
		sprite.setAlpha(0f);
		sprite.setScale(0f);
	}
}
