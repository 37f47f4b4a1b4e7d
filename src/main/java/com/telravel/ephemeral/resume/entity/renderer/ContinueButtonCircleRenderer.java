/*
 * Draws the circle sprite that is the button's hit area, pulsing it while it is visible and
 * telling the button when its fade-out ends.
 */
package com.telravel.ephemeral.resume.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.resume.entity.ContinueButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class ContinueButtonCircleRenderer extends SpriteRenderer implements TweenCallback {
	private static final String REGION_CONTINUE_CIRCLE = "continue_circle";

	public ContinueButton entity;

	public ContinueButtonCircleRenderer(ContinueButton entity) {
		super(entity.state.screen.renderers, entity.state.screen.tweenManager,
				entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU,
				REGION_CONTINUE_CIRCLE);
		this.entity = entity;

		sprite.setOriginCenter();
		final Vector2 position = entity.getCenterPosition();
		sprite.setCenter(position.x, position.y);
	}

	public void startAppearTween() {
		tweenManager.killTarget(sprite);

		Tween.to(sprite, SpriteAccessor.COLOR_A, 1f).target(1f).start(tweenManager);
		// Starts from the static scale set by revert and shrinks to 90% of it in 0.25 s, then
		// yoyos forever with no pause, giving a steady pulse.
		Tween.to(sprite, SpriteAccessor.SCALE_XY, 0.25f).target(entity.state.screen.getStaticScale() * 0.9f).repeatYoyo(Tween.INFINITY, 0f)
				.start(tweenManager);
	}

	public void startDisappearTween() {
		tweenManager.killTarget(sprite);

		// Only alpha is tweened here. killTarget has already stopped the pulse, so the scale
		// freezes where it was, and the callback fires when this fade completes.
		Tween.to(sprite, SpriteAccessor.COLOR_A, 1f).target(0f).setCallback(this).start(tweenManager);
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		entity.onDisappeared();
	}

	@Override
	public void revert() {
		sprite.setAlpha(0f);
		// Unlike the other parts, the circle is reset to full static scale rather than zero,
		// because its appear tween pulses down from that scale instead of growing from nothing.
		sprite.setScale(entity.state.screen.getStaticScale());
	}
}
