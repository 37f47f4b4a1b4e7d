/*
 * Draws a ball as a decal that starts spinning and fading out over 0.75 s as soon as it is bound.
 * When that fade completes, onEvent stops the ball entity. update keeps the decal on the ball's
 * physics position each frame. The IBallRenderer hooks it does not use are empty, and it has no
 * particle effects.
 */
package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.ADecalRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.pool.ParticlePool;
import com.telravel.ephemeral.tween.accessor.DecalRendererAccessor;

public class BallChildRenderer extends ADecalRenderer implements IBallRenderer, TweenCallback {
	private static final String REGION_CHILD_BALL = "ball_split_combo";

	private static final int TWEEN_DECAL_COLOR = 0;
	
	public static final Pool<BallChildRenderer> POOL = Pools.get(BallChildRenderer.class);
	
	public Ball entity;
	/**
	 * Set only by startExtensionBallDisappear, so onEvent stops the entity for that fade and not
	 * for other disappear tweens; reset clears it.
	 */
	private boolean isExtensionBallDisappearing;
	
	@Override
	protected Array<ParticlePool> getParticlePools() {
		return null;
	}

	@Override
	protected String[] getEffectNames() {
		return null;
	}

	@Override
	protected long[] getLastEffectTime() {
		return null;
	}

	@Override
	protected long[] getEffectInterval() {
		return null;
	}

	@Override
	public void set(Ball entity, PerspectiveCamera cam, Vector3 position) {
		super.set(position, ((GameScreen) entity.state.screen).renderers, ((GameScreen) entity.state.screen).tweenManager, ((GameScreen) entity.state.screen).game.assetManager, ((GameScreen) entity.state.screen).decalBatch, cam, 2.5f, 2.5f, ((GameScreen) entity.state.screen).game.assetManager.get(EphemeralGame.ASSET_ATLAS_MODEL, TextureAtlas.class).findRegion(REGION_CHILD_BALL), true);
		this.entity = entity;
		
		// Binding always begins the 0.75 s fade-out.
		startExtensionBallDisappear(0.75f);
	}
	
	@Override
	public void reset() {
		entity = null;
		
		this.isExtensionBallDisappearing = false;
		
		super.reset();
	}

	@Override
	public boolean isStarted() {
		return started;
	}
	
	@Override
	public void onBallSplit() {
	}

	@Override
	public void startBallSpeedModificationComboEffect() {
	}

	@Override
	public void stopBallSpeedModificationComboEffect() {
	}

	private void startExtensionBallDisappear(float duration) {
		this.isExtensionBallDisappearing = true;

		this.startDisappearTween(duration);
	}
	
	@Override
	protected void onStopped() {
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		
		// Runs after the base update and places the decal at the body's x and y on z 0 each frame.
		decal.setPosition(entity.physic.getPosition().x, entity.physic.getPosition().y, 0.0f);
	}

	@Override
	public void hide() {
		// Keeps the current tint and only zeroes alpha, ready for startAppearTween.
		decal.setColor(getColor().r, getColor().g, getColor().b, 0.0f);
	}

	@Override
	public void startDestroyEffect() {
	}

	@Override
	protected void onDetached() {
	}

	@Override
	public void startAppearTween(float duration) {
		// killTarget(this) drops every tween on this renderer, including a pending fade-out, so
		// that tween's completion callback will not run.
		tweenManager.killTarget(this);
		Tween.to(this, DecalRendererAccessor.COLOR_A, duration).target(1.0f).start(tweenManager);
	}

	@Override
	public void startDisappearTween(float duration) {
		tweenManager.killTarget(this);
		// easeInExpo keeps the ball nearly opaque for most of the duration and drops alpha sharply
		// near the end.
		Tween.to(this, DecalRendererAccessor.COLOR_A, duration).target(0.0f).setUserData(TWEEN_DECAL_COLOR).setCallback(this).ease(TweenEquations.easeInExpo).start(tweenManager);
		// The spin runs to 360 × 3 = 1080 degrees over the same duration.
		Tween.to(this, DecalRendererAccessor.ROTATION_Z, duration).target(360.0f * 3.0f).start(tweenManager);
	}

	@Override
	public void emitHitEffect() {
	}

	@Override
	public Color getColor() {
		return decal.getColor();
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		// Only the fade-out tween registers this callback, with TWEEN_DECAL_COLOR as its user
		// data.
		switch ((Integer) source.getUserData()) {
		case TWEEN_DECAL_COLOR:
			if (isExtensionBallDisappearing) {
				entity.stop();
			}
			break;
		}
	}

	@Override
	public void onModifierAdded(int modifier) { }

	@Override
	public void onModifierRemoved(int modifier) { }
}
