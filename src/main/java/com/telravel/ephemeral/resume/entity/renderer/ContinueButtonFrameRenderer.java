/*
 * Draws the frame sprite of the continue button. It fades in while bouncing up to the screen's
 * static scale, fades out while bouncing down to zero, and tells the button once the fade-out has
 * ended.
 */
package com.telravel.ephemeral.resume.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.resume.entity.ContinueButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class ContinueButtonFrameRenderer extends SpriteRenderer implements TweenCallback {
	private static final String REGION_CONTINUE_FRAME = "continue_frame";

	public ContinueButton entity;

	public ContinueButtonFrameRenderer(ContinueButton entity) {
		super(entity.state.screen.renderers, entity.state.screen.tweenManager,
				entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU,
				REGION_CONTINUE_FRAME);
		this.entity = entity;

		sprite.setOriginCenter();
		final Vector2 position = entity.getCenterPosition();
		sprite.setCenter(position.x, position.y);
	}

	public void startAppearTween() {
		// Clearing the running tweens also removes a pending fade-out, so its callback will not
		// fire if the button reappears first.
		tweenManager.killTarget(sprite);

		Tween.to(sprite, SpriteAccessor.COLOR_A, 1f).target(1f).start(tweenManager);
		Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f).target(entity.state.screen.getStaticScale())
				.ease(TweenEquations.easeOutBounce).start(tweenManager);
	}

	public void startDisappearTween() {
		tweenManager.killTarget(sprite);

		// The callback sits on the alpha tween, which lasts 1 s like the scale tween, so it fires
		// as both end.
		Tween.to(sprite, SpriteAccessor.COLOR_A, 1f).target(0f).setCallback(this).start(tweenManager);
		Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f).target(0f).ease(TweenEquations.easeInBounce).start(tweenManager);
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		entity.onDisappeared();
	}

	@Override
	public void revert() {
		sprite.setAlpha(0f);
		// Zero alpha and zero scale are the start values that the appear tweens grow from.
		sprite.setScale(0f);
	}
}
