/*
 * Animates a pooled decal that flies from one brick to another and then removes itself. It fades
 * in and moves linearly, over half a second, from the source brick's position toward the target's
 * current position. On arrival it spins while fading out and growing. While the target is alive
 * its position is sampled every frame; once the target is destroyed, the fade-out starts at once
 * and the decal stays at the last sampled position. Completion of the alpha fade-out calls
 * onEvent, which kills every tween and stops the renderer, and onStopped returns it to POOL.
 */
package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.ADecalRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.pool.ParticlePool;
import com.telravel.ephemeral.tween.accessor.DecalRendererAccessor;

public class BrickDurabilityIncreaserWrenchRenderer extends ADecalRenderer implements TweenCallback{
	private static final String REGION = "durability_increaser_decal";
	
	private static final float DIM = 4;
	private static final float POSITION_Z = 3;
	
	private Brick entity;
	
	private Brick targetBrick;
	
	/**
	 * Latch that makes rotateAndDisappear run only on the first frame after the flight time has
	 * passed.
	 */
	private boolean arrivedAtTarget;
	/**
	 * Once false, targetPosition is no longer updated and stays at the target's last position.
	 */
	private boolean targetAlive;
	/**
	 * Flight clock summed from update's delta; it drives the 0.5 interpolation window.
	 */
	private float timePassed;
	
	private Vector2 sourcePosition = new Vector2();
	private Vector2 targetPosition = new Vector2();
	
	public static final Pool<BrickDurabilityIncreaserWrenchRenderer> POOL = Pools.get(BrickDurabilityIncreaserWrenchRenderer.class);
	
	private BrickDurabilityIncreaserWrenchRenderer(){
	}
	
	public void set(Brick entity, Brick targetBrick){
		super.set(entity.renderer.position, ((GameScreen) entity.state.screen).renderers, ((GameScreen) entity.state.screen).tweenManager, ((GameScreen) entity.state.screen).game.assetManager, ((GameScreen) entity.state.screen).decalBatch, ((GameScreen) entity.state.screen).camera, DIM, DIM, ((GameScreen) entity.state.screen).game.assetManager.get(EphemeralGame.ASSET_ATLAS_MODEL, TextureAtlas.class).findRegion(REGION), true);
		
		this.entity = entity;
		this.targetBrick = targetBrick;
		
		// Starts fully transparent so appear can fade it in.
		decal.setColor(1, 1, 1, 0);
		decal.setRotationZ(0);
		
		position.z = POSITION_Z;
		decal.setPosition(position);
		
		timePassed = 0;
		arrivedAtTarget = false;
		targetAlive = true;
		
		// The flight always starts from the source brick's position at set time, which is never
		// updated afterwards.
		sourcePosition.set(entity.physic.getPosition());
		
		start();

		appear();
	}
	
	@Override
	public void reset() {
		entity = null;
		this.targetBrick = null;
		
		timePassed = 0;
		arrivedAtTarget = false;
		targetAlive = true;
		
		decal.setColor(1, 1, 1, 0);
		decal.setRotationZ(0);
		decal.setScale(1);
		
		super.reset();
	}
	
	private void appear(){
		// The fade-in has no callback, so its completion never stops the renderer.
		Tween.to(this, DecalRendererAccessor.COLOR_A, 0.5f)
			.target(1)
			.start(tweenManager);
	}
	
	private void rotateAndDisappear(){
		// One full turn per second, repeating until onEvent kills every tween.
		Tween.to(this, DecalRendererAccessor.ROTATION_Z, 1)
			.target(360)
			.ease(TweenEquations.easeNone)
			.repeat(Tween.INFINITY, 0)
			.start(tweenManager);
		
		disappear(0.5f);
	}
	
	public void disappear(float delay){
		// Kills a fade-in that may still be running, so an early fade-out after the target's
		// destruction isn't overridden.
		tweenManager.killTarget(this, DecalRendererAccessor.COLOR_A);
		
		// Only the alpha tween has the callback; the scale tween shares its delay and duration, so
		// both end together.
		Tween.to(this, DecalRendererAccessor.COLOR_A, 0.5f)
			.delay(delay)
			.target(0)
			.setCallback(this)
			.start(tweenManager);
		
		Tween.to(this, DecalRendererAccessor.SCALE_XY, 0.5f)
			.delay(delay)
			.target(2, 2)
			.ease(TweenEquations.easeInCubic)
			.start(tweenManager);
	}
	
	@Override
	public void onEvent(int type, BaseTween<?> tween){
		tweenManager.killTarget(this);
		
		stop();
	}
	
	@Override
	protected void onDetached() {
	}

	@Override
	protected void onStopped() {
		POOL.free(this);
	}
	
	@Override
	public void update(float delta) {
		
		timePassed += delta;
		
		// The targetAlive check makes this early fade-out run only once.
		if(targetBrick.isDestroyed && targetAlive){
			targetAlive = false;
			disappear(0);
		}
		
		if(targetAlive){
			// The target position is sampled before interpolation, so the first frame already has
			// a valid endpoint.
			targetPosition.set(targetBrick.physic.getPosition());
		}
		
		float animTime = 0.5f;
		if(timePassed < animTime){
			// For example, at 0.25 seconds timeProp is 0.5, and a flight from (0, 0) to (4, 2)
			// puts the decal at (2, 1).
			float timeProp = timePassed/animTime;
			
			float x = sourcePosition.x + (targetPosition.x - sourcePosition.x) * timeProp;
			float y = sourcePosition.y + (targetPosition.y - sourcePosition.y) * timeProp;
			
			decal.setPosition(x, y, POSITION_Z);
		} else {
			
			if(!arrivedAtTarget){
				arrivedAtTarget = true;
			
				rotateAndDisappear();
			}
			
			// After arrival the decal keeps following the target while it is alive.
			decal.setPosition(targetPosition.x, targetPosition.y, POSITION_Z);
		}
		
		super.update(delta);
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
