/*
 * Draws the menu background texture scaled to the screen height and centred on the origin, with
 * alpha and texture-region tweens. zoomIn narrows the shown region to one texel at FOCUS_POINT
 * over two seconds, then tells the entity through onEvent. zoomOut widens it back to the full
 * texture. The instant variants set the same end states without tweens.
 */
package com.telravel.ephemeral.common.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.SpaceBackground;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class SpaceBackgroundRenderer extends SpriteRenderer implements TweenCallback {
	/**
	 * Texel coordinates of the zoom target inside the background texture.
	 */
	public static final Vector2 FOCUS_POINT = new Vector2(433.0f, 0.0f);
	/**
	 * Full region in texels that zoomOut and instantZoomOut restore.
	 */
	public static final Vector2 BACKGROUND_DIMS = new Vector2(1024.0f, 1024.0f);
	
	public final SpaceBackground entity;
	
	public SpaceBackgroundRenderer(SpaceBackground entity) {
		super(
				entity.state.screen.renderers,
				entity.state.screen.tweenManager,
				entity.state.screen.game.assetManager,
				EphemeralGame.ASSET_TEXTURE_MENU_BACKGROUND
		);
		this.entity = entity;
		// Linear filtering smooths the heavy magnification as the region shrinks toward a single
		// texel.
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		this.sprite.setOriginCenter();
		// Scale is screen height over sprite height, e.g. 768 / 1024 = 0.75, so the texture fills
		// the screen vertically.
		this.sprite.setScale(Gdx.graphics.getHeight() / this.sprite.getHeight());
		this.sprite.setCenter(0.0f, 0.0f);
		this.sprite.setAlpha(1.0f);
	}
	
	public void instantAppear() {
		this.sprite.setAlpha(1.0f);
	}
	
	public void instantDisappear() {
		this.sprite.setAlpha(0.0f);
	}
	
	public void appear() {
		// Nothing kills earlier alpha tweens here, so a running fade can overlap this one.
		Tween
			.to(this.sprite, SpriteAccessor.COLOR_A, 3.0f)
			.target(1.0f)
			.start(this.tweenManager);
	}
	
	public void zoomIn() {
		Tween
			.to(this.sprite, SpriteAccessor.REGION_XYWH, 2.0f)
			.target(FOCUS_POINT.x, FOCUS_POINT.y, 1.0f, 1.0f)
			.ease(TweenEquations.easeInExpo)
			.setCallback(this)
			.start(this.tweenManager);
	}

	public void zoomOut() {
		Tween
			.to(this.sprite, SpriteAccessor.REGION_XYWH, 2.0f)
			.target(0.0f, 0.0f, BACKGROUND_DIMS.x, BACKGROUND_DIMS.y)
			.ease(TweenEquations.easeInExpo)
			.start(this.tweenManager);		
	}
	
	public void instantZoomIn() {
		this.sprite.setRegion((int) FOCUS_POINT.x, (int) FOCUS_POINT.y, 1, 1);
	}

	public void instantZoomOut() {
		this.sprite.setRegion(0, 0, (int) BACKGROUND_DIMS.x, (int) BACKGROUND_DIMS.y);		
	}
	
	/**
	 * zoomIn is the only method here that registers this callback, so this runs when the zoom-in
	 * tween completes.
	 */
	@Override
	public void onEvent(int type, BaseTween<?> tween) {
		entity.onZoomedIn();
	}
}
