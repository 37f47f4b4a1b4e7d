/*
 * Draws the apps button label and animates its arrival and departure as a fade combined with a
 * bouncing scale. revert hides it at scale 0 on the entity's centre; startAppearTween grows it to
 * the static scale while fading in, and startDisappearTween reverses both.
 */
package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.AppsButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class AppsButtonLabelRenderer extends SpriteRenderer {
	// -----------------------------------
	// ---------- CONSTANTS ----------
	// -----------------------------------
	private static final String REGION_APPS = "apps_button";
	
	
	// --------------------------------
	// ---------- ATTRIBUTES ----------
	// --------------------------------
	public final AppsButton entity;
	
	
	// ----------------------------
	// ---------- LOGIC ----------
	// ----------------------------
	public AppsButtonLabelRenderer(AppsButton entity) {
		super(entity.state.screen.renderers, entity.state.screen.tweenManager,
				entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU, REGION_APPS);
		this.entity = entity;
		
		// Scaling happens about this centred origin, so the bounce grows and shrinks the label
		// around its middle.
		sprite.setOriginCenter();
	}
	
	
	// --------------------------------
	// ---------- ANIMATIONS ----------
	// --------------------------------
	public void startAppearTween() {
		// All tweens on the sprite are killed, so an appear started during a disappear takes over
		// from the current alpha and scale.
		tweenManager.killTarget(sprite);
		
		Tween.to(sprite, SpriteAccessor.COLOR_A, 1f).target(1f).start(tweenManager);
		Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f).target(
				entity.state.screen.getStaticScale()).ease(TweenEquations.easeOutBounce).start(tweenManager);
	}
	
	public void startDisappearTween() {
		tweenManager.killTarget(sprite);
		
		Tween.to(sprite, SpriteAccessor.COLOR_A, 1f).target(0f).start(tweenManager);
		// easeInBounce ends exactly at scale 0, matching the hidden state revert sets.
		Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f).target(0f).ease(TweenEquations.easeInBounce).start(tweenManager);
	}

	
	// -----------------------
	// ---------- API ----------
	// -----------------------
	@Override
	public void revert() {
		sprite.setAlpha(0f);
		sprite.setScale(0f);
		
		Vector2 position = entity.getCenterPosition();
		// Positioning uses the unscaled size; with the centred origin the label stays centred on
		// the entity at any scale.
		sprite.setPosition(position.x - sprite.getWidth() / 2, position.y - sprite.getHeight() / 2);
	}
}
