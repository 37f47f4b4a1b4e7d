/*
 * Builds a composite button from four sprite renderers (band, label, frame, circle) that share one
 * center point, and passes each lifecycle call on to all four in the same order. Clicks are tested
 * against the circle sprite only. When the frame or circle fade-out finishes, its tween callback
 * reaches onDisappeared, which hands control back to ResumeState.
 */
package com.telravel.ephemeral.resume.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.resume.ResumeState;
import com.telravel.ephemeral.resume.entity.renderer.ContinueButtonBandRenderer;
import com.telravel.ephemeral.resume.entity.renderer.ContinueButtonCircleRenderer;
import com.telravel.ephemeral.resume.entity.renderer.ContinueButtonFrameRenderer;
import com.telravel.ephemeral.resume.entity.renderer.ContinueButtonLabelRenderer;

public class ContinueButton extends AEntity {
	public final ResumeState state;

	public final ContinueButtonBandRenderer bandRenderer;
	public final ContinueButtonLabelRenderer labelRenderer;
	public final ContinueButtonFrameRenderer frameRenderer;
	public final ContinueButtonCircleRenderer circleRenderer;

	public ContinueButton(ResumeState state) {
		super(state.entities);
		this.state = state;

		bandRenderer = new ContinueButtonBandRenderer(this);
		labelRenderer = new ContinueButtonLabelRenderer(this);
		frameRenderer = new ContinueButtonFrameRenderer(this);
		circleRenderer = new ContinueButtonCircleRenderer(this);
	}

	/**
	 * Returns x 0 and y at 10% of the screen height, e.g. 72 on a 720-pixel-high screen. The same
	 * TEMP_VEC2 object comes back on every call, so callers copy x and y at once, as the renderer
	 * constructors do.
	 */
	public Vector2 getCenterPosition() {
		return TEMP_VEC2.set(0f, Gdx.graphics.getHeight() * 0.1f);
	}

	@Override
	public void start() {
		super.start();

		bandRenderer.start();
		labelRenderer.start();
		frameRenderer.start();
		circleRenderer.start();
	}
	
	@Override
	public void stop() {
		super.stop();
		
		bandRenderer.stop();
		labelRenderer.stop();
		frameRenderer.stop();
		circleRenderer.stop();
	}

	public void appear() {
		bandRenderer.startAppearTween();
		labelRenderer.startAppearTween();
		frameRenderer.startAppearTween();
		circleRenderer.startAppearTween();
	}

	public void disappear() {
		bandRenderer.startDisappearTween();
		labelRenderer.startDisappearTween();
		frameRenderer.startDisappearTween();
		circleRenderer.startDisappearTween();
	}

	public void onDisappeared() {
		state.onContinueButtonDisappeared();
	}

	/**
	 * The hit area is the circle sprite's current bounding rectangle, so it grows and shrinks with
	 * that sprite's pulsing scale.
	 */
	public boolean isClicked(float screenX, float screenY) {
		return circleRenderer.sprite.getBoundingRectangle().contains(screenX, screenY);
	}

	@Override
	public void revert() {
		bandRenderer.revert();
		labelRenderer.revert();
		frameRenderer.revert();
		circleRenderer.revert();
	}
}
