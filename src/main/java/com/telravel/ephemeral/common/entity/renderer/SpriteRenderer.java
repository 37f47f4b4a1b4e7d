/*
 * Draws one Sprite made from a whole texture or a named atlas region loaded through the asset
 * manager. The constructors build a new sprite, while the set methods reuse the existing one, swap
 * its region and resize it. reset drops the texture and atlas references. There is no per-frame
 * update, a detached instance counts as finished at once, and drawing happens only while started.
 */
package com.telravel.ephemeral.common.entity.renderer;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class SpriteRenderer extends A2DEntityRenderer {
	protected Texture texture;
	protected TextureAtlas atlas;
	public Sprite sprite;
	
	/**
	 * Leaves the sprite empty until a set method gives it a region.
	 */
	protected SpriteRenderer() {
		this.sprite = new Sprite();
	}
	
	protected SpriteRenderer(Array<AEntityRenderer> detachedRenderersContainer, TweenManager tweenManager, AssetManager assetManager, String textureFileName) {
		super(Vector2.Zero, detachedRenderersContainer, tweenManager, assetManager);
		this.texture = assetManager.get(textureFileName, Texture.class);
		this.sprite = new Sprite(texture);
	}

	protected SpriteRenderer(Array<AEntityRenderer> detachedRenderersContainer, TweenManager tweenManager, AssetManager assetManager, String textureAtlasName, String regionName) {
		super(Vector2.Zero, detachedRenderersContainer, tweenManager, assetManager);
		this.atlas = assetManager.get(textureAtlasName, TextureAtlas.class);
		this.sprite = new Sprite(atlas.findRegion(regionName));
	}
	
	public void set(Array<AEntityRenderer> detachedRenderersContainer, TweenManager tweenManager, AssetManager assetManager, String textureFileName) {
		super.set(Vector2.Zero, detachedRenderersContainer, tweenManager, assetManager);
		texture = assetManager.get(textureFileName, Texture.class);
		sprite.setRegion(texture);
		// Sizes the sprite to the texture's pixel size after swapping its region.
		sprite.setSize(texture.getWidth(), texture.getHeight());
	}
	
	public void set(Array<AEntityRenderer> detachedRenderersContainer, TweenManager tweenManager, AssetManager assetManager, String textureAtlasName, String regionName) {
		super.set(Vector2.Zero, detachedRenderersContainer, tweenManager, assetManager);
		atlas = assetManager.get(textureAtlasName, TextureAtlas.class);
		// For an unknown name findRegion returns null, and the next lines then fail.
		TextureRegion textureRegion = atlas.findRegion(regionName);
		sprite.setRegion(textureRegion);
		sprite.setSize(textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
	}
	
	@Override
	public void reset() {
		atlas = null;
		texture = null;
		super.reset();
	}
	
	@Override
	public boolean isDetachedRendererFinished() {
		// A sprite has nothing pending, so a detached one can be removed right away.
		return true;
	}

	@Override
	public void update(float deltaTime) {
		// no update needed
	}

	@Override
	public void renderSprite(float deltaTime, SpriteBatch spriteBatch) {
		if (started) {
			sprite.draw(spriteBatch);
		}
	}
}
