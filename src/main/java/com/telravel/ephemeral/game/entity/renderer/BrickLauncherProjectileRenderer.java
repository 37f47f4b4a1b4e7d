/*
 * Animates a launcher brick's projectile as a decal that flies from the source brick to a target
 * brick, then spins, pulses and fades out. set pulls the decal batch, camera, tween manager and
 * atlas region from the GameScreen, starts the renderer and fades it in. update moves the decal
 * along a 0.5 s straight line and starts the arrival animation once. The fade calls
 * targetBrick.launch() if the target still exists. The fade's completion callback kills every
 * tween on this object and stops it, and onStopped then frees it to POOL.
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

public class BrickLauncherProjectileRenderer extends ADecalRenderer implements TweenCallback {
	private static final String REGION = "launcher_decal";
	private static final float DIM = 3.0f;
	private static final float POSITION_Z = 2.5f;
	
	public static final Pool<BrickLauncherProjectileRenderer> POOL = Pools.get(BrickLauncherProjectileRenderer.class);
	
	private Brick entity;
	private Brick targetBrick;
	
	/**
	 * arrivedAtTarget makes the arrival animation start only once. targetAlive turns false when
	 * the target is destroyed mid-flight, which freezes targetPosition and suppresses launch().
	 */
	private boolean arrivedAtTarget;
	private boolean targetAlive;
	
	private float timePassed;
	private Vector2 sourcePosition = new Vector2();
	private Vector2 targetPosition = new Vector2();

	
	private BrickLauncherProjectileRenderer() {
		
	}
	
	public void set(Brick entity, Brick targetBrick) {
		super.set(entity.renderer.position, 
				((GameScreen) entity.state.screen).renderers, 
				((GameScreen) entity.state.screen).tweenManager,
				((GameScreen) entity.state.screen).game.assetManager,
				((GameScreen) entity.state.screen).decalBatch,
				((GameScreen) entity.state.screen).camera,
				DIM,
				DIM,
				((GameScreen) entity.state.screen).game.assetManager.get(EphemeralGame.ASSET_ATLAS_MODEL, TextureAtlas.class).findRegion(REGION),
				true);
		
		this.entity = entity;
		this.targetBrick = targetBrick;
		
		// Alpha 0 hides the decal until appear() raises it to 1 over 0.5 s.
		decal.setColor(1.0f, 1.0f, 1.0f, 0.0f);
		decal.setRotationZ(0.0f);
		decal.setScale(1.0f);
		position.z = POSITION_Z;
		decal.setPosition(position);
		
		timePassed = 0.0f;
		arrivedAtTarget = false;
		targetAlive = true;
		// The start point is captured once. Only the target end is refreshed each frame, so the
		// line bends toward a moving target.
		sourcePosition.set(entity.physic.getPosition());
		
		start();
		
		appear();
	}
	
	@Override
	public void reset() {
		entity = null;
		targetBrick = null;
		
		super.reset();
	}
	
	private void appear() {
		Tween.to(this, DecalRendererAccessor.COLOR_A, 0.5f)
			.target(1.0f)
			.start(tweenManager);
	}
	
	private void rotateVibrateAndDisappear() {
		// The spin (360 degrees every 0.5 s) and the scale pulse between 1 and 1.5 every 0.05 s
		// repeat forever. They stop only when onEvent calls killTarget.
		Tween.to(this, DecalRendererAccessor.ROTATION_Z, 0.5f)
			.target(360.0f)
			.ease(TweenEquations.easeNone)
			.repeat(Tween.INFINITY, 0.0f)
				.start(tweenManager);
		Tween.to(this, DecalRendererAccessor.SCALE_XY, 0.05f)
			.target(1.5f, 1.5f)
			.repeatYoyo(Tween.INFINITY, 0.0f)
				.start(tweenManager);
		
		disappear(0.5f);
	}
	
	public void disappear(float delay) {
		// This kills any running fade, such as appear() or an earlier disappear(), so only the new
		// fade carries the callback that ends the renderer. A second call therefore restarts the
		// fade.
		tweenManager.killTarget(this, DecalRendererAccessor.COLOR_A);
		Tween.to(this, DecalRendererAccessor.COLOR_A, 0.5f)
			.delay(delay)
			.target(0.0f)
			.setCallback(this)
				.start(tweenManager);
		
		// launch() fires as soon as disappear runs, not when the fade ends, and only while the
		// target is alive.
		if(targetAlive) {
			targetBrick.launch();
		}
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
		
		// A destroyed target ends the flight at once. targetAlive is cleared first, so the
		// immediate disappear(0) does not call launch().
		if(targetBrick.isDestroyed && targetAlive) {
			targetAlive = false;
			disappear(0.0f);
		}
		
		if(targetAlive) {
			targetPosition.set(targetBrick.physic.getPosition());
		}
		
		if(timePassed < 0.5f) {
			// Worked example: with source (0,0), target (10,4) and timePassed 0.25, timeProp is
			// 0.5 and the decal sits at (5,2).
			float timeProp = timePassed / 0.5f;
			float x = sourcePosition.x + (targetPosition.x - sourcePosition.x) * timeProp;
			float y = sourcePosition.y + (targetPosition.y - sourcePosition.y) * timeProp;
			
			decal.setPosition(x, y, POSITION_Z);
		} else {
			// After 0.5 s the decal stays on the target's last known position.
			if(!arrivedAtTarget) {
				arrivedAtTarget = true;
				rotateVibrateAndDisappear();
			}
			
			decal.setPosition(targetPosition.x, targetPosition.y, POSITION_Z);
		}
		
		super.update(delta);
	}
	
	@Override
	protected String[] getEffectNames() {
		return null;
	}
	
	@Override
	protected Array<ParticlePool> getParticlePools() {
		return null;
	}
	
	@Override
	protected long[] getLastEffectTime() {
		return null;
	}
	
	@Override
	protected long[] getEffectInterval() {
		return null;
	}
	
	@Override
	public void onEvent(int type, BaseTween<?> source) {
		// Only the fade tween has this as its callback, so this runs when that tween completes
		// (the tween engine's default trigger). Killing every tween on this object first stops the
		// endless spin and pulse before stop() leads to onStopped freeing the object to POOL.
		tweenManager.killTarget(this);
		stop();
	}

}
