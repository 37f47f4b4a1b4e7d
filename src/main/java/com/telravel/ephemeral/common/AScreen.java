package com.telravel.ephemeral.common;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.AEntityRenderer;

/**
 * AScreen.<br>
 * <br>
 * Defines a common space for every screen rendering.<br>
 *
 */
public abstract class AScreen implements Screen {
	/**
	 * Game
	 */
	public EphemeralGame game;
	/**
	 * Container of every entity renderers
	 */
	public Array<AEntityRenderer> renderers;
	/**
	 * Container of every entity audios
	 */
	public Array<AAudio> audios;
	/**
	 * Container of every tweens
	 */
	public TweenManager tweenManager;
	/**
	 * Orthographic camera (2D)
	 */
	protected OrthographicCamera orthoCamera;

	public AScreen(EphemeralGame game) {
		this.game = game;
		this.renderers = new Array<AEntityRenderer>();
		this.audios = new Array<AAudio>();
		this.tweenManager = new TweenManager();
		// The viewport equals the window size in pixels and the camera sits at the origin, so
		// world (0,0) is the window center. This matches the click conversion in AInput.
		this.orthoCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Computes the projection now, so show() can read it without a prior update.
		this.orthoCamera.update();
	}

	/**
	 * Gets statically the scaling changes according to the window size
	 * @return The static scaling for dynamic game size (to fit device screen sizes)
	 */
	public abstract float getStaticScale();
	/**
	 * Behaviour when back hard key is pressed
	 */
	public abstract void onBackPressed();
	/**
	 * Behaviour when a click has been done
	 * @param x The x position
	 * @param y The y position
	 * @return True, if the click has been treated in some way, else false
	 */
	public abstract boolean onClick(float x, float y);
	/**
	 * Behaviour when the phase in the state has changed
	 */
	public abstract void onPhaseChange();
	/**
	 * Behaviour when the user is leaving the state
	 */
	public abstract void onLeaving();

	public void show() {
		// Only the projection matrix is passed, so any camera translation is not applied to the
		// sprite batch.
		game.spriteBatch.setProjectionMatrix(this.orthoCamera.projection);
	}
	public void resize(int width, int height) {
		// Makes the GL viewport cover the whole new window size.
		Gdx.gl.glViewport(0, 0, width, height);
	}
}
