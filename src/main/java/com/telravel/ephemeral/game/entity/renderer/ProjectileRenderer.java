/*
 * Renders a shot as a spinning square decal. The decal follows its physics body on the plane and
 * rises in an arc between its launch point and its target. set() binds a pooled instance, chooses
 * art and a trail effect by shot type and starts an endless spin. onDetached kills that spin and
 * hides the decal, and reset() puts the rotation back to 0 for the next use. Effect data and pools
 * are static and shared by every instance.
 */
package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.ADecalRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.Projectile;
import com.telravel.ephemeral.pool.ParticlePool;
import com.telravel.ephemeral.tween.accessor.DecalRendererAccessor;

public class ProjectileRenderer extends ADecalRenderer
{
	// Constants
	public static final int EFFECT_KILLING_SHOT_PROJECTILE_DESTROYED = 0;
	public static final int EFFECT_KILLING_SHOT_TRACE = 1;
	public static final int EFFECT_NEUTRALISATION_SHOT_PROJECTILE_DESTROYED = 2;
	public static final int EFFECT_NEUTRALISATION_SHOT_TRACE = 3;

	private static final float EFFECT_SCALE = 1.5f;

	private static final String REGION_KILLING_PROJECTILE		= "projectile";
	/**
	 * Used for every type other than the killing shot, as chosen in set().
	 */
	private static final String REGION_NEUTRALISATION_PROJECTILE	= "projectile2";

	public static final String[] EFFECT_NAMES =
		{
				"particles/killing_shot_projectile_destroyed.p3d",
				"particles/killing_shot_projectile_trace.p3d",
				"particles/neutralisation_shot_projectile_destroyed.p3d",
				"particles/neutralisation_shot_projectile_trace.p3d",
		};
	/**
	 * Left all zero, since no entry is assigned.
	 */
	public static final long[] EFFECT_INTERVAL = new long[EFFECT_NAMES.length];
	public static final long[] EFFECT_LAST_TIME = new long[EFFECT_INTERVAL.length];

	public static Array<ParticlePool> effectPools = new Array<ParticlePool>();

	private static final float MAX_LOB_Z = 7.5f;
	/**
	 * Shared scratch vector, so the per-frame distance check allocates nothing.
	 */
	private static final Vector2 TEMP_VEC2 = new Vector2();

	private Projectile entity;

	public void set(Projectile entity)
	{
		super.set(Vector3.Zero,
				((GameScreen)(entity.state.screen)).renderers,
				((GameScreen)(entity.state.screen)).tweenManager,
				((GameScreen)(entity.state.screen)).game.assetManager,
				((GameScreen)(entity.state.screen)).decalBatch,
				((GameScreen)(entity.state.screen)).camera,
				1.875f,
				1.875f,
				((GameScreen)(entity.state.screen)).game.assetManager.get(EphemeralGame.ASSET_ATLAS_MODEL, TextureAtlas.class).findRegion(entity.type == Projectile.TYPE_KILLING_SHOT ? REGION_KILLING_PROJECTILE : REGION_NEUTRALISATION_PROJECTILE),
				true);

		this.entity = entity;

		switch (entity.type)
		{
			// Any other type emits no trace.
			case Projectile.TYPE_KILLING_SHOT:
				emitEffect(EFFECT_KILLING_SHOT_TRACE);
				break;
			case Projectile.TYPE_NEUTRALISATION_SHOT:
				emitEffect(EFFECT_NEUTRALISATION_SHOT_TRACE);
				break;
		}

		// One full turn every half second at constant speed. Repeat restarts from the start value
		// each cycle, so it goes 0 to 360, then 0 to 360 again.
		Tween.to(this, DecalRendererAccessor.ROTATION_Z, 0.5f).target(360.f).ease(TweenEquations.easeNone).repeat(Tween.INFINITY, 0.f).start(this.tweenManager);
	}

	public void reset()
	{
		this.entity = null;
		// Without this, a pooled instance would begin its next use at whatever angle the spin left
		// it.
		this.decal.setRotationZ(0.f);
		super.reset();
	}

	@Override
	protected void onStopped() {}

	protected void onDetached()
	{
		tweenManager.killTarget(this);
		this.renderDecal = false;
	}

	public void update(float delta)
	{
		if (entity.physic.created)
		{
			this.position.x = entity.physic.getPosition().x;
			this.position.y = entity.physic.getPosition().y;
			float travel = TEMP_VEC2.set(entity.physic.getPosition()).dst(entity.shootOutPosition);
			// Height follows half a sine wave over the shot's travel. For a 10-unit shot, 5 units
			// travelled gives sin 90° times 7.5, so 7.5, and at 0 or 10 units it is 0. Past the
			// target distance the ratio exceeds 1 and z turns negative.
			this.position.z = MathUtils.sinDeg((travel / entity.shootOutDistanceToTarget) * 180.f) * MAX_LOB_Z;
		}

		// Effects are placed at the lobbed position and scaled by 1.5, but unlike the decal they
		// are not rotated.
		this.effectsTransform.setToTranslation(this.position).scale(EFFECT_SCALE, EFFECT_SCALE, EFFECT_SCALE);

		this.decal.setPosition(this.position);

		super.update(delta);
	}

	@Override
	protected String[] getEffectNames() { return EFFECT_NAMES; }

	@Override
	protected Array<ParticlePool> getParticlePools() { return effectPools; }

	@Override
	protected long[] getLastEffectTime() { return EFFECT_LAST_TIME; }

	@Override
	protected long[] getEffectInterval() { return EFFECT_INTERVAL; }
}
