/*
 * Draws the panel's crystal sprite, sized by the screen's static scale, centered horizontally on x
 * = 0, with its top edge at half the screen height, and pulses it while a combo can be activated.
 * onComboActivable and onComboNotActivable replace the sprite's scale and alpha tweens and start
 * or release a particle effect. renderSprite draws that effect over the sprite, even after
 * release, until its particles finish.
 */
package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.UiPanel;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

/**
 * Renders the crystal of the {@link UiPanel} entity.
 */
public class UiPanelCrystalRenderer extends SpriteRenderer {

	private static final String REGION_PANEL_CRYSTAL = "panel_crystal";

	public UiPanel entity;

	/**
	 * Set by startEffect and cleared by stopEffect, so repeated calls neither restart nor
	 * re-release the effect.
	 */
	private boolean isEffectStarted;

	/**
	 * Loaded on the first startEffect and kept, so scaling and positioning are done only once.
	 */
	private ParticleEffect activableEffect;

	public UiPanelCrystalRenderer(UiPanel entity) {
		super(((GameScreen) entity.state.screen).renderers,
				((GameScreen) entity.state.screen).tweenManager,
				((GameScreen) entity.state.screen).game.assetManager, EphemeralGame.ASSET_ATLAS_GAME, REGION_PANEL_CRYSTAL);
		this.entity = entity;

		float staticScale = entity.state.screen.getStaticScale();
		sprite.setBounds(-sprite.getWidth() * staticScale / 2,Gdx.graphics.getHeight() / 2f - (sprite.getHeight() * staticScale),
				sprite.getWidth() * staticScale, sprite.getHeight() * staticScale);
		sprite.setOriginCenter();
	}

	private void startEffect() {
		if (!isEffectStarted) {
			if (this.activableEffect == null) {
				activableEffect = assetManager.get("particles/ui_crystal_activable.p2d", ParticleEffect.class);
				activableEffect.scaleEffect(entity.state.screen.getStaticScale());
				// Centers the emitter on the sprite's bounds from the constructor; scale tweens
				// change only the sprite's drawn size, not getX or getWidth, so the center stays
				// put.
				activableEffect.setPosition(sprite.getX() + sprite.getWidth()/2, sprite.getY() + sprite.getHeight()/2);
			}
			activableEffect.start();
			isEffectStarted = true;
		}
	}

	private void stopEffect() {
		if (isEffectStarted) {
			if (activableEffect != null) {
				// Lets live particles run out instead of cutting them off; renderSprite keeps
				// drawing until isComplete.
				activableEffect.allowCompletion();
			}
			isEffectStarted = false;
		}
	}

	public void onComboActivable() {
		// Removing earlier scale and alpha tweens first keeps an old infinite yoyo from fighting
		// the new ones.
		tweenManager.killTarget(sprite, SpriteAccessor.SCALE_XY);
		tweenManager.killTarget(sprite, SpriteAccessor.COLOR_A);
		// For 0.25 s scale and alpha ease to 1. After a 0.25 s delay, the endless yoyos swing
		// scale between about 1 and 1.25 and alpha between about 1 and 0.5, 0.5 s each way.
		Tween.to(sprite, SpriteAccessor.SCALE_XY, 0.25f).target(1).start(tweenManager);
		Tween.to(sprite, SpriteAccessor.COLOR_A, 0.25f).target(1).start(tweenManager);
		Tween.to(sprite, SpriteAccessor.SCALE_XY, 0.5f).delay(0.25f).target(1.25f).repeatYoyo(Tween.INFINITY, 0).start(tweenManager);
		Tween.to(sprite, SpriteAccessor.COLOR_A, 0.5f).delay(0.25f).target(0.5f).repeatYoyo(Tween.INFINITY, 0).start(tweenManager);
		startEffect();
	}

	public void onComboNotActivable() {
		tweenManager.killTarget(sprite, SpriteAccessor.SCALE_XY);
		tweenManager.killTarget(sprite, SpriteAccessor.COLOR_A);

		// Eases scale and alpha back to 1 over 0.5 s, wherever the killed pulse left them.
		Tween.to(sprite, SpriteAccessor.SCALE_XY, 0.5f).target(1).start(tweenManager);
		Tween.to(sprite, SpriteAccessor.COLOR_A, 0.5f).target(1).start(tweenManager);
		stopEffect();
	}

	@Override
	public void renderSprite(float delta, SpriteBatch batch) {
		super.renderSprite(delta, batch);
		// Draws once started, and after release until complete; draw with delta also advances the
		// particles, and nothing else in this class updates them.
		if (activableEffect != null && (isEffectStarted || !activableEffect.isComplete())) {
			activableEffect.draw(batch, delta);
		}
	}


}
