/*
 * Base for pooled shader effects. It holds an integer effect type, which reset sets to -1 when a
 * pool reclaims the object.
 */
package com.telravel.ephemeral.shader.effect;

import com.badlogic.gdx.utils.Pool;

public abstract class AShaderEffect implements Pool.Poolable {

	public int type;
	
	protected AShaderEffect(){
		
	}
	
	protected AShaderEffect(int type){
		set(type);
	}
	
	protected void set(int type) {
		this.type = type;
	}
	
	@Override
	public void reset() {
		this.type = -1;
	}
	
	public abstract boolean isFinished();

	public abstract void update(float delta);
}
