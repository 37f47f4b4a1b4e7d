/*
 * Renders a pickup holding a power as a decal tinted by the power's category. The decal follows
 * its physics body's position and rotation, and plays particle effects for aura, appearance,
 * destruction and consumption. Instances are reused: set() binds an entity, picks the atlas region
 * and size from the power type and starts the aura, and reset() clears the entity. The effect
 * names, timing arrays and particle pools are static, so every instance shares them through the
 * getters at the end.
 */
package com.telravel.ephemeral.game.entity.renderer;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.ADecalRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.PowerHolder;
import com.telravel.ephemeral.game.entity.physic.PowerHolderPhysic;
import com.telravel.ephemeral.game.power.APower;
import com.telravel.ephemeral.pool.ParticlePool;

public class PowerHolderRenderer extends ADecalRenderer
{
	// Constants
	public static final int EFFECT_AURA = 0;
	public static final int EFFECT_APPEAR = 1;
	public static final int EFFECT_DESTRUCTION = 2;
	public static final int EFFECT_CONSUMED = 3;

	private static final float EFFECT_SCALE = 1.5f;

	public static final String REGION_POWER = "power_holder_decal";
	public static final String REGION_DAMAGE = "damage_decal";
	public static final String REGION_REVERT = "revert_decal";

	/**
	 * Indexed by the EFFECT_ constants above. The interval and last-time arrays below are sized
	 * from this one, so one index lines up across all three.
	 */
	public static final String[] EFFECT_NAMES =
	{
		"particles/power_holder_aura.p3d",
		"particles/power_holder_appear.p3d",
		"particles/power_holder_destruction.p3d",
		"particles/power_holder_consumption.p3d",
	};

	public static final long[] EFFECT_INTERVAL = new long[EFFECT_NAMES.length];
	public static final long[] EFFECT_LAST_TIME = new long[EFFECT_INTERVAL.length];
	static
	{
		// Only the appear effect gets a nonzero interval of 1000; every other entry keeps the
		// default 0.
		EFFECT_INTERVAL[EFFECT_APPEAR] = 1000l;
	}

	public static Array<ParticlePool> effectPools = new Array<ParticlePool>();
	public PowerHolder entity;

	public void set(PowerHolder entity, Vector3 position)
	{
		super.set(position,
				((GameScreen)(entity.state.screen)).renderers,
				((GameScreen)(entity.state.screen)).tweenManager,
				((GameScreen)(entity.state.screen)).game.assetManager,
				((GameScreen)(entity.state.screen)).decalBatch,
				((GameScreen)(entity.state.screen)).camera,
				getDims(entity).x,
				getDims(entity).y,
				((GameScreen)(entity.state.screen)).game.assetManager.get(EphemeralGame.ASSET_ATLAS_MODEL, TextureAtlas.class).findRegion(getRegion(entity)),
				true);

		this.entity = entity;
		// The tint comes from the power's category, while the region and size depend on the
		// specific power. The effects emitted later reuse this colour.
		this.decal.setColor(APower.CATEGORY_COLORS[entity.power.category]);
		emitEffect(EFFECT_AURA, decal.getColor());
	}

	public void reset()
	{
		this.entity = null;
		super.reset();
	}

	@Override
	protected void onStopped() { }

	protected void onDetached()
	{
		this.renderDecal = false;
	}

	public void update(float delta)
	{
		// Until the body exists, the decal keeps its previous x and y; z is never read from
		// physics.
		if (entity.physic.created)
		{
			this.position.x = entity.physic.getPosition().x;
			this.position.y = entity.physic.getPosition().y;
		}

		this.decal.setPosition(this.position);

		// The physics angle is in radians, while decal and matrix rotation take degrees; for
		// example, 1.5708 rad gives about 90.
		float angle = MathUtils.radDeg * entity.physic.getAngle();
		this.decal.setRotationZ(angle);
		// Effects follow the decal's position and spin about the z axis, then are scaled up by
		// 1.5.
		this.effectsTransform.setToTranslation(this.position).rotate(0.f, 0.f, 1.f, angle).scl(EFFECT_SCALE);

		super.update(delta);
	}

	public void onDestroy(boolean consumed)
	{
		// A consumed holder plays the consumption effect; any other removal plays destruction.
		emitEffect(consumed ? EFFECT_CONSUMED : EFFECT_DESTRUCTION, decal.getColor());
	}

	public void startAppearEffect()
	{
		emitEffect(EFFECT_APPEAR, decal.getColor());
	}

	/**
	 * Damage and revert powers have their own art, and every other power shares the generic
	 * region. getDims switches on the same values, so the two must be kept in step.
	 */
	private static String getRegion(PowerHolder entity)
	{
		String region;
		switch (entity.power.power)
		{
			case APower.POWER_DAMAGE:
				region = REGION_DAMAGE;
				break;
			case APower.POWER_REVERT:
				region = REGION_REVERT;
				break;
			default:
				region = REGION_POWER;
				break;
		}

		return region;
	}

	private static Vector2 getDims(PowerHolder entity)
	{
		Vector2 dims;
		switch (entity.power.power)
		{
			case APower.POWER_DAMAGE:
				dims = PowerHolderPhysic.DIMS_DAMAGE;
				break;
			case APower.POWER_REVERT:
				dims = PowerHolderPhysic.DIMS_REVERT;
				break;
			default:
				dims = PowerHolderPhysic.DIMS_POWER;
				break;
		}

		return dims;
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
