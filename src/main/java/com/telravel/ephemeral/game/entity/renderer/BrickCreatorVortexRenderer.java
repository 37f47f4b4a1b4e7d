/*
 * Shows a pooled, spinning decal at a brick's position that ends itself without being told to. set
 * binds it to the brick's screen resources and at once starts an endless spin and two scale
 * tweens. When the shrinking scale tween completes, onEvent kills every tween on this renderer and
 * stops it. onStopped then returns the renderer to POOL, so callers only obtain and set it.
 */
package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.ADecalRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.pool.ParticlePool;
import com.telravel.ephemeral.tween.accessor.DecalRendererAccessor;

public class BrickCreatorVortexRenderer extends ADecalRenderer implements TweenCallback{
	private static final String REGION = "creator_decal";
	
	/**
	 * Width and height of the decal; POSITION_Z replaces the brick's own depth for the decal.
	 */
	private static final float DIM = 6;
	private static final float POSITION_Z = -1;
	
	private Brick entity;
	/**
	 * Picks the spin direction: true spins toward -360 degrees, false toward +360.
	 */
	private boolean source;
	
	public static final Pool<BrickCreatorVortexRenderer> POOL = Pools.get(BrickCreatorVortexRenderer.class);
	
	/**
	 * Private, so instances are created by POOL through reflection instead of with new elsewhere.
	 */
	private BrickCreatorVortexRenderer(){
	}
	
	public void set(Brick entity, boolean source){
		super.set(entity.renderer.position, ((GameScreen) entity.state.screen).renderers, ((GameScreen) entity.state.screen).tweenManager, ((GameScreen) entity.state.screen).game.assetManager, ((GameScreen) entity.state.screen).decalBatch, ((GameScreen) entity.state.screen).camera, DIM, DIM, ((GameScreen) entity.state.screen).game.assetManager.get(EphemeralGame.ASSET_ATLAS_MODEL, TextureAtlas.class).findRegion(REGION), true);
		
		// Clears tweens left from an earlier use of this pooled instance before new ones are
		// started.
		tweenManager.killTarget(this);
		
		this.entity = entity;
		this.source = source;
		
		// A previous cycle leaves the decal at some spin angle and a tiny scale, so both are
		// restored here.
		decal.setRotationZ(0);
		decal.setScale(1);
		
		position.z = POSITION_Z;
		// The decal is placed at the brick's physics x and y but at POSITION_Z.
		decal.setPosition(entity.physic.getPosition().x, entity.physic.getPosition().y, position.z);
		
		start();
		
		appear();
		rotate();
		disappear();
	}
	
	@Override
	public void reset() {
		entity = null;
		source = true;
		
		decal.setRotationZ(0);
		decal.setScale(1);
		
		super.reset();
	}
	
	private void appear(){
		Tween.to(this, DecalRendererAccessor.SCALE_XY, 0.5f)
		.delay(1).target(1, 1)
		.ease(TweenEquations.easeOutBack)
		.start(tweenManager);
	}
	
	private void rotate(){
		Tween.to(this, DecalRendererAccessor.ROTATION_Z, 2)
		.target((source ? -1 : 1) * 360)
		.ease(TweenEquations.easeNone)
		
		.repeat(Tween.INFINITY, 0)
		
		.start(tweenManager);
	}
	
	public void disappear(){
		Tween.to(this, DecalRendererAccessor.SCALE_XY, 0.5f)
		.delay(1).target(0.0001f, 0.0001f)
		.ease(TweenEquations.easeInBack)
		.setCallback(this)
		.start(tweenManager);
	}
	
	@Override
	public void onEvent(int type, BaseTween<?> tween){
		// The spin repeats forever, so it must be killed here or it would keep running on the
		// pooled instance.
		tweenManager.killTarget(this);
		
		stop();
	}
	
	@Override
	protected void onDetached() {
	}

	@Override
	protected void onStopped() {
		// The renderer frees itself on stop, so a caller must not keep using a reference to it
		// after that.
		POOL.free(this);
	}
	
	@Override
	protected String[] getEffectNames() { return null; }

	@Override
	protected Array<ParticlePool> getParticlePools() { return null; }
	
	@Override
	protected long[] getLastEffectTime() { return null; }

	@Override
	protected long[] getEffectInterval() { return null; }
}
