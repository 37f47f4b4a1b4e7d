package com.telravel.ephemeral.shader.effect;

/**
 * Shader effect base to be overwritten when actual shader effects are implemented.
 */
public abstract class AFragmentEffect extends AShaderEffect {

}
