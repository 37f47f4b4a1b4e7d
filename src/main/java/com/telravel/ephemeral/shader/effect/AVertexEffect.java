package com.telravel.ephemeral.shader.effect;

/**
 * Shader effect base to be overwritten when actual shader effects are implemented.
 **/
public abstract class AVertexEffect extends AShaderEffect {

	/**
	 * Ids stored in AShaderEffect.type. reset sets -1, which lies outside this range.
	 */
	public static final int TYPE_RIPPLE = 0;
	public static final int TYPE_STRETCH = 1;
	public static final int TYPE_BALL_AURA = 2;
	public static final int TYPE_HIT = 3;
	public static final int TYPE_STATE = 4;
	public static final int TYPE_SCANNER = 5;
}
