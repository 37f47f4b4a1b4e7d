/*
 * Adds one textured decal to the pooled particle effects of the 3D base class. set applies the
 * texture, blending, size, batch and camera on top of the base setup. update advances the effects
 * under effectsTransform and adds the decal to the shared DecalBatch while renderDecal is true.
 * reset drops the batch and camera and restores a white decal colour before the base reset frees
 * the effects.
 */
package com.telravel.ephemeral.common.entity.renderer;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public abstract class ADecalRenderer extends A3DEntityRenderer implements Pool.Poolable {

	public Decal decal;
	protected DecalBatch batch;
	protected PerspectiveCamera camera;
	protected boolean renderDecal = true;
	/**
	 * It starts as the identity matrix, so the effects draw untransformed unless it is changed.
	 */
	protected Matrix4 effectsTransform = new Matrix4().idt();


	protected ADecalRenderer(){
		super();
		decal = new Decal();
		decal.setColor(1, 1, 1, 1);
	}


	protected ADecalRenderer( Vector3 position, Array<AEntityRenderer> detachedRenderersContainer, TweenManager tweenManager, AssetManager assetManager, DecalBatch batch, PerspectiveCamera camera, float width, float height, TextureRegion textureRegion, boolean transparent ){
		this();
		set(position, detachedRenderersContainer, tweenManager, assetManager, batch, camera, width, height, textureRegion, transparent);
	}
	protected void set( Vector3 position, Array<AEntityRenderer> detachedRenderersContainer, TweenManager tweenManager, AssetManager assetManager, DecalBatch batch, PerspectiveCamera camera, float width, float height, TextureRegion textureRegion, boolean transparent ){
		super.set(position, detachedRenderersContainer, tweenManager, assetManager);

		// A null region leaves the decal's current texture in place, including one kept from an
		// earlier use of a pooled renderer.
		if( textureRegion != null){
			decal.setTextureRegion(textureRegion);
		}

		// -1 is the Decal value for no blending, so opaque decals skip alpha blending.
		decal.setBlending(transparent ? GL20.GL_SRC_ALPHA : -1, transparent ? GL20.GL_ONE_MINUS_SRC_ALPHA : -1);

		decal.setDimensions(width, height);
		this.batch = batch;
		this.camera = camera;


	}

	@Override
	public void reset() {
		// With batch cleared, set must run again before the next update, which adds the decal to
		// the batch.
		batch = null;
		camera = null;
		renderDecal = true;
		decal.setColor(1, 1, 1, 1);
		super.reset();
	}

	@Override
	public void update( float delta ){
		if( detached && isDetachedRendererFinished()){
			stop();
		} else{
			for( ParticleEffect effect : effects ){
				if( effect != null){
					effect.setTransform(effectsTransform);
					effect.update();
				}
			}

			// The decal is still queued while a detached renderer waits for its effects to finish.
			// This call only queues it; it is drawn when the batch is flushed.
			if( renderDecal){
				batch.add(decal);
			}
		}
	}
}
