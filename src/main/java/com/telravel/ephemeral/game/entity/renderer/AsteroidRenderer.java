/*
 * Draws an asteroid as a spinning decal that follows its physics body, with a trail effect started
 * in set and a burst effect on destruction. The effect names, intervals, last-emission times and
 * particle pools are static, so every asteroid renderer shares them through the getters the base
 * class reads. hide and startAppearTween work as a pair: hide drops alpha to 0 and the tween fades
 * it back to 1.
 */
package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.ADecalRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.Asteroid;
import com.telravel.ephemeral.pool.ParticlePool;
import com.telravel.ephemeral.tween.accessor.DecalRendererAccessor;

public class AsteroidRenderer extends ADecalRenderer {
	public static final String REGION = "asteroid_decal";

	// Effects
	public static final int EFFECT_ASTEROID_DESTRUCTION = 0;
	public static final int EFFECT_ASTEROID_TRACE = 1;
	
	public static final String[] EFFECT_NAMES = { 
		"particles/asteroid_destruction.p3d",
		"particles/asteroid_trace.p3d"
	};

	public static final long[] EFFECT_INTERVAL = new long[EFFECT_NAMES.length];
	/**
	 * There is one slot per effect, and because the array is static, an effect's last emission
	 * time is shared by all asteroids.
	 */
	public static final long[] EFFECT_LAST_TIME = new long[EFFECT_INTERVAL.length];
	public static Array<ParticlePool> effectPools = new Array<ParticlePool>();
	
	private Asteroid entity;
	private float totalTimeDelta= 0.0f;

	/*
	 * Constructor methods
	 */

	public void set(Asteroid entity, Vector3 position) {
		super.set(position, ((GameScreen) entity.state.screen).renderers, ((GameScreen) entity.state.screen).tweenManager, ((GameScreen) entity.state.screen).game.assetManager, ((GameScreen) entity.state.screen).decalBatch, ((GameScreen) entity.state.screen).camera, 2.276f, 2.276f, ((GameScreen) entity.state.screen).game.assetManager.get(EphemeralGame.ASSET_ATLAS_MODEL, TextureAtlas.class).findRegion(REGION), true);
		this.entity = entity;
		
		// The trail effect starts as soon as the renderer is bound.
		emitEffect(EFFECT_ASTEROID_TRACE);
	}
	
	@Override
	public void reset() {
		this.totalTimeDelta = 0.0f;
		entity = null;

		super.reset();
	}

	@Override
	protected void onDetached() {
		// Once detached, the decal is no longer drawn.
		renderDecal = false;
	}

	@Override
	protected void onStopped() { }

	@Override
	public void update(float delta) {
		// Until the body is created, the decal keeps the position passed to set.
		if (entity.physic.created) {
			position.x = entity.physic.getPosition().x;
			position.y = entity.physic.getPosition().y;
		}

		decal.setPosition(position);
		
		this.totalTimeDelta += delta;
		
		// The timer wraps into one 2-second cycle. angle = t·180 gives a full turn every 2 s; for
		// example, 2.5 s wraps to 0.5 s, which is 90 degrees.
		if (this.totalTimeDelta > 2.0f) {
			this.totalTimeDelta = this.totalTimeDelta % 2.0f; 
		}
		
		float angle = totalTimeDelta * 180.0f;
		decal.setRotationZ(angle);
		
		// The effects transform gets the same translation and spin, so attached particles turn
		// with the decal.
		effectsTransform.setToTranslation(position).rotate(0, 0, 1, angle);
		
		super.update(delta);
	}

	public void onDestroy() {
		emitEffect(EFFECT_ASTEROID_DESTRUCTION);
	}
	
	public void hide() {
		decal.setColor(1, 1, 1, 0);
	}
	
	public void startAppearTween(float duration) {
		Tween.to(this, DecalRendererAccessor.COLOR_A, duration).target(1.0f).start(tweenManager);
	}

	@Override
	protected String[] getEffectNames() {
		return EFFECT_NAMES;
	}

	@Override
	protected Array<ParticlePool> getParticlePools() {
		return effectPools;
	}

	@Override
	protected long[] getLastEffectTime() {
		return EFFECT_LAST_TIME;
	}

	@Override
	protected long[] getEffectInterval() {
		return EFFECT_INTERVAL;
	}
}
