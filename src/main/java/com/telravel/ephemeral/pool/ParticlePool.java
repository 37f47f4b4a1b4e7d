package com.telravel.ephemeral.pool;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.utils.Pool;

/**
 * Pools copies of one loaded 3D particle effect. Each copy keeps the particle batch its source was
 * bound to when it was loaded.
 */
public class ParticlePool extends Pool<ParticleEffect> {
	private ParticleEffect source;

	public ParticlePool(ParticleEffect source) {
		this.source = source;
	}

	@Override
	public void free(ParticleEffect effect) {
		// A freed effect starts over when it is obtained again.
		effect.reset();
		super.free(effect);
	}

	@Override
	protected ParticleEffect newObject() {
		return source.copy();
	}
}
