/*
 * Renders a protection band as a pooled, instanced model that follows its physics body on the
 * plane. start() adds the model instance to the screen's instanced model list, and onStopped()
 * removes it. Fading out through startDisappearTween ends by stopping the band entity itself once
 * the tween completes.
 */
package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquation;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.AModelRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.ProtectionBand;
import com.telravel.ephemeral.pool.ParticlePool;
import com.telravel.ephemeral.shader.EphemeralRenderableExtras;
import com.telravel.ephemeral.tween.accessor.ColorAccessor;

public class ProtectionBandRenderer extends AModelRenderer
{
	// Constants
	public static final int MODEL_PROTECTION_BAND = 0;

	/**
	 * User-data tag that onEvent matches to recognise the fade-out tween.
	 */
	private static final int TWEEN_DISAPPEARED	= 1;

	public static final String[] MODEL_NAMES =
		{
				"ProtectionBand",
		};

	// Variables
	private ProtectionBand entity;

	public void set(ProtectionBand entity, Vector3 position)
	{
		super.set(position,
				EphemeralGame.ASSET_MODEL_PROTECTION_BAND,
				null,
				MODEL_PROTECTION_BAND,
				((GameScreen)(entity.state.screen)).lightsInstancedModelInstances,
				((GameScreen)(entity.state.screen)).renderers,
				((GameScreen)(entity.state.screen)).tweenManager,
				((GameScreen)(entity.state.screen)).game.assetManager);

		this.entity = entity;

		((EphemeralRenderableExtras)modelInstance.userData).batch = 13;
	}

	public void reset()
	{
		super.reset();
	}

	public void update(float delta)
	{
		if (entity.physic.created)
		{
			this.position.x = entity.physic.getPosition().x;
			this.position.y = entity.physic.getPosition().y;
		}

		// The transform is rebuilt every frame from the position, keeping whatever z set()
		// received.
		this.modelInstance.transform.setToTranslation(this.position.x, this.position.y, this.position.z);

		super.update(delta);
	}

	@Override
	public void startDisappearTween(float duration, TweenEquation easing)
	{
		isColorTweenOngoing = true;
		// Fades alpha to 0 with the caller's duration and easing. The tag makes onEvent stop the
		// entity when the tween completes.
		Tween.to(this.colorAttribute.color, ColorAccessor.A, duration)
				.target(0.f)
				.setUserData(TWEEN_DISAPPEARED)
				.ease(easing)
				.setCallback(this)
				.start(this.tweenManager);
	}

	@Override
	public void onEvent(int type, BaseTween<?> source)
	{
		// Base handling runs first; the switch then reacts only to this class's tag. Every tween
		// that calls back here needs Integer user data, because the switch unboxes it.
		super.onEvent(type, source);

		switch ((Integer)source.getUserData())
		{
			case TWEEN_DISAPPEARED:
				entity.stop();
				break;
		}
	}

	@Override
	public void start()
	{
		super.start();

		// The identity check prevents a second copy of the instance on repeated start() calls.
		if (!this.modelInstanceContainer.contains(this.modelInstance, true)) { this.modelInstanceContainer.add(this.modelInstance); }
	}

	@Override
	protected void onStopped()
	{
		// Removes by identity, undoing the add in start().
		this.modelInstanceContainer.removeValue(this.modelInstance, true);
	}

	@Override
	protected void onDetached() {}

	/** AModelRenderer */
	@Override
	protected String[] getModelNames() { return MODEL_NAMES; }

	@Override
	protected String[] getOverlayNames() { return null; }

	@Override
	protected String[] getTextureNames() { return null; }

	@Override
	protected String[] getEffectNames() { return null; }

	@Override
	protected Array<ParticlePool> getParticlePools() { return null; }

	@Override
	protected long[] getLastEffectTime() { return null; }

	@Override
	protected long[] getEffectInterval() { return null; }
}
