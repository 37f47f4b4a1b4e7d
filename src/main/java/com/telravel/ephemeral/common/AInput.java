package com.telravel.ephemeral.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

/**
 * AInput.<br>
 * <br>
 * All input to be processed in every screen.<br>
 *
 * @param <T> The screen of the sate
 */
public abstract class AInput<T extends AScreen> implements InputProcessor {
	public static final int ORIENTATION_LANDSCAPE = 0;
	public static final int ORIENTATION_PORTRAIT = 1;

	/**
	 * Screen
	 */
	protected T screen;

	public AInput(T screen) {
		this.screen = screen;
	}

	/**
	 * Gets the orientation of the screen
	 * @return One of the values ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT
	 */
	public int getOrientation() {
		// A square window counts as portrait.
		if (Gdx.graphics.getWidth() > Gdx.graphics.getHeight())
			return ORIENTATION_LANDSCAPE;
		else
			return ORIENTATION_PORTRAIT;
	}

	/**
	 * Updates states behaviour
	 * @param delta The delta time (in seconds) since the last update
	 */
	public abstract void update(float delta);

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		//Click event positions are converted to a world-related system (0,0 at window center).
		float screenXf = screenX - Gdx.graphics.getWidth() / 2.0f;
		// Screen Y grows downward, so it is negated, then shifted. In an 800x480 window, touch
		// (0,0) becomes (-400, 240), the top-left corner.
		float screenYf = screenY * -1 + Gdx.graphics.getHeight() / 2.0f;
		return screen.onClick(screenXf, screenYf);
	}
	@Override
	public boolean keyDown(int keycode) {
		//Pressing back or escape
		if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
			screen.onBackPressed();
			// Returning true marks the key as handled by this processor.
			return true;
		}
		return false;
	}

	// The remaining events are ignored unless a screen's input handles them.
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}
	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
