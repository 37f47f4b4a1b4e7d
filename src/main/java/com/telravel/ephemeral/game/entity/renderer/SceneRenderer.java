/*
 * Draws the opaque space backdrop model and plays its SpaceAnimation on a loop. The constructor
 * builds the animation controller on the model instance and gives the model render order -3, below
 * the grid's -2. update() advances the animation before the base update. start() puts the instance
 * in the screen's lit model list once.
 */
package com.telravel.ephemeral.game.entity.renderer;

import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.AModelRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.SpaceScene;
import com.telravel.ephemeral.pool.ParticlePool;
import com.telravel.ephemeral.shader.EphemeralRenderableExtras;

public class SceneRenderer extends AModelRenderer
{
	// Constants
	public static final int MODEL_SCENE = 0;

	private static final String ANIMATION_NAME = "SpaceAnimation";

	public static final String[] MODEL_NAMES =
	{
		"SpaceScene",
	};

	// Variables
	private SpaceScene entity;
	private AnimationController shipAnimation;

	public SceneRenderer(SpaceScene entity)
	{
		super(EphemeralGame.ASSET_MODEL_SCENE, null, MODEL_SCENE,
				((GameScreen)(entity.state.screen)).lightsModelInstances,
				((GameScreen)(entity.state.screen)).renderers,
				((GameScreen)(entity.state.screen)).tweenManager,
				((GameScreen)(entity.state.screen)).game.assetManager);

		this.entity = entity;
		this.shipAnimation = new AnimationController(modelInstance);
		// A loop count of -1 makes the controller repeat the animation without end.
		shipAnimation.setAnimation(ANIMATION_NAME, -1);
		// Blending is off, so the backdrop is drawn opaque whatever its colour alpha.
		this.blendingAttribute.blended = false;

		((EphemeralRenderableExtras)modelInstance.userData).renderOrder = -3;
	}

	@Override
	public void update(float delta)
	{
		// The animation advances by the frame's delta before the base class updates.
		shipAnimation.update(delta);
		super.update(delta);
	}

	// Public
	@Override
	public void start()
	{
		super.start();

		// The identity check stops repeated start() calls from adding the instance twice.
		if (!this.modelInstanceContainer.contains(this.modelInstance, true)) { this.modelInstanceContainer.add(this.modelInstance); }
	}

	// Protected
	@Override
	protected void onStopped() { }

	@Override
	protected void onDetached() { }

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
