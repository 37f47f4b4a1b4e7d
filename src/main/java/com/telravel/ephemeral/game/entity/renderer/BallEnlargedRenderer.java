/*
 * Draws an enlarged ball as a 3D model instance that follows the ball's physics body. Each frame,
 * a separately tweened scale vector is applied on top of the model's translation and rotation.
 * start adds the instance to the model container given to the base set, and onStopped removes it.
 * scaleUp and scaleDown tween the scale over 1 s. During a scale-down the renderer reports its
 * detached work as unfinished, so it stays alive until the shrink completes and onEvent clears the
 * flag.
 */
package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.AModelRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.pool.ParticlePool;
import com.telravel.ephemeral.shader.EphemeralRenderableExtras;
import com.telravel.ephemeral.tween.accessor.Vector3Accessor;

public class BallEnlargedRenderer extends AModelRenderer {
	public static final String[] MODEL_NAMES = {
		"BallEnlarged"
	};
	
	public static final int MODEL_BALL_ENLARGED = 0;
	private static final int TWEEN_SCALE_DOWN = 1;

	public static final Pool<BallEnlargedRenderer> POOL = Pools.get(BallEnlargedRenderer.class);
	
	private Ball entity;
	/**
	 * True only while a scale-down tween is running; isDetachedRendererFinished returns false
	 * while it is set.
	 */
	private boolean scaleTweenOngoing;
	/**
	 * Tweened directly through Vector3Accessor and multiplied into the transform in update; 1.75
	 * is the full size and 0.0001 the shrunk size.
	 */
	private Vector3 scale = new Vector3(1.75f, 1.75f, 1.75f);
	
	@Override
	protected String[] getModelNames() { return MODEL_NAMES; }
	
	@Override
	protected String[] getOverlayNames() { return null; }

	@Override
	protected String[] getTextureNames() { return null; }
	
	@Override
	protected Array<ParticlePool> getParticlePools() { return null; }
	
	@Override
	protected String[] getEffectNames() { return null; }
	
	@Override
	protected long[] getLastEffectTime() { return null; }
	
	@Override
	protected long[] getEffectInterval() { return null; }
	
	public void set(Ball entity, PerspectiveCamera cam, Vector3 position) {
		super.set(position, EphemeralGame.ASSET_MODEL_BALL_ENLARGED, null, MODEL_BALL_ENLARGED, ((GameScreen) entity.state.screen).lightsInstancedModelInstances, ((GameScreen) entity.state.screen).renderers, ((GameScreen) entity.state.screen).tweenManager, ((GameScreen) entity.state.screen).game.assetManager);
		this.entity = entity;
		((EphemeralRenderableExtras) modelInstance.userData).batch = 14;
	}
	
	@Override
	public void reset() {
		entity = null;
		scaleTweenOngoing = false;
		// The scale tween is killed before the base reset so a pooled instance is not changed by a
		// tween left from its last use.
		tweenManager.killTarget(scale, Vector3Accessor.XYZ);
		
		super.reset();
	}
	
	@Override
	public void start() {
		super.start();
		// The contains check keeps a repeated start from adding the same instance twice.
		if (!modelInstanceContainer.contains(modelInstance, true)) {
			modelInstanceContainer.add(modelInstance);
		}
	}
	
	@Override
	protected void onDetached() { }
	
	@Override
	protected void onStopped() {
		modelInstanceContainer.removeValue(modelInstance, true);
	}
	
	public void setZeroScale() {
		// Sets the same tiny size that scaleDown ends at, but without a tween.
		scale.set(0.0001f, 0.0001f, 0.0001f);
	}
	
	public void scaleUp() {
		// A killed scale-down never calls back, so its flag is cleared here.
		scaleTweenOngoing = false;
		tweenManager.killTarget(scale, Vector3Accessor.XYZ);
		
		Tween.to(scale, Vector3Accessor.XYZ, 1.0f).target(1.75f, 1.75f, 1.75f).start(tweenManager);
	}
	
	public void scaleDown() {
		// The flag is set before the old tween is killed and the new one starts, so there is no
		// gap in which the detached renderer could count as finished.
		scaleTweenOngoing = true;
		tweenManager.killTarget(scale, Vector3Accessor.XYZ);
		
		Tween.to(scale, Vector3Accessor.XYZ, 1.0f).target(0.0001f, 0.0001f, 0.0001f).setUserData(TWEEN_SCALE_DOWN).setCallback(this).start(tweenManager);
	}
	
	@Override
	public void update(float delta) {
		if (entity.physic.created) {
			position.x = entity.physic.getPosition().x;
			position.y = entity.physic.getPosition().y;
		}
		
		// Physics angle is in radians
		modelInstance.transform.setToTranslation(position.x, position.y, position.z).rotate(0, 0, 1, MathUtils.radiansToDegrees * entity.physic.getAngle());
		// Scale is applied after translation and rotation, so it sizes the model about its own
		// centre.
		modelInstance.transform.scale(scale.x, scale.y, scale.z);
		
		super.update(delta);
	}
	
	@Override
	public boolean isDetachedRendererFinished() {
		if (scaleTweenOngoing)
			return false;
		else
			return super.isDetachedRendererFinished();
	}
	
	@Override
	public void onEvent(int type, BaseTween<?> source) {
		switch ((Integer) source.getUserData()) {
			case TWEEN_SCALE_DOWN:
				scaleTweenOngoing = false;
				break;
		}
		
		// After the flag is handled, the event is always passed on to the base onEvent.
		super.onEvent(type, source);
	}
}
