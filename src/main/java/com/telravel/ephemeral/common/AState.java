package com.telravel.ephemeral.common;

import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.common.entity.AEntity;

/**
 * AState.<br>
 * <br>
 * Defines a common space for every state.<br>
 *
 * @param <T> The screen of the sate
 */
public abstract class AState<T extends AScreen> {
	/**
	 * Destination state when leaving
	 */
	protected int destination;
	/**
	 * Screen
	 */
	public T screen;
	/**
	 * Phase
	 */
	protected int phase;
	/**
	 * True if leaving the state, else false
	 */
	protected boolean leaving;
	/**
	 * Collection of entities present in the world of this state
	 */
	public Array<AEntity> entities;

	public AState(T screen) {
		this.screen = screen;
		// getDestination returns 0 until leave has been called.
		this.phase = 0;
		this.leaving = false;
		this.entities = new Array<AEntity>();
	}

	/**
	 * Sets the phase of the state
	 * @param phase
	 */
	public void setPhase(int phase) {
		this.phase = phase;
		// Notifies the screen on every call, even when the phase value is unchanged.
		screen.onPhaseChange();
	}

	public int getPhase() {
		return this.phase;
	}

	/**
	 * Update and render assets and behaviours
	 * @param delta The delta time (in seconds) since the last update
	 */
	public void update(float delta) {
		// Each entity may detach itself from entities during its update once it is stopping; the
		// next one then moves down onto its index, which is visited again.
		for (int i = 0; i < this.entities.size; i++) {
			AEntity entity = this.entities.get(i);
			entity.update(delta);
			if (i < this.entities.size && this.entities.get(i) != entity)
				i--;
		}
	}

	/**
	 * Behaviour when the player is entering into this state
	 */
	public void onEnter() {
		this.leaving = false;
		// Assigned directly rather than through setPhase, so entering a state never calls
		// onPhaseChange.
		this.phase = 0;
	}
	/**
	 * Behaviour when leaving this state
	 */
	public void onLeft() {

	}
	/**
	 * Gets the destination after left the state
	 * @return The destination state after left
	 */
	public int getDestination() {
		return this.destination;
	}
	/**
	 * Checks if the player is leaving or not
	 * @return True if leaving else false
	 */
	public boolean isLeaving() {
		return this.leaving;
	}
	/**
	 * Makes the player leaving the state pointing on a specific destination after leaving
	 * @param destination The destination state to point to
	 */
	public void leave(int destination) {
		// Makes leave one-shot: later calls keep the first destination and skip onLeaving until
		// onEnter clears the flag.
		if (!this.leaving) {
			this.destination = destination;
			this.leaving = true;
			this.screen.onLeaving();
		}
	}
	/**
	 * Disposes every assets attached to this state
	 */
	public abstract void dispose();
}
