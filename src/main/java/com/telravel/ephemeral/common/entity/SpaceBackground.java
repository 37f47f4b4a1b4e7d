package com.telravel.ephemeral.common.entity;

import com.telravel.ephemeral.common.AState;
import com.telravel.ephemeral.common.entity.audio.SpaceBackgroundAudio;
import com.telravel.ephemeral.common.entity.renderer.SpaceBackgroundRenderer;
import com.telravel.ephemeral.menu.MenuState;
import com.telravel.ephemeral.resume.ResumeState;
import com.telravel.ephemeral.summary.SummaryState;

/**
 * SpaceBackground.<br>
 * <br>
 * Background like a space.<br>
 *
 */
public class SpaceBackground extends AEntity {
	/**
	 * State in which this background is
	 */
	public final AState<?> state;
	/**
	 * Audio assets for this background
	 */
	public SpaceBackgroundAudio audio;
	/**
	 * SpaceBackgroundRenderer
	 */
	public final SpaceBackgroundRenderer renderer;

	public SpaceBackground(AState<?> state) {
		super(state.entities);
		this.state = state;
		this.audio = new SpaceBackgroundAudio(this);
		this.renderer = new SpaceBackgroundRenderer(this);
	}

	/**
	 * Executes the Appear tween
	 */
	public void appear() {
		this.renderer.appear();
	}

	/**
	 * Instantly puts the alpha to 1 without animation
	 */
	public void instantAppear() {
		// Skips the tween and sets the final alpha at once.
		this.renderer.instantAppear();
	}

	/**
	 * Instantly puts the alpha to 0 without animation
	 */
	public void instantDisappear() {
		this.renderer.instantDisappear();
	}

	/**
	 * Starts the space background to be animated in the render process
	 */
	@Override
	public void start() {
		super.start();
		this.renderer.start();
	}

	/**
	 * Stops the background entity
	 */
	@Override
	public void stop() {
		super.stop();
		this.renderer.stop();
	}

	/**
	 * Starts the ZoomIn tween
	 */
	public void zoomIn() {
		// Only zooming in triggers audio; zoomOut is silent.
		this.audio.onZoomIn();
		this.renderer.zoomIn();
	}

	/**
	 * Starts the ZoomOut tween
	 */
	public void zoomOut() {
		this.renderer.zoomOut();
	}

	/**
	 * Scales instantly the location of the background
	 */
	public void instantZoomIn() {
		this.renderer.instantZoomIn();
	}

	/**
	 * Scales instantly the location of the background
	 */
	public void instantZoomOut() {
		this.renderer.instantZoomOut();
	}

	/**
	 * Behaviour executed when the zoom in tweened is finished
	 */
	public void onZoomedIn() {
		// Only menu, resume and summary states notify their screen; for any other state, finishing
		// the zoom does nothing.
		if (this.state instanceof MenuState)
			((MenuState)this.state).screen.onLeft();
		if (this.state instanceof ResumeState)
			((ResumeState)this.state).screen.onLeft();
		if (this.state instanceof SummaryState)
			((SummaryState)this.state).screen.onLeft();
	}
}
