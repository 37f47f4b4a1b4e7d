/*
 * Supplies EphemeralShader variants built from the project's GLSL sources with a fixed light and
 * bone setup. DefaultShaderProvider keeps the created shaders and tries canRender on each first,
 * so createShader runs only for a flag combination that no cached variant accepts.
 */
package com.telravel.ephemeral.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;

public class EphemeralShaderProvider extends DefaultShaderProvider {
    /**
     * Both sources are read once, when the class initializes, so Gdx.files must be ready before
     * this class is first used.
     */
    private static final String EPHEMERAL_FRAGMENT_SHADER = Gdx.files.classpath("com/telravel/ephemeral/shader/ephemeral.fragment.glsl").readString();
    private static final String EPHEMERAL_VERTEX_SHADER = Gdx.files.classpath("com/telravel/ephemeral/shader/ephemeral.vertex.glsl").readString();

    @Override
    protected Shader createShader(Renderable renderable) {
        // Each variant gets a fresh config with 1 directional light, 3 point lights, no spot
        // lights and 3 bones.
        DefaultShader.Config config = new DefaultShader.Config();
        config.numDirectionalLights = 1;
        config.numPointLights = 3;
        config.numSpotLights = 0;
        config.numBones = 3;
        config.fragmentShader = EPHEMERAL_FRAGMENT_SHADER;
        config.vertexShader = EPHEMERAL_VERTEX_SHADER;

        return new EphemeralShader(renderable, config);
    }
}
