package com.telravel.ephemeral.common.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.common.AState;
import com.telravel.ephemeral.common.entity.renderer.BackButtonRenderer;

/**
 * BackButton.<br>
 * <br>
 * Back button from which the user interact to go back.<br>
 *
 */
public class BackButton extends AEntity {
	/**
	 * These are read from Gdx.graphics when the class loads and do not follow later resizes. In an
	 * 800x480 window, RESUME_POSITION is (-200, -96).
	 */
	public final static Vector2 RESUME_POSITION = new Vector2(-Gdx.graphics.getWidth() / 4.0f, -Gdx.graphics.getHeight() * 0.2f);
	public final static Vector2 SUMMARY_POSITION = new Vector2(-Gdx.graphics.getWidth() / 4.0f, -Gdx.graphics.getHeight() * 0.3f);
	public final static Vector2 OPTIONS_POSITION = new Vector2(0.0f, -Gdx.graphics.getHeight() * 0.3f);
	public final static Vector2 CREDITS_POSITION = new Vector2(0.0f, -Gdx.graphics.getHeight() * 0.3f);

	/**
	 * Center position
	 */
	private Vector2 centerPosition;

	/**
	 * State in which this button is
	 */
	public final AState<?> state;
	/**
	 * BackButtonRenderer
	 */
	public final BackButtonRenderer renderer;

	public BackButton(AState<?> state, Vector2 centerPosition) {
		// Uses the state's entity list as its container; the button only joins it on start.
		super(state.entities);
		this.centerPosition = new Vector2();
		this.state = state;
		// Copies the values, so later changes to the caller's vector, such as a shared static
		// position, don't move the button.
		this.centerPosition.set(centerPosition);
		this.renderer = new BackButtonRenderer(this);
	}

	/**
	 * Gets the center position
	 * @return The center position
	 */
	public Vector2 getCenterPosition() {
		return this.centerPosition;
	}

	/**
	 * Starts the BackButton to be animated in the render process
	 */
	@Override
	public void start() {
		super.start();
		renderer.start();
	}

	/**
	 * Stops the BackButton entity
	 */
	@Override
	public void stop() {
		// The entity is only flagged as stopping, while its renderer is stopped right away.
		super.stop();
		renderer.stop();
	}

	/**
	 * Starts the Appear tween
	 */
	public void appear() {
		renderer.startAppearTween();
	}

	/**
	 * Starts the Disappear tween
	 */
	public void disappear() {
		renderer.startDisappearTween();
	}

	public boolean isClicked(float screenX, float screenY) {
		// The hit test uses the sprite's axis-aligned bounds in the center-origin coordinates that
		// AInput passes to onClick.
		return renderer.sprite.getBoundingRectangle().contains(screenX, screenY);
	}

	/**
	 * Renders the back button
	 * @param delta The delta time (in seconds) since the last update
	 * @param batch SpriteBatch
	 */
	public void renderSprite(float delta, SpriteBatch batch) {
		renderer.renderSprite(delta, batch);
	}
	
	@Override
	public void revert() {
		renderer.revert();
	}
}
