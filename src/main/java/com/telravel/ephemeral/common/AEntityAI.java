package com.telravel.ephemeral.common;

import com.badlogic.gdx.utils.Pool;

/**
 * IA entity<br>
 * <br>
 * Entity for Artificial Inteligence (AI)<br>
 *
 */
public abstract class AEntityAI implements Pool.Poolable {
	/**
	 * Action value when no actions
	 */
	public static final int ACTION_NONE = -1;
	/**
	 * Current action
	 */
	public int currentAction;
	/**
	 * Started state
	 */
	private boolean started;
	/**
	 * Time elapsed since the last action assessment
	 */
	protected float lastActionAssessmentTimeAgo;

	protected AEntityAI() {
		this.currentAction = ACTION_NONE;
		this.started = false;
		// Starting at 60 seconds makes the first update after start assess at once whenever
		// getAssessmentInterval() is at most 60.
		this.lastActionAssessmentTimeAgo = 60.0f;
	}

	@Override
	public void reset() {
		this.currentAction = ACTION_NONE;
		this.started = false;
		this.lastActionAssessmentTimeAgo = 60.0f;
	}

	public void start() {
		this.started = true;
	}

	public void stop() {
		this.started = false;
	}

	public void update(float delta) {
		// A stopped AI accumulates no time, so the counter resumes from where it was.
		if (started) {
			this.lastActionAssessmentTimeAgo += delta;
			if (this.lastActionAssessmentTimeAgo >= getAssessmentInterval()) {
				assess();
				// Resets to zero instead of subtracting the interval, so overshoot is dropped:
				// with interval 0.5 and 0.7 accumulated, the next assessment comes 0.5 seconds
				// later, not 0.3.
				this.lastActionAssessmentTimeAgo = 0.0f;
			}
		}
	}

	/**
	 * After a given interval, decides the action to execute and the direction
	 * vector for this action
	 */
	public abstract void assess();

	public abstract float getAssessmentInterval();
}
