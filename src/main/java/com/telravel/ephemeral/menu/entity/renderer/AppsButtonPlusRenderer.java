/*
 * Draws the plus sign beside the apps button label and spins it around a point inside the label.
 * The constructor reads entity.labelRenderer.sprite, so the label renderer must be created before
 * this one. Appear fades in and starts an endless back-and-forth rotation; disappear kills it and
 * only fades out.
 */
package com.telravel.ephemeral.menu.entity.renderer;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.menu.entity.AppsButton;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class AppsButtonPlusRenderer extends SpriteRenderer {
	// -----------------------------------
	// ---------- CONSTANTS ----------
	// -----------------------------------
	private static final String REGION_APPS_PLUS = "apps_plus";
	
	
	// --------------------------------
	// ---------- ATTRIBUTES ----------
	// --------------------------------
	public final AppsButton entity;
	
	
	// ----------------------------
	// ---------- LOGIC ----------
	// ----------------------------
	public AppsButtonPlusRenderer(AppsButton entity) {
		super(entity.state.screen.renderers, entity.state.screen.tweenManager,
				entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU, REGION_APPS_PLUS);
		this.entity = entity;
		
		float scale = entity.state.screen.getStaticScale();
		Sprite appsLabelSprite = entity.labelRenderer.sprite;
		// The size itself is scaled instead of a scale factor, e.g. a 40 px region at scale 2
		// becomes 80 px.
		sprite.setSize(sprite.getWidth() * scale, sprite.getHeight() * scale);
		// The origin sits 60% of the scaled label width right of the plus's centre; revert shifts
		// the sprite left by that same amount, so the pivot lands on the entity's centre x. Label
		// 100, scale 2, plus 80: origin at 120 + 40 = 160, left edge at centre - 160.
		sprite.setOrigin(appsLabelSprite.getWidth() * scale * .60f + sprite.getWidth() / 2,
				sprite.getHeight() / 2);
	}
	
	
	// --------------------------------
	// ---------- ANIMATIONS ----------
	// --------------------------------
	public void startAppearTween() {
		tweenManager.killTarget(sprite);
		
		Tween.to(sprite, SpriteAccessor.COLOR_A, 1f).target(1f).start(tweenManager);
		// Turns to 360° in 3 s, then back, waiting 5 s between legs, until a killTarget stops it.
		Tween.to(sprite, SpriteAccessor.ROTATION, 3f).target(360f).repeatYoyo(Tween.INFINITY, 5f).start(tweenManager);
	}

	public void startDisappearTween() {
		// Killing every tween also stops the rotation, freezing the plus at its current angle
		// while it fades.
		tweenManager.killTarget(sprite);
		
		Tween.to(sprite, SpriteAccessor.COLOR_A, 1f).target(0f).start(tweenManager);
	}

	
	// -----------------------
	// ---------- API ----------
	// -----------------------
	@Override
	public void revert() {
		float scale = entity.state.screen.getStaticScale();
		Sprite appsLabelSprite = entity.labelRenderer.sprite;
		
		sprite.setAlpha(0f);
		// The angle is reset because disappear leaves it wherever the rotation was stopped.
		sprite.setRotation(0f);
		
		Vector2 position = entity.getCenterPosition();
		sprite.setPosition(position.x - sprite.getWidth() / 2 - appsLabelSprite.getWidth() * scale * .60f,
				position.y - sprite.getHeight() / 2);
	}
}
