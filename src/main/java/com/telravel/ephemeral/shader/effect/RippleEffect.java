/*
 * Ripple vertex effect reused through POOL. set copies the origin and the type, update adds
 * elapsed seconds to time, and the effect is finished once time exceeds DURATION, 3 seconds.
 */
package com.telravel.ephemeral.shader.effect;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

/**
 * Ripple effect emitted at a given position.
 */
public class RippleEffect extends AVertexEffect {

    public static final float DURATION = 3.0f;

    public static final Pool<RippleEffect> POOL = Pools.get(RippleEffect.class);

    private Vector3 position;
    public float time;
    protected float duration;

    private RippleEffect() {
        position = new Vector3();
        time = 0f;
        duration = DURATION;
    }

    public void set(Vector3 position) {
        super.set(AVertexEffect.TYPE_RIPPLE);
        this.position.set(position);
    }

    @Override
    public void reset() {
        // Only time is cleared; the old position stays until the next set overwrites it.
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
