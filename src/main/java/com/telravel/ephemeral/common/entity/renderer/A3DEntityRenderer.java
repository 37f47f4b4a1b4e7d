/*
 * Base for 3D renderers with a fixed number of particle-effect slots, one per name from
 * getEffectNames. The subclass's pools, intervals and last-time arrays use the same indexes.
 * emitEffect takes an effect from its pool when the slot is empty and restarts it once its
 * interval has passed. stop has two phases: the first disables emission and marks the renderer
 * detached. update keeps advancing until every emitter completes, then calls stop again, which
 * removes the renderer from the container. reset returns the effects to their pools.
 */
package com.telravel.ephemeral.common.entity.renderer;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.particles.ParticleController;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.emitters.RegularEmitter;
import com.badlogic.gdx.graphics.g3d.particles.influencers.ColorInfluencer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.TimeUtils;
import com.telravel.ephemeral.pool.ParticlePool;

public abstract class A3DEntityRenderer extends AEntityRenderer{
	private static final ObjectMap<ColorInfluencer.Single, float[]> UNTINTED_COLORS = new ObjectMap<>();

	protected ParticleEffect[] effects;

	public Vector3 position = new Vector3();

	protected A3DEntityRenderer() {
		super();
		// This runs inside the superclass constructor, before subclass fields are initialised; an
		// override that returned an instance field would see null and get zero slots.
		effects = new ParticleEffect[getEffectNames() == null ? 0 : getEffectNames().length];

	}

	protected A3DEntityRenderer(Vector3 position, Array<AEntityRenderer> detachedRenderersContainer, TweenManager tweenManager, AssetManager assetManager) {
		this();
		set(position, detachedRenderersContainer, tweenManager, assetManager);
	}

	protected void set(Vector3 position, Array<AEntityRenderer>detachedRenderersContainer, TweenManager tweenManager, AssetManager assetManager) {
		super.set(detachedRenderersContainer, tweenManager, assetManager);
		initializeEffectPools();
		this.position.set(position);
	}

	@Override
	public void reset() {
		position.set(0,0,0);
		for( int i = 0 ; i < effects.length ; i ++ ){
			ParticleEffect effect =  effects[i];

			if( effect != null ){
				// Slot i goes back to pool i, the pool it was taken from.
				getParticlePools().get(i).free(effect);
				effects[i] = null;
			}
		}

		super.reset();
	}

	protected abstract Array<ParticlePool> getParticlePools();

	protected abstract long[] getEffectInterval();

	protected abstract long[] getLastEffectTime();

	protected abstract String[] getEffectNames();

	protected abstract void onDetached();

	protected abstract void onStopped();

	protected void initializeEffectPools(){
		Array<ParticlePool> pools = getParticlePools();
		// Adds one pool per name, in name order. A null list is left alone, and so is a list that
		// already has one pool per name, so calling set again on a reused renderer adds no pools.
		if( pools != null && pools.size != getEffectNames().length){
			for( int i = 0; i < getEffectNames().length ; i ++ ){
				getParticlePools().add(new ParticlePool(assetManager.get(getEffectNames()[i], ParticleEffect.class)));
			}
		}
	}

	public void emitEffect( int effect ){
		long time = TimeUtils.millis();
		// This is a rate limit. With a 500 ms interval and the last emission at 1000, a call at
		// 1400 does nothing and a call at 1500 restarts the effect.
		if( time - getLastEffectTime()[effect] >= getEffectInterval()[effect]){
			// The slot keeps its effect between emissions, so a pool object is only taken on the
			// first emission or after reset.
			if( effects[effect] == null ){
				ParticleEffect e = getParticlePools().get(effect).obtain();
				if( e != null ){
					effects[effect] = e;
					effects[effect].init();
				}
			}

			// The time is stamped only when an effect actually starts, so an empty slot does not
			// use up the interval.
			if( effects[effect] != null ){
				getLastEffectTime()[effect] = time;
				setEffectEmissionMode(effects[effect], RegularEmitter.EmissionMode.Enabled);
				effects[effect].start();
			}
		}
	}

	public void emitEffect( int effect, Color color){
		long time = TimeUtils.millis();
		if( time - getLastEffectTime()[effect] >= getEffectInterval()[effect]){
			if( effects[effect] == null ){
				ParticleEffect e = getParticlePools().get(effect).obtain();
				if( e != null ){
					effects[effect] = e;
					effects[effect].init();
				}
			}

			if( effects[effect] != null ){
				getLastEffectTime()[effect] = time;
				// The colour is set before the restart, so the new particles get the tint.
				setEffectColor( effects[effect], color);
				setEffectEmissionMode(effects[effect], RegularEmitter.EmissionMode.Enabled);
				effects[effect].start();
			}
		}
	}

	public void setEffectColor( ParticleEffect effect, Color color ){
		if( effect != null ){
			for( ParticleController controller : effect.getControllers() ){
				ColorInfluencer.Single influencer = controller.findInfluencer(ColorInfluencer.Single.class);
				// Tints the effect's own colour gradient (RGB triples; alpha lives in the transparency
				// value), so tinting again, each frame of a colour tween or on a pooled effect, does
				// not compound.
				float[] colors = influencer.colorValue.getColors();
				// The map is static and keyed by influencer identity, so the first colours seen
				// are kept as the baseline. A baseline of 0.8 tinted with r = 0.5 always gives
				// 0.4, however often it is applied.
				float[] untinted = UNTINTED_COLORS.get(influencer);
				if (untinted == null) {
					untinted = colors.clone();
					UNTINTED_COLORS.put(influencer, untinted);
				}
				// k + 2 < length stops at the last whole triple, so any trailing values that do
				// not form a triple are left untouched.
				for (int k = 0; k + 2 < colors.length; k += 3) {
					colors[k] = untinted[k] * color.r;
					colors[k + 1] = untinted[k + 1] * color.g;
					colors[k + 2] = untinted[k + 2] * color.b;
				}
			}
		}
	}

	public void setToTranslation( float x, float y, float z){
		position.set(x,y,z);
	}

	public void stop(){
		// In the first phase, emission is disabled but the particles already emitted keep living.
		// update calls stop again once they are complete.
		if( !detached ){
			detached = true;
			for( ParticleEffect effect: effects ){
				if( effect != null){
					setEffectEmissionMode( effect, RegularEmitter.EmissionMode.Disabled);
				}
			}
			onDetached();
		} else{
			// This is the second phase: the renderer leaves the container and both flags are
			// cleared without calling the base stop.
			renderersContainer.removeValue(this, true);
			detached = false;
			started = false;
			onStopped();
		}
	}


	public boolean isEffectComplete( ParticleEffect effect ){

		if( effect != null ){
			for( ParticleController controller : effect.getControllers() ){

				// Every controller's emitter must be a RegularEmitter, otherwise the cast throws
				// ClassCastException.
				RegularEmitter emitter = (RegularEmitter) controller.emitter;
				if( !emitter.isComplete()){
					return false;
				}
			}
			return true;
		} else{
			// An empty slot counts as complete, so unused slots never keep a detached renderer
			// alive.
			return true;
		}
	}

	public void setEffectEmissionMode(int effect, RegularEmitter.EmissionMode emissionMode) {
		setEffectEmissionMode(effects[effect], emissionMode);
	}
	public void setEffectEmissionMode(ParticleEffect effect, RegularEmitter.EmissionMode emissionMode) {
		if( effect != null){
			for( ParticleController controller : effect.getControllers() ){

				RegularEmitter emitter = (RegularEmitter) controller.emitter;
				emitter.setEmissionMode(emissionMode);
			}
		}
	}

	@Override
	public boolean isDetachedRendererFinished() {
		for( ParticleEffect effect : effects ){
			if( !isEffectComplete(effect) ){
				return false;
			}
		}
		return true;
	}

	@Override
	public void update(float delta) {
		// While detached, the effects keep updating until every emitter completes, then stop's
		// second phase runs.
		if( detached && isDetachedRendererFinished() ){
			stop();
		} else{
			for( ParticleEffect effect : effects ){

				if( effect != null){
					effect.update();
				}
			}
		}
	}

	@Override
	public void render3DParticle(float delta) {
		for( ParticleEffect effect : effects ){

			if( effect != null){
				effect.draw();
			}
		}
	}




}
