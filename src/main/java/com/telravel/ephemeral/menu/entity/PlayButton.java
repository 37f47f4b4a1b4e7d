package com.telravel.ephemeral.menu.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.menu.MenuState;
import com.telravel.ephemeral.menu.entity.renderer.PlayButtonBackgroundRenderer;
import com.telravel.ephemeral.menu.entity.renderer.PlayButtonBandRenderer;
import com.telravel.ephemeral.menu.entity.renderer.PlayButtonCircleRenderer;
import com.telravel.ephemeral.menu.entity.renderer.PlayButtonFrameRenderer;
import com.telravel.ephemeral.menu.entity.renderer.PlayButtonTextureRenderer;

/**
 * The play button of the main menu screen.
 */
public class PlayButton extends AEntity {
	// --------------------------------
	// ---------- ATTRIBUTES ----------
	// --------------------------------
	/** The state that manages this entity. */
	public final MenuState state;
	
	/** The renderer for the play button band. */
	public final PlayButtonBandRenderer bandRenderer;
	
	/** The renderer for the play button background. */
	public final PlayButtonBackgroundRenderer backgroundRenderer;
	
	/** The renderer for the play button texture. */
	public final PlayButtonTextureRenderer textureRenderer;
	
	/** The renderer for the play button frame. */
	public final PlayButtonFrameRenderer frameRenderer;
	
	/** The renderer for the play button circle. */
	public final PlayButtonCircleRenderer circleRenderer;
	
	
	// ----------------------------
	// ---------- LOGIC ----------
	// ----------------------------
	/**
	 * Creates a new play button.
	 * @param state - the state that manages this entity.
	 */
	public PlayButton(MenuState state) {
		// State is assigned before the renderers are built because they receive this and can only
		// see fields already set.
		super(state.entities);
		this.state = state;
		
		bandRenderer = new PlayButtonBandRenderer(this);
		backgroundRenderer = new PlayButtonBackgroundRenderer(this);
		textureRenderer = new PlayButtonTextureRenderer(this);
		frameRenderer = new PlayButtonFrameRenderer(this);
		circleRenderer = new PlayButtonCircleRenderer(this);
	}

	/**
	 * Horizontally centred and 10% of the screen height up, e.g. (0, 48) on a 480-pixel-high
	 * screen. Returns the shared TEMP_VEC2, so copy the values before another call overwrites
	 * them.
	 */
	public Vector2 getCenterPosition() {
		return TEMP_VEC2.set(0, Gdx.graphics.getHeight() * 0.1f);
	}
	
	@Override
	public void start() {
		super.start();
		
		bandRenderer.start();
		backgroundRenderer.start();
		textureRenderer.start();
		frameRenderer.start();
		circleRenderer.start();
	}

	@Override
	public void stop() {
		super.stop();
		
		bandRenderer.stop();
		backgroundRenderer.stop();
		textureRenderer.stop();
		frameRenderer.stop();
		circleRenderer.stop();
	}
	
	
	// --------------------------------
	// ---------- ANIMATIONS ----------
	// --------------------------------
	public void appear() {
		bandRenderer.startAppearTween();
		backgroundRenderer.startAppearTween();
		textureRenderer.startAppearTween();
		frameRenderer.startAppearTween();
		circleRenderer.startAppearTween();
	}
	
	public void disappear() {
		bandRenderer.startDisappearTween();
		backgroundRenderer.startDisappearTween();
		textureRenderer.startDisappearTween();
		frameRenderer.startDisappearTween();
		circleRenderer.startDisappearTween();
	}
	
	
	// -------------------------------------
	// ---------- INPUT RECEIVERS ----------
	// -------------------------------------
	public boolean isClicked(float screenX, float screenY) {
		// The circle's bounding rectangle is the whole click area. Band, background, texture and
		// frame do not count, even where they reach beyond the circle.
		return circleRenderer.sprite.getBoundingRectangle().contains(screenX, screenY);
	}

	
	// -------------------------------------
	// ---------- EVENT RECEIVERS ----------
	// -------------------------------------
	/** Invoked when all buttons have disappeared */
	public void onDisappeared() {
		// Forwards straight to the state. The caller decides when all buttons count as gone;
		// nothing here checks the renderers.
		state.onButtonsDisappeared();
	}
	
	
	// -----------------------
	// ---------- API ----------
	// -----------------------
	@Override
	public void revert() {
		bandRenderer.revert();
		backgroundRenderer.revert();
		textureRenderer.revert();
		frameRenderer.revert();
		circleRenderer.revert();
	}
}
