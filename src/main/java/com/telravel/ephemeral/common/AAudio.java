package com.telravel.ephemeral.common;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

/**
 * AAudio.<br>
 * <br>
 * Entity for every audio whether music or sound.<br>
 *
 */
public abstract class AAudio implements Pool.Poolable {
	/**
	 * Container
	 */
	protected Array<AAudio> container;
	/**
	 * Started state
	 */
	public boolean started;
	
	protected AAudio() {
		
	}
	
	/**
	 * Sets the audio
	 * @param container Container
	 */
	public void set(Array<AAudio> container) {
		this.container = container;
	}
	
	/**
	 * Resets audio
	 */
	@Override
	public void reset() {
		this.started = false;
		// Unregisters by identity, then drops the container; set must be called again before start
		// or stop, which both use the container.
		this.container.removeValue(this, true);
		this.container = null;
	}
	
	/**
	 * Starts audio
	 */
	public void start() {
		this.started = true;
		// Identity check keeps start idempotent: starting twice never adds the same audio to the
		// container twice.
		if (!this.container.contains(this, true))
			this.container.add(this);
	}
	
	/**
	 * Stops audio
	 */
	public void stop() {
		this.started = false;
		this.container.removeValue(this, true);
	}
	
	/**
	 * Assigns assets
	 */
	protected abstract void assignAssets();
	/**
	 * When entering a screen, the code to execute
	 */
	public void onEnter() {
		
	}
	/**
	 * When leaving a screen, the code to execute
	 */
	public void onLeft() {
		
	}
	/**
	 * Pause behaviour
	 */
	public void onPaused() {
		
	}
	/**
	 * Resume behaviour
	 */
	public void onResumed() {
		
	}
	/**
	 * On music volume change behaviour
	 * @param volume The new music volume
	 */
	public void onMusicVolumeChanged(float volume) {
		
	}
	/**
	 * On sound volume change behaviour
	 * @param volume The new sound volume
	 */
	public void onSoundVolumeChanged(float volume) {
		
	}
}
