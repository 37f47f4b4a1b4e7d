package com.telravel.ephemeral.menu.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.menu.MenuState;
import com.telravel.ephemeral.menu.entity.renderer.ShareButtonLabelRenderer;
import com.telravel.ephemeral.menu.entity.renderer.ShareButtonRay1Renderer;
import com.telravel.ephemeral.menu.entity.renderer.ShareButtonRay2Renderer;
import com.telravel.ephemeral.menu.entity.renderer.ShareButtonRay3Renderer;

/**
 * The share button of the main menu screen.
 */
public class ShareButton extends AEntity {
	// --------------------------------
	// ---------- ATTRIBUTES ----------
	// --------------------------------
	/** The state that manages this entity. */
	public final MenuState state;
	
	/** The renderer of the share button ray 1. */
	public final ShareButtonRay1Renderer ray1Renderer;
	
	/** The renderer of the share button ray 2. */
	public final ShareButtonRay2Renderer ray2Renderer;
	
	/** The renderer of the share button ray 3. */
	public final ShareButtonRay3Renderer ray3Renderer;
	
	/** The renderer of the share button label. */
	public final ShareButtonLabelRenderer labelRenderer;


	// ----------------------------
	// ---------- LOGIC ----------
	// ----------------------------
	/**
	 * Creates a new share button.
	 * @param state - the state that manages this entity.
	 */
	public ShareButton(MenuState state) {
		// State is set before the renderers are built, since each receives this.
		super(state.entities);
		this.state = state;

		ray1Renderer = new ShareButtonRay1Renderer(this);
		ray2Renderer = new ShareButtonRay2Renderer(this);
		ray3Renderer = new ShareButtonRay3Renderer(this);
		labelRenderer = new ShareButtonLabelRenderer(this);
	}

	public Vector2 getCenterPosition() {
		// A quarter of the width to the right and a quarter of the height down, e.g. (200, -120)
		// on 800x480. Returns the shared TEMP_VEC2.
		return TEMP_VEC2.set(Gdx.graphics.getWidth() / 4f, -Gdx.graphics.getHeight() * 0.25f);
	}

	@Override
	public void start() {
		super.start();

		ray1Renderer.start();
		ray2Renderer.start();
		ray3Renderer.start();
		labelRenderer.start();
	}

	@Override
	public void stop() {
		super.stop();

		ray1Renderer.stop();
		ray2Renderer.stop();
		ray3Renderer.stop();
		labelRenderer.stop();
	}


	// ---------------------------------
	// ---------- ANIMATIONS ----------
	// ---------------------------------
	public void slideIn() {
		ray1Renderer.slideIn();
		ray2Renderer.slideIn();
		ray3Renderer.slideIn();
		labelRenderer.slideIn();
	}

	public void slideOut() {
		ray1Renderer.slideOut();
		ray2Renderer.slideOut();
		ray3Renderer.slideOut();
		labelRenderer.slideOut();
	}

	public void appear() {
		ray1Renderer.startAppearTween();
		ray2Renderer.startAppearTween();
		ray3Renderer.startAppearTween();
		labelRenderer.startAppearTween();
	}
	
	public void disappear() {
		ray1Renderer.startDisappearTween();
		ray2Renderer.startDisappearTween();
		ray3Renderer.startDisappearTween();
		labelRenderer.startDisappearTween();
	}
	

	// ------------------------------------
	// ---------- INPUT RECEIVERS ----------
	// ------------------------------------
	public boolean isClicked(float screenX, float screenY) {
		// Only the label sprite is the click area; the three rays never register a click.
		return labelRenderer.sprite.getBoundingRectangle().contains(screenX, screenY);
	}


	// -----------------------
	// ---------- API ----------
	// -----------------------
	@Override
	public void revert() {
		ray1Renderer.revert();
		ray2Renderer.revert();
		ray3Renderer.revert();
		labelRenderer.revert();
	}
}
