package com.telravel.ephemeral.common.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.common.AState;
import com.telravel.ephemeral.common.entity.renderer.NewGameButtonCircleRenderer;
import com.telravel.ephemeral.common.entity.renderer.NewGameButtonLabelRenderer;

/**
 * NewGameButton.<br>
 * <br>
 * New game button from which the user interact to start a new game.<br>
 *
 */
public class NewGameButton extends AEntity {
	/**
	 * These are read from Gdx.graphics when the class loads and do not follow later resizes. In an
	 * 800x480 window, SUMMARY_POSITION is (0, -144).
	 */
	public final static Vector2 RESUME_POSITION = new Vector2(0.0f, -Gdx.graphics.getHeight() * 0.2f);
	public final static Vector2 SUMMARY_POSITION = new Vector2(0.0f, -Gdx.graphics.getHeight() * 0.3f);

	/**
	 * Center position
	 */
	private Vector2 centerPosition;

	/**
	 * State in which this button is
	 */
	public final AState<?> state;
	/**
	 * NewGameButtonLabelRenderer
	 */
	public final NewGameButtonLabelRenderer labelRenderer;
	/**
	 * NewGameButtonCircleRenderer
	 */
	public final NewGameButtonCircleRenderer circleRenderer;

	public NewGameButton(AState<?> state, Vector2 centerPosition) {
		super(state.entities);
		this.centerPosition = new Vector2();
		this.state = state;
		// Copies the values, so later changes to the caller's vector, such as the shared static
		// positions, don't move the button.
		this.centerPosition.set(centerPosition);
		this.labelRenderer = new NewGameButtonLabelRenderer(this);
		this.circleRenderer = new NewGameButtonCircleRenderer(this);
	}

	/**
	 * Gets the center position
	 * @return The center position
	 */
	public Vector2 getCenterPosition() {
		return this.centerPosition;
	}

	/**
	 * Starts the NewGameButton to be animated in the render process
	 */
	@Override
	public void start() {
		super.start();
		this.labelRenderer.start();
		this.circleRenderer.start();
	}

	/**
	 * Stops the NewGameButton entity
	 */
	@Override
	public void stop() {
		// The entity is only flagged as stopping, but both renderers stop immediately.
		super.stop();
		this.labelRenderer.stop();
		this.circleRenderer.stop();
	}

	/**
	 * Starts the Appear tween
	 */
	public void appear() {
		// Label and circle tweens start on the same call, so both parts fade together.
		this.labelRenderer.startAppearTween();
		this.circleRenderer.startAppearTween();
	}

	/**
	 * Starts the Disappear tween
	 */
	public void disappear() {
		this.labelRenderer.startDisappearTween();
		this.circleRenderer.startDisappearTween();
	}

	public boolean isClicked(float screenX, float screenY) {
		// Only the circle's bounding rectangle counts, so parts of the label outside it are not
		// clickable.
		return this.circleRenderer.sprite.getBoundingRectangle().contains(screenX, screenY);
	}

	/**
	 * Renders the new game button
	 * @param delta The delta time (in seconds) since the last update
	 * @param batch SpriteBatch
	 */
	public void renderSprite(float delta, SpriteBatch batch) {
		// The label is drawn before the circle, so the circle covers the label wherever they
		// overlap.
		this.labelRenderer.renderSprite(delta, batch);
		this.circleRenderer.renderSprite(delta, batch);
	}
	
	@Override
	public void revert() {
		this.labelRenderer.revert();
		this.circleRenderer.revert();
	}
}
