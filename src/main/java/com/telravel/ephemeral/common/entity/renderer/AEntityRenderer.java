/*
 * Base lifecycle for poolable renderers. set binds a shared renderer list, a tween manager and an
 * asset manager. start marks the renderer started and adds it to that list unless it is already
 * there, and stop and reset remove it. The list is searched by identity, so start never adds a
 * renderer that is already in it.
 */
package com.telravel.ephemeral.common.entity.renderer;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public abstract class AEntityRenderer implements Pool.Poolable {

	/**
	 * Despite the parameter name, start adds every started renderer to this list, not only
	 * detached ones.
	 */
	protected Array<AEntityRenderer> renderersContainer;
	protected TweenManager tweenManager;
	protected AssetManager assetManager;

	public boolean detached = false;
	public boolean started = false;

	protected AEntityRenderer() {
	}

	protected AEntityRenderer(Array<AEntityRenderer> detachedRenderersContainer, TweenManager tweenManager, AssetManager assetManager) {
		this();
		set( detachedRenderersContainer, tweenManager, assetManager);
	}

	protected void set(Array<AEntityRenderer> detachedRenderersContainer, TweenManager tweenManager, AssetManager assetManager) {
		renderersContainer = detachedRenderersContainer;
		this.tweenManager = tweenManager;
		this.assetManager = assetManager;
	}

	public abstract void update( float delta );

	public void revert() {

	}


	public abstract boolean isDetachedRendererFinished();

	public void renderSprite(float delta, SpriteBatch batch) {
	}

	public void render3DParticle( float delta ){

	}

	@Override
	public void reset() {
		detached = false;
		// set must have run before reset, since this dereferences the container.
		renderersContainer.removeValue(this, true);
		started = false;
	}

	public void start(){
		started = true;
		detached = false;
		if( !renderersContainer.contains(this, true)){
			renderersContainer.add(this);
		}
	}

	public void stop(){
		started = false;
		renderersContainer.removeValue(this, true);
	}

}
