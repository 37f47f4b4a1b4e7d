/*
 * Draws the band sprite of the continue button and animates it with tweens: it fades and bounces
 * in, turns slowly back and forth while shown, then fades and bounces out.
 */
package com.telravel.ephemeral.resume.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.resume.entity.ContinueButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class ContinueButtonBandRenderer extends SpriteRenderer {
	private static final String REGION_CONTINUE_BAND = "continue_band";

	public ContinueButton entity;

	public ContinueButtonBandRenderer(ContinueButton entity) {
		super(entity.state.screen.renderers, entity.state.screen.tweenManager,
				entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU, REGION_CONTINUE_BAND);
		this.entity = entity;

		sprite.setOriginCenter();
		final Vector2 position = entity.getCenterPosition();
		sprite.setCenter(position.x, position.y);
	}

	public void startAppearTween() {
		// Removes any tween still running on the sprite, such as a half-done disappear, so the new
		// tweens do not fight over alpha, scale or rotation.
		tweenManager.killTarget(sprite);

		Tween.to(sprite, SpriteAccessor.COLOR_A, 1f).target(1f).start(tweenManager);
		Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f).target(entity.state.screen.getStaticScale())
				.ease(TweenEquations.easeOutBounce).start(tweenManager);
		// Turns from 0 to 360 degrees over 3 s, then yoyos back and forth forever with a 5 s pause
		// between legs; only killTarget stops it.
		Tween.to(sprite, SpriteAccessor.ROTATION, 3f).target(360f).repeatYoyo(Tween.INFINITY, 5f).start(tweenManager);
	}

	public void startDisappearTween() {
		tweenManager.killTarget(sprite);

		Tween.to(sprite, SpriteAccessor.COLOR_A, 1f).target(0f).start(tweenManager);
		Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f).target(0f).ease(TweenEquations.easeInBounce).start(tweenManager);
	}

	@Override
	public void revert() {
		sprite.setAlpha(0f);
		sprite.setScale(0f);
		// Rotation is reset as well, because the endless rotation tween leaves the sprite at
		// whatever angle it had when it was killed.
		sprite.setRotation(0f);
	}
}
