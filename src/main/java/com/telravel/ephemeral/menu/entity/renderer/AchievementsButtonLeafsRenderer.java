/*
 * Draws the leaf sprite of the achievements button from the menu atlas and animates it on the
 * screen's shared tween manager. Fades tween only alpha, slides only the y coordinate, and enable
 * and disable tween the full color. revert parks the sprite transparent below the bottom edge, and
 * slideIn later lifts it to the entity's centre.
 */
package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.AchievementsButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class AchievementsButtonLeafsRenderer extends SpriteRenderer {
	// -----------------------------------
	// ---------- CONSTANTS ----------
	// -----------------------------------
	private static final String REGION_ACHIEVEMENTS_LEAFS = "achievements_leafs";
	
	
	// --------------------------------
	// ---------- ATTRIBUTES ----------
	// --------------------------------
	public final AchievementsButton entity;
	
	
	// ----------------------------
	// ---------- LOGIC ----------
	// ----------------------------
	public AchievementsButtonLeafsRenderer(AchievementsButton entity) {
		super(entity.state.screen.renderers, entity.state.screen.tweenManager,
				entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU,
				REGION_ACHIEVEMENTS_LEAFS);
		this.entity = entity;
		
		// A centred origin makes the setScale call in revert grow the sprite evenly about its
		// middle.
		sprite.setOriginCenter();
	}

	
	// --------------------------------
	// ---------- ANIMATIONS ----------
	// --------------------------------
	public void startAppearTween() {
		// Only alpha tweens are killed, so a fade does not interrupt a slide in progress.
		tweenManager.killTarget(sprite, SpriteAccessor.COLOR_A);
		Tween.to(sprite, SpriteAccessor.COLOR_A, 1f).target(1f).start(tweenManager);
	}
	
	public void startDisappearTween() {
		tweenManager.killTarget(sprite, SpriteAccessor.COLOR_A);
		Tween.to(sprite, SpriteAccessor.COLOR_A, 1f).target(0f).start(tweenManager);
	}
	
	public void slideIn() {
		tweenManager.killTarget(sprite, SpriteAccessor.POSITION_Y);
		
		Vector2 position = entity.getCenterPosition();
		// The target is the centre y minus half the unscaled height, the same offset
		// Sprite.setCenter applies, so the slide ends where a setCenter on the entity's centre
		// would put it.
		Tween.to(sprite, SpriteAccessor.POSITION_Y, 1f).target(position.y - sprite.getHeight() / 2).start(tweenManager);
	}
	
	public void slideOut() {
		tweenManager.killTarget(sprite, SpriteAccessor.POSITION_Y);
		
		// Clamping the scale to at least 1 keeps the target at least one full height below the
		// bottom edge; e.g. an 800 px screen, 100 px sprite and scale 0.5 give a target of -400 -
		// 100 = -500.
		float scale = Math.max(entity.state.screen.getStaticScale(), 1f);
		Tween.to(sprite, SpriteAccessor.POSITION_Y, 1f).target(
				-Gdx.graphics.getHeight() / 2f - sprite.getHeight() * scale).start(tweenManager);
	}
	
	/**
	 * Enable and disable only tween the color here; the leafs get no pulse, unlike the crystal.
	 */
	public void enable() {
		Tween.to(sprite, SpriteAccessor.COLOR_RGBA, 1f).target(1f, 1f, 1f, 1f).start(tweenManager);
	}
	
	public void disable() {
		// Tints to 20% grey at 80% alpha, so a disabled button stays visible but dimmed.
		Tween.to(sprite, SpriteAccessor.COLOR_RGBA, 1f).target(.2f, .2f, .2f, .8f).start(tweenManager);
	}

	
	// -----------------------
	// ---------- API ----------
	// -----------------------
	@Override
	public void revert() {
		// Every tween on the sprite is killed first, so no running fade, slide or color tween
		// writes over the reset values.
		tweenManager.killTarget(sprite);
		sprite.setAlpha(0f);
		float scale = entity.state.screen.getStaticScale();
		sprite.setScale(scale);
		
		Vector2 position = entity.getCenterPosition();
		// With an 800 px screen, a 100 px sprite and scale 2, the centre lands at -400 - 200 =
		// -600, fully off screen.
		sprite.setCenter(position.x,
				-Gdx.graphics.getHeight() / 2f - sprite.getHeight() * scale);
	}
}
