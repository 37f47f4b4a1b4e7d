/*
 * Draws the playfield grid as a dim, half-transparent model that ignores depth testing and sits at
 * z -2. The constructor sets up the model instance once, including its render order and vertex
 * effect flags. start() adds the instance to the screen's lit model list. The appear tween fades
 * the grid in, but only up to the same 0.5 alpha it was built with.
 */
package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquation;

import com.badlogic.gdx.graphics.g3d.attributes.DepthTestAttribute;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.AModelRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.Grid;
import com.telravel.ephemeral.pool.ParticlePool;
import com.telravel.ephemeral.shader.EphemeralRenderableExtras;
import com.telravel.ephemeral.tween.accessor.ColorAccessor;

public class GridRenderer extends AModelRenderer
{
	// Constants
	public static final int MODEL_GRID = 0;

	/**
	 * Alpha used both at construction and as the appear tween's target, so the fade-in never goes
	 * past half opacity.
	 */
	private static final float TRANSPARENCY = 0.5f;

	public static final String[] MODEL_NAMES =
	{
		"Grid",
	};

	// Variables
	private Grid entity;

	private DepthTestAttribute depthTestAttribute;

	public GridRenderer(Grid entity)
	{
		super(EphemeralGame.ASSET_MODEL_SCENE, null, MODEL_GRID,
				((GameScreen)(entity.state.screen)).lightsModelInstances,
				((GameScreen)(entity.state.screen)).renderers,
				((GameScreen)(entity.state.screen)).tweenManager,
				((GameScreen)(entity.state.screen)).game.assetManager);

		this.entity = entity;

		// With depth testing off, the grid is drawn whatever the depth buffer already holds. The
		// attribute is kept in a field, but only the first material receives it.
		this.depthTestAttribute = new DepthTestAttribute(false);
		modelInstance.materials.first().set(depthTestAttribute);

		((EphemeralRenderableExtras)modelInstance.userData).renderOrder = -2;
		((EphemeralRenderableExtras)modelInstance.userData).vertexRippleEffect = true;
		((EphemeralRenderableExtras)modelInstance.userData).vertexStretchEffect = true;
		((EphemeralRenderableExtras)modelInstance.userData).vertexStateEffect = true;

		// Moves the grid two units back, then rebuilds the model transform from the full position
		// vector.
		this.position.z = -2.f;
		this.modelInstance.transform.setToTranslation(this.position.x, this.position.y, this.position.z);
		// Near-black grey at TRANSPARENCY alpha.
		this.colorAttribute.color.set(0.1f, 0.1f, 0.1f, TRANSPARENCY);
	}

	// Public
	@Override
	public void start()
	{
		super.start();

		// The identity check stops repeated start() calls from adding the same instance twice to
		// the shared container.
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
	public void startAppearTween(float duration, TweenEquation easing)
	{
		// The flag is raised before the tween starts. The tween reports back to this renderer with
		// TWEEN_MODEL_COLOR as its user data.
		isColorTweenOngoing = true;
		// Fades alpha from its current value to TRANSPARENCY, using the caller's duration and
		// easing.
		Tween.to(this.colorAttribute.color, ColorAccessor.A, duration)
				.target(TRANSPARENCY)
				.setUserData(TWEEN_MODEL_COLOR)
				.ease(easing)
				.setCallback(this)
				.start(this.tweenManager);
	}

	@Override
	protected long[] getLastEffectTime() { return null; }

	@Override
	protected long[] getEffectInterval() { return null; }
}
