/*
 * Shows a tilt-gesture hint as a flat decal at the grid's upper edge. The hint fades in while
 * rocking, and fades out when asked. appear() and disappear() each kill this renderer's running
 * tweens before they start new ones, so they can be called in any order. The renderer stops itself
 * only when the fade-out tween completes, through onEvent. It uses no particle effects, so every
 * effect hook returns null.
 */
package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.ADecalRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.GestureNotification;
import com.telravel.ephemeral.game.entity.physic.GridPhysic;
import com.telravel.ephemeral.pool.ParticlePool;
import com.telravel.ephemeral.tween.accessor.DecalRendererAccessor;

public class GestureTiltNotificationRenderer extends ADecalRenderer implements TweenCallback
{
	// Constants
	private static final String REGION_GESTURE_TILT = "gesture_tilt";

	private static final float SCALE = 0.07f;

	/**
	 * Source pixel size of the atlas region. Multiplied by SCALE it gives a decal of 16.66 by
	 * 13.44 world units.
	 */
	private static final Vector2 DIMS	= new Vector2(238, 192);

	public final GestureNotification entity;

	public GestureTiltNotificationRenderer(GestureNotification entity)
	{
		super(Vector3.Zero,
				((GameScreen)(entity.state.screen)).renderers,
				((GameScreen)(entity.state.screen)).tweenManager,
				((GameScreen)(entity.state.screen)).game.assetManager,
				((GameScreen)(entity.state.screen)).decalBatch,
				((GameScreen)(entity.state.screen)).camera,
				DIMS.x * SCALE,
				DIMS.y * SCALE,
				((GameScreen)(entity.state.screen)).game.assetManager.get(EphemeralGame.ASSET_ATLAS_GAME, TextureAtlas.class).findRegion(REGION_GESTURE_TILT),
				true);

		this.entity = entity;
		// Centred horizontally, set at the grid's top edge (grid centre plus half its height), and
		// pushed back to z -1.
		this.decal.setPosition(0.f, GridPhysic.POSITION.y + GridPhysic.HALFDIMS.y, -1.f);
	}

	/** TweenCallback: stops the renderer once the disappear tween has finished */
	@Override
	public void onEvent(int type, BaseTween<?> baseTween) { stop(); }

	public void appear()
	{
		start();

		// Removes any pending fade-out, whose completion callback would otherwise stop the
		// renderer right after it was started.
		tweenManager.killTarget(this);
		decal.setColor(1.f, 1.f, 1.f, 0.f);
		decal.setRotationZ(0.f);
		Tween.to(this, DecalRendererAccessor.COLOR_A, 0.5f).target(0.5f).start(tweenManager);
		// Swings from 0 to 15 degrees and back every half second, without end; only a killTarget
		// call in disappear() or a later appear() ends it.
		Tween.to(this, DecalRendererAccessor.ROTATION_Z, 0.5f).target(15.f).repeatYoyo(Tween.INFINITY, 0.f).start(tweenManager);
	}

	public void disappear()
	{
		tweenManager.killTarget(this);
		// Only this tween carries the callback, and its default trigger is completion, so stop()
		// runs once the alpha reaches 0.
		Tween.to(this, DecalRendererAccessor.COLOR_A, 0.5f).target(0.f).setCallback(this).start(tweenManager);
		Tween.to(this, DecalRendererAccessor.ROTATION_Z, 0.5f).target(0.f).start(tweenManager);
	}

	@Override
	protected void onStopped() { }

	@Override
	protected void onDetached() { }

	@Override
	protected Array<ParticlePool> getParticlePools() { return null; }

	@Override
	protected String[] getEffectNames() { return null; }

	@Override
	protected long[] getLastEffectTime() { return null; }

	@Override
	protected long[] getEffectInterval() { return null; }
}
