package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.AchievementsButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

/**
 * Crystal part of the achievements button. Appear and disappear tween the alpha, the slides the y
 * position, and enable and disable the scale and the color.
 */
public class AchievementsButtonCrystalRenderer extends SpriteRenderer {
	// -----------------------------------
	// ---------- CONSTANTS ----------
	// -----------------------------------
	private static final String REGION_ACHIEVEMENTS_CRYSTAL = "achievements_crystal";

	
	// --------------------------------
	// ---------- ATTRIBUTES ----------
	// --------------------------------
	public final AchievementsButton entity;
	
	
	// ----------------------------
	// ---------- LOGIC ----------
	// ----------------------------
	public AchievementsButtonCrystalRenderer(AchievementsButton entity) {
		super(entity.state.screen.renderers, entity.state.screen.tweenManager,
				entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU,
				REGION_ACHIEVEMENTS_CRYSTAL);
		this.entity = entity;
		
		sprite.setOriginCenter();
	}

	
	// --------------------------------
	// ---------- ANIMATIONS ----------
	// --------------------------------
	public void startAppearTween() {
		// Only alpha tweens are killed, so a new fade replaces an earlier fade without cutting a running
		// slide or pulse.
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
		// Target is the button centre y minus half the unscaled height, e.g. 48 - 50 = -2 for a
		// 100-pixel sprite.
		Tween.to(sprite, SpriteAccessor.POSITION_Y, 1f).target(position.y - sprite.getHeight() / 2).start(tweenManager);
	}
	
	public void slideOut() {
		tweenManager.killTarget(sprite, SpriteAccessor.POSITION_Y);
		
		// Clamped to at least 1, so the target is a full sprite height below -height/2 even for
		// smaller static scales. E.g. 480 high, 100-pixel sprite, scale 0.8: -240 - 100 = -340.
		float scale = Math.max(entity.state.screen.getStaticScale(), 1f);
		Tween.to(sprite, SpriteAccessor.POSITION_Y, 1f).target(
				-Gdx.graphics.getHeight() / 2f - sprite.getHeight() * scale).start(tweenManager);
	}
	
	public void enable() {
		// Clears the pulse left by an earlier enable so two endless yoyo tweens never stack.
		tweenManager.killTarget(sprite, SpriteAccessor.SCALE_XY);
		
		Tween.to(sprite, SpriteAccessor.COLOR_RGBA, 1f).target(1f, 1f, 1f, 1f).start(tweenManager);
		Tween.to(sprite, SpriteAccessor.SCALE_XY, .25f).target(entity.state.screen.getStaticScale()).start(
				tweenManager);
		// Starts once the .25 s grow ends, then swings forever between the static scale and 90% of
		// it (e.g. 2 and 1.8). Only a killTarget on SCALE_XY or on the whole sprite stops it.
		Tween.to(sprite, SpriteAccessor.SCALE_XY, .25f).delay(.25f).target(entity.state.screen.getStaticScale() * .9f)
				.repeatYoyo(Tween.INFINITY, 0f).start(tweenManager);
	}
	
	public void disable() {
		tweenManager.killTarget(sprite, SpriteAccessor.SCALE_XY);
		
		Tween.to(sprite, SpriteAccessor.SCALE_XY, .25f).target(entity.state.screen.getStaticScale()).start(tweenManager);
		Tween.to(sprite, SpriteAccessor.COLOR_RGBA, 1f).target(.2f, .2f, .2f, .8f).start(tweenManager);
	}

	
	// -----------------------
	// ---------- API ----------
	// -----------------------
	@Override
	public void revert() {
		// Clears every tween, including the endless pulse, before resetting.
		tweenManager.killTarget(sprite);
		
		sprite.setAlpha(0f);
		float scale = entity.state.screen.getStaticScale();
		sprite.setScale(entity.state.screen.getStaticScale());
		
		Vector2 position = entity.getCenterPosition();
		sprite.setCenter(position.x,
				-Gdx.graphics.getHeight() / 2f - sprite.getHeight() * scale);
	}
}
