/*
 * Stretch vertex effect reused through POOL, with the same lifecycle as a ripple. set copies the
 * origin, update accumulates time, and the effect finishes once time exceeds DURATION of 3.1416
 * seconds.
 */
package com.telravel.ephemeral.shader.effect;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class StretchEffect extends AVertexEffect {

	public static final float DURATION = 3.1416f;

	public static final Pool<StretchEffect> POOL = Pools.get(StretchEffect.class);

	private Vector3 position;
	protected float duration;
	public float time;

	private StretchEffect() {
		position = new Vector3();
		duration = DURATION;
		time = 0f;
	}

	public void set(Vector3 position) {
		super.set(AVertexEffect.TYPE_STRETCH);
		this.position.set(position);
	}

	@Override
	public void reset() {
		// Unlike a ripple, the position is also zeroed before the object goes back to the pool.
		this.position.setZero();
		time = 0f;
		super.reset();
	}

	public Vector3 getPosition() {
		return position;
	}

	public void update(float deltaTime) {
		time += deltaTime;
	}

	public boolean isFinished() {
		return duration < time;
	}
}
