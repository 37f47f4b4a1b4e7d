package com.telravel.ephemeral.common.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

/**
 * Entity<br>
 * <br>
 * Entity that will be moved around in the world.<br>
 *
 */
public abstract class AEntity implements Pool.Poolable {
	/**
	 * Temporary vector 2
	 */
	protected static final Vector2 TEMP_VEC2 = new Vector2();
	/**
	 * Temporary vector 3
	 */
	protected static final Vector3 TEMP_VEC3 = new Vector3();
	/**
	 * Container
	 */
	private Array<AEntity> container;
	/**
	 * Started state
	 */
	public boolean started;
	/**
	 * Stopping state
	 */
	protected boolean stopping;

	public AEntity() {
		
	}
	public AEntity(Array<AEntity> container) {
		set(container);
	}
	public void set(Array<AEntity> container) {
		this.container = container;
	}
	
	/**
	 * Resets the entity after a retrieve from the pool
	 */
	@Override
	public void reset() {
		this.stopping = false;
		// Needs a container from an earlier set; unlike AAudio, the container reference is kept
		// after reset.
		this.container.removeValue(this, true);
		this.started = false;
	}

	/**
	 * Checks if the entity can be detached of the entity list
	 * @return True, if removable else false
	 */
	public boolean canBeDetached() {
		return true;
	}

	/**
	 * Starts the entity to be animated in the render process
	 */
	public void start() {
		this.started = true;
		this.stopping = false;
		// Identity check keeps start idempotent: restarting an entity never adds it to the
		// container twice.
		if (!this.container.contains(this, true))
			this.container.add(this);
	}

	/**
	 * Stops the entity
	 */
	public void stop() {
		// Only flags the entity. Removal happens on a later update once canBeDetached allows it,
		// so subclasses can delay detaching by returning false.
		this.stopping = true;
	}

	/**
	 * Updates every animation during the render process
	 * @param delta delta time between each frame
	 */
	public void update(float delta) {
		if (this.stopping && canBeDetached()) {
			this.container.removeValue(this, true);
			// onStopped runs after removal from the container but before started is cleared.
			onStopped();
			this.started = false;
		}
	}

	/**
	 * Behaviour to execute when the entity has been stopped.<br>
	 */
	public void onStopped() {
		
	}
	/**
	 * Reverts last changes and position
	 */
	public void revert() {
		
	}
}
