/*
 * Adds a 2D position to the base renderer. The constructor and set copy the caller's vector rather
 * than keeping it. reset zeroes the position before the base reset takes the renderer out of its
 * list.
 */
package com.telravel.ephemeral.common.entity.renderer;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public abstract class A2DEntityRenderer extends AEntityRenderer{

	public Vector2 position;

	protected A2DEntityRenderer() {
		super();
		position = new Vector2();
	}

	protected A2DEntityRenderer(Vector2 position, Array<AEntityRenderer> detachedRenderersContainer, TweenManager tweenManager, AssetManager assetManager) {
		super(detachedRenderersContainer, tweenManager, assetManager);
		this.position = new Vector2(position);
	}

	public void set(Vector2 position, Array<AEntityRenderer> detachedRenderersContainer, TweenManager tweenManager, AssetManager assetManager) {
		super.set(detachedRenderersContainer, tweenManager, assetManager);
		this.position.set(position);
	}

	@Override
	public void reset() {
		position.setZero();
		super.reset();
	}
}
