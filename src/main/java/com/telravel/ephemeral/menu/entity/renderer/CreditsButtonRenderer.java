/*
 * Draws the credits button sprite and animates its arrival and removal as a fade combined with a
 * bouncing scale on the screen's tween manager. Its position is set once in the constructor;
 * revert only resets alpha and scale.
 */
package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.CreditsButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class CreditsButtonRenderer extends SpriteRenderer {
	// -----------------------------------
	// ---------- CONSTANTS ----------
	// -----------------------------------
	private static final String REGION_CREDITS = "credits";
	
	
	// --------------------------------
	// ---------- ATTRIBUTES ----------
	// --------------------------------
	public final CreditsButton entity;
	
	
	// ----------------------------
	// ---------- LOGIC ----------
	// ----------------------------
	public CreditsButtonRenderer(CreditsButton entity) {
		super(entity.state.screen.renderers, entity.state.screen.tweenManager,
				entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU, REGION_CREDITS);
		this.entity = entity;
		
		sprite.setOriginCenter();
		
		Vector2 position = entity.getCenterPosition();
		// This is the only placement: revert never moves the sprite, so it stays at the centre
		// read during construction.
		sprite.setCenter(position.x, position.y);
	}
	
	
	// --------------------------------
	// ---------- ANIMATIONS ----------
	// --------------------------------
	public void startAppearTween() {
		// Stopping every tween first lets an appear started mid-disappear continue from the
		// current alpha and scale.
		tweenManager.killTarget(sprite);
		
		Tween.to(sprite, SpriteAccessor.COLOR_A, 1f).target(1f).start(tweenManager);
		// easeOutBounce settles on the static scale with a few shrinking rebounds.
		Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f).target(
				entity.state.screen.getStaticScale()).ease(TweenEquations.easeOutBounce).start(tweenManager);
	}
	
	public void startDisappearTween() {
		tweenManager.killTarget(sprite);
		
		Tween.to(sprite, SpriteAccessor.COLOR_A, 1f).target(0f).start(tweenManager);
		// easeInBounce bounces early and finishes at scale 0, the same state revert sets.
		Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f).target(0f).ease(TweenEquations.easeInBounce).start(tweenManager);
	}

	
	// -----------------------
	// ---------- API ----------
	// -----------------------
	@Override
	public void revert() {
		sprite.setAlpha(0f);
		// Scale 0 about the centred origin collapses the sprite to its centre point, from which
		// the next appear grows it.
		sprite.setScale(0f);
	}
}
