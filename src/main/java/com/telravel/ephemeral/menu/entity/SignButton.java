package com.telravel.ephemeral.menu.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.menu.MenuState;
import com.telravel.ephemeral.menu.entity.renderer.SignButtonBackgroundRenderer;
import com.telravel.ephemeral.menu.entity.renderer.SignButtonInRenderer;
import com.telravel.ephemeral.menu.entity.renderer.SignButtonOutRenderer;

/**
 * The sign in/out button of the main menu screen.
 */
public class SignButton extends AEntity {
	// --------------------------------
	// ---------- ATTRIBUTES ----------
	// --------------------------------
	/** The state that manages this entity. */
	public final MenuState state;
	
	/** The renderer of the sign button background. */
	public final SignButtonBackgroundRenderer backgroundRenderer;
	
	/** The renderer of the sign button "in" message. */
	public final SignButtonInRenderer inRenderer;
	
	/** The renderer of the sign button "out" message. */
	public final SignButtonOutRenderer outRenderer;


	// ----------------------------
	// ---------- LOGIC ----------
	// ----------------------------
	/**
	 * Creates a new sign button.
	 * @param state - the state that manages this entity.
	 */
	public SignButton(MenuState state) {
		// State is set before the renderers are built, since each receives this.
		super(state.entities);
		this.state = state;

		backgroundRenderer = new SignButtonBackgroundRenderer(this);
		inRenderer = new SignButtonInRenderer(this);
		outRenderer = new SignButtonOutRenderer(this);
	}

	public Vector2 getCenterPosition() {
		// Centred horizontally and 10% of the height down, e.g. (0, -48) at 480 pixels high.
		// Returns the shared TEMP_VEC2.
		return TEMP_VEC2.set(0, -Gdx.graphics.getHeight() * 0.1f);
	}

	@Override
	public void start() {
		// Only the background starts with the entity. The in and out messages are started by
		// onLoggedChange once the logged state is known.
		super.start();

		backgroundRenderer.start();
	}

	@Override
	public void stop() {
		super.stop();

		backgroundRenderer.stop();
		inRenderer.stop();
		outRenderer.stop();
	}


	// ---------------------------------------
	// ---------- EVENT CALLBACKS ----------
	// ---------------------------------------
	public void onLoggedChange(boolean logged) {
		// Starts and fades in the message for the new state and fades out the other. The fading
		// message is not stopped here.
		if (!logged) {
			outRenderer.startDisappearTween();

			inRenderer.start();
			inRenderer.startAppearTween();
		} else {
			outRenderer.start();
			outRenderer.startAppearTween();

			inRenderer.startDisappearTween();
		}
	}


	// ---------------------------------
	// ---------- ANIMATIONS ----------
	// ---------------------------------
	public void slideIn() {
		// Both messages slide, including the hidden one, so they stay aligned with the background.
		backgroundRenderer.slideIn();
		outRenderer.slideIn();
		inRenderer.slideIn();
	}

	public void slideOut() {
		backgroundRenderer.slideOut();
		outRenderer.slideOut();
		inRenderer.slideOut();
	}

	/**
	 * Only the background fades with the other buttons; the messages follow onLoggedChange alone.
	 */
	public void appear() {
		backgroundRenderer.startAppearTween();
	}
	
	public void disappear() {
		backgroundRenderer.startDisappearTween();
	}
	

	// ------------------------------------
	// ---------- INPUT RECEIVERS ----------
	// ------------------------------------
	public boolean isClicked(float screenX, float screenY) {
		// The background bounds are the click area, whichever message is showing.
		return backgroundRenderer.sprite.getBoundingRectangle().contains(screenX, screenY);
	}


	// -----------------------
	// ---------- API ----------
	// -----------------------
	@Override
	public void revert() {
		// All three parts are reverted, even though start and stop touch only the background.
		backgroundRenderer.revert();
		outRenderer.revert();
		inRenderer.revert();
	}
}
