/*
 * Compiles and drives one GLSL program variant for each combination of effect flags that a
 * renderable's EphemeralRenderableExtras carries. createPrefix turns those flags into #define
 * lines before compilation, the constructor records the same conditions in final fields, and
 * canRender recomputes them so that only a variant compiled for matching defines draws a
 * renderable. At draw time render uploads texture transforms, effect data from the
 * EffectEnvironment and, for instanced batches, packed per-instance arrays. It then lets
 * DefaultShader bind the rest and draw. The static scratch buffers are shared by every instance of
 * this class.
 */
package com.telravel.ephemeral.shader;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.telravel.ephemeral.common.entity.renderer.AModelRenderer;
import com.telravel.ephemeral.shader.effect.EffectEnvironment;
import com.telravel.ephemeral.shader.effect.RippleEffect;
import com.telravel.ephemeral.shader.effect.ScannerEffect;
import com.telravel.ephemeral.shader.effect.StretchEffect;

public class EphemeralShader extends DefaultShader {
    public static final String U_TEXTURE_TRANSFORM = "u_textureTransform";
    public static final String U_TEXTURE_OVERLAY_TRANSFORM = "u_textureOverlayTransform";
    public static final String U_STATE = "u_state";
    public static final String U_SCANNER = "u_scanner";
    public static final String U_PLAYER_POSITION = "u_playerPosition";
    public static final String U_STRETCH_INSTANCES = "u_stretchInstances";
    public static final String U_RIPPLE_INSTANCES = "u_rippleInstances";
    public static final String U_INSTANCE_TRANSFORMS = "u_instanceTransforms";
    public static final String U_INSTANCE_COLORS = "u_instanceColors";
    public static final String U_INSTANCE_TEXTURE_TRANSFORMS = "u_instanceTextureTransforms";
    public static final String U_INSTANCE_TEXTURE_OVERLAY_TRANSFORMS = "u_instanceTextureOverlayTransforms";

    /**
     * These caps set the loop counts that fill TEMP_EFFECTS_DATA and the float counts uploaded in
     * render. They must agree with the numStretchInstances and numRippleInstances defines in
     * createPrefix, which are hard-coded to 1.
     */
    public static final int MAX_STRETCH_EFFECTS = 1;
    public static final int MAX_RIPPLE_EFFECTS = 1;

    /**
     * Static scratch shared by all shader instances and overwritten on each draw; the first
     * constructor call allocates it.
     */
    private static Matrix4 instancingMatrix;
    private static float[] instancingArray;
    /**
     * Shared by the ripple and stretch uploads. render fills it and uploads it at once for each
     * effect, so the second fill may overwrite the first. At 3 floats per slot it holds up to 6
     * slots.
     */
    private static final float[] TEMP_EFFECTS_DATA = new float[20];

    public final int u_textureTransform;
    public final int u_textureOverlayTransform;
    public final int u_state;
    public final int u_scanner;
    public final int u_playerPosition;
    public final int u_instanceTransforms;
    public final int u_instanceColors;
    public final int u_instanceTextureTransforms;
    public final int u_instanceTextureOverlayTransforms;

    /**
     * Set once at construction from the same conditions createPrefix uses; canRender compares each
     * new renderable against these.
     */
    protected final boolean instancingFlag;
    protected final boolean textureOverlayTransformFlag;
    protected final boolean rippleEffectFlag;
    protected final boolean stretchEffectFlag;
    protected final boolean scannerEffectFlag;
    protected final boolean circuitEffectFlag;
    protected final boolean roundPulseEffectFlag;
    protected final boolean stateEffectFlag;

    public EphemeralShader(Renderable renderable, Config config) {
        // createPrefix runs before the superclass compiles the program, so its defines become part
        // of this variant's source.
        super(renderable, config, createPrefix(renderable, config));

        // Attributes
        // None - Defaults Only

        // Uniforms
        u_textureTransform = register(U_TEXTURE_TRANSFORM);
        u_textureOverlayTransform = register(U_TEXTURE_OVERLAY_TRANSFORM);
        u_state = register(U_STATE);
        u_scanner = register(U_SCANNER);
        u_playerPosition = register(U_PLAYER_POSITION);
        u_instanceTransforms = register(U_INSTANCE_TRANSFORMS);
        u_instanceColors = register(U_INSTANCE_COLORS);
        u_instanceTextureTransforms = register(U_INSTANCE_TEXTURE_TRANSFORMS);
        u_instanceTextureOverlayTransforms = register(U_INSTANCE_TEXTURE_OVERLAY_TRANSFORMS);

        if (instancingArray == null) {
            // Sized for the largest batch at 28 floats per instance, in the layout setInstanceData
            // writes. If getMaxBatchSizeTotal returned 4, this would hold 112 floats.
            instancingArray = new float[InstancingProvider.getMaxBatchSizeTotal() * (4 * 4 + 4 + 4 + 4)];    // We have 4X4 Matrix + 4 Color + 4 Texture Transform + 4 Texture Overlay Transform
        }
        if (instancingMatrix == null) {
            instancingMatrix = new Matrix4();
        }

        // Flags
        if (renderable.userData != null && renderable.userData.getClass() == EphemeralRenderableExtras.class) {
            EphemeralRenderableExtras extras = (EphemeralRenderableExtras) renderable.userData;
            // When extras are present, the environment must be an EffectEnvironment or the cast
            // throws. A null environment fails only when a circuit or round pulse flag is set,
            // because && skips env otherwise.
            EffectEnvironment env = (EffectEnvironment) renderable.environment;

            instancingFlag = (extras.batch != InstancingProvider.BATCH_NONE);
            textureOverlayTransformFlag = extras.textureOverlay;
            rippleEffectFlag = extras.vertexRippleEffect;
            stretchEffectFlag = extras.vertexStretchEffect;
            scannerEffectFlag = extras.vertexScannerEffect;
            // Circuit and round pulse need both the renderable's flag and the environment's
            // switch, so flipping the environment switch changes which variant canRender accepts.
            circuitEffectFlag = (extras.vertexCircuitEffect && env.circuitEffect);
            roundPulseEffectFlag = (extras.vertexRoundPulseEffect && env.roundPulseEffect);
            stateEffectFlag = extras.vertexStateEffect;
        } else {
            instancingFlag = false;
            textureOverlayTransformFlag = false;
            rippleEffectFlag = false;
            stretchEffectFlag = false;
            stateEffectFlag = false;
            scannerEffectFlag = false;
            circuitEffectFlag = false;
            roundPulseEffectFlag = false;
        }
    }

    /**
     * Starts from DefaultShader's prefix and appends defines for each enabled flag. A renderable
     * whose userData is not exactly EphemeralRenderableExtras keeps the default prefix. Example:
     * with textureOverlay and vertexRippleEffect set and the rest off, the added lines are
     * textureOverlayTransformFlag, rippleEffectFlag, numRippleInstances 1 and numStretchInstances
     * 0.
     */
    public static String createPrefix(Renderable renderable, Config config) {
        String prefix = DefaultShader.createPrefix(renderable, config);

        // Setup prefixes and add optional features that we want to flag first
        if (renderable.userData != null && renderable.userData.getClass() == EphemeralRenderableExtras.class) {
            EphemeralRenderableExtras extras = (EphemeralRenderableExtras) renderable.userData;
            EffectEnvironment env = (EffectEnvironment) renderable.environment;

            if (extras.textureOverlay) {
                prefix += "#define textureOverlayTransformFlag\n";
            }

            if (extras.vertexStateEffect) {
                prefix += "#define stateEffectFlag\n";
                prefix += "#define stateScaleIncrease 0.75\n";
            }

            if (extras.vertexScannerEffect) {
                prefix += "#define scannerEffectFlag\n";
                prefix += "#define scannerEffectDuration 1.0\n";
            }

            // Both count defines are written whether or not the effect is on, so the GLSL always
            // has numRippleInstances and numStretchInstances when extras are present.
            if (extras.vertexRippleEffect) {
                prefix += "#define rippleEffectFlag\n";
                prefix += "#define numRippleInstances 1\n";
            } else {
                prefix += "#define numRippleInstances 0\n";
            }

            if (extras.vertexStretchEffect) {
                prefix += "#define stretchEffectFlag\n";
                prefix += "#define numStretchInstances 1\n";
                prefix += "#define stretchEffectDuration 3.1416\n";
            } else {
                prefix += "#define numStretchInstances 0\n";
            }

            if (extras.vertexCircuitEffect && env.circuitEffect) {
                prefix += "#define circuitEffectFlag\n";
            }

            if (extras.vertexRoundPulseEffect && env.roundPulseEffect) {
                prefix += "#define roundPulseEffectFlag\n";
            }

            if (extras.batch != InstancingProvider.BATCH_NONE) {
                prefix += "#define instancingFlag\n";
                // The GLSL array length comes from the same getMaxBatchSizeTotal that sizes
                // instancingArray, which caps how many instances one batch can upload.
                prefix += "#define numInstances " + InstancingProvider.getMaxBatchSizeTotal() + "\n";
            }
        }

        return prefix;
    }

    /**
     * Writes x, y and time for each ripple slot at 3 floats per slot. An empty slot only gets time
     * 0; its x and y keep whatever the shared buffer last held.
     */
    private void setRippleEffectData(EffectEnvironment env) {
        for (int i = 0; i < MAX_RIPPLE_EFFECTS; i++) {
            if (env.rippleEffects.size <= i) {
                TEMP_EFFECTS_DATA[(i * 3) + 2] = 0;
            } else {
                RippleEffect effect = env.rippleEffects.get(i);
                Vector3 position = effect.getPosition();

                TEMP_EFFECTS_DATA[i * 3] = position.x;
                TEMP_EFFECTS_DATA[i * 3 + 1] = position.y;
                TEMP_EFFECTS_DATA[i * 3 + 2] = effect.time;
            }
        }
    }

    private void setStretchEffectData(EffectEnvironment env) {
        for (int i = 0; i < MAX_STRETCH_EFFECTS; i++) {
            if (env.stretchEffects.size <= i) {
                // An empty stretch slot gets StretchEffect.DURATION as its time instead of 0, and
                // its x and y are left unchanged.
                TEMP_EFFECTS_DATA[(i * 3) + 2] = StretchEffect.DURATION;
            } else {
                StretchEffect effect = env.stretchEffects.get(i);
                Vector3 position = effect.getPosition();

                TEMP_EFFECTS_DATA[i * 3] = position.x;
                TEMP_EFFECTS_DATA[i * 3 + 1] = position.y;
                TEMP_EFFECTS_DATA[i * 3 + 2] = effect.time;
            }
        }
    }

    /**
     * Packs n = instanceRenderers.size instances into four contiguous blocks: matrices at [0,
     * 16n), colors at [16n, 20n), texture transforms at [20n, 24n) and overlay transforms at [24n,
     * 28n). With n = 2 these are 0-31, 32-39, 40-47 and 48-55. Block starts depend on n, so render
     * must upload with the same offsets, and an n above the batch cap runs past the array.
     */
    private void setInstanceData(EphemeralRenderableExtras extras) {
        for (int i = 0; i < extras.instanceRenderers.size; i++) {
            AModelRenderer renderer = extras.instanceRenderers.get(i);

            // Each instance's world transform is multiplied by its first node's global transform,
            // so the shader gets that node's full placement for each instance.
            instancingMatrix.set(renderer.modelInstance.transform).mul(renderer.modelInstance.nodes.first().globalTransform);

            Color color = extras.instanceRenderers.get(i).colorAttribute.color;

            EphemeralModelInstance modelInstance = extras.instanceRenderers.get(i).modelInstance;

            // The 16 matrix floats for instance i go at i * 16, in Matrix4's column-major val
            // order.
            System.arraycopy(instancingMatrix.val, 0, instancingArray, i * 16, 16);

            // Colors start after all n matrices, 4 floats per instance, in r, g, b, a order.
            int instanceColorsStartingIndex = (extras.instanceRenderers.size * 16) + (i * 4);
            instancingArray[instanceColorsStartingIndex++] = color.r;
            instancingArray[instanceColorsStartingIndex++] = color.g;
            instancingArray[instanceColorsStartingIndex++] = color.b;
            instancingArray[instanceColorsStartingIndex++] = color.a;

            // Texture and overlay transforms are packed as offset x, offset y, scale x, scale y,
            // the same order render uses for the single uniforms.
            int instanceTextureStartingIndex = (extras.instanceRenderers.size * 20) + (i * 4);
            instancingArray[instanceTextureStartingIndex++] = modelInstance.textureOffset.x;
            instancingArray[instanceTextureStartingIndex++] = modelInstance.textureOffset.y;
            instancingArray[instanceTextureStartingIndex++] = modelInstance.textureScale.x;
            instancingArray[instanceTextureStartingIndex++] = modelInstance.textureScale.y;

            int instanceTextureOverlayStartingIndex = (extras.instanceRenderers.size * 24) + (i * 4);
            instancingArray[instanceTextureOverlayStartingIndex++] = modelInstance.textureOverlayOffset.x;
            instancingArray[instanceTextureOverlayStartingIndex++] = modelInstance.textureOverlayOffset.y;
            instancingArray[instanceTextureOverlayStartingIndex++] = modelInstance.textureOverlayScale.x;
            instancingArray[instanceTextureOverlayStartingIndex++] = modelInstance.textureOverlayScale.y;
        }
    }

    @Override
    public void render(Renderable renderable) {
        // All custom uniforms are set here, before super.render performs the draw.
        if (renderable.userData != null && renderable.userData instanceof EphemeralRenderableExtras) {
            EphemeralRenderableExtras extras = (EphemeralRenderableExtras) renderable.userData;
            EffectEnvironment env = (EffectEnvironment) renderable.environment;

            if (textureOverlayTransformFlag && !instancingFlag) {
                set(u_textureOverlayTransform, extras.textureOverlayOffset.x, extras.textureOverlayOffset.y, extras.textureOverlayScale.x, extras.textureOverlayScale.y);
            }

            if (stateEffectFlag) {
                Vector2 scale = env.getStateEffect().getScale();
                set(u_state, scale);
                // Both texture scale components become scale.x * scale.y; for example, scale (2,
                // 0.5) gives (1, 1). This writes into the model instance's own vector, and it runs
                // before u_textureTransform is set below so that upload uses the new scale.
                extras.textureScale.x = scale.x * scale.y;
                extras.textureScale.y = scale.x * scale.y;
            }

            if (scannerEffectFlag) {
                ScannerEffect effect = env.getScannerEffect();
                set(u_scanner, effect.widthBlue, effect.timeBlue, effect.widthRed, effect.timeRed);
                set(u_playerPosition, effect.getPosition());
            }

            // Instanced variants read texture transforms from the per-instance arrays instead of
            // these single uniforms.
            if (!instancingFlag) {
                set(u_textureTransform, extras.textureOffset.x, extras.textureOffset.y, extras.textureScale.x, extras.textureScale.y);
            }

            if (rippleEffectFlag) {
                setRippleEffectData(env);
                // Uploaded by uniform name; the count is in floats, 3 per slot.
                program.setUniform3fv(U_RIPPLE_INSTANCES, TEMP_EFFECTS_DATA, 0, MAX_RIPPLE_EFFECTS * 3);
            }

            if (stretchEffectFlag) {
                setStretchEffectData(env);
                program.setUniform3fv(U_STRETCH_INSTANCES, TEMP_EFFECTS_DATA, 0, MAX_STRETCH_EFFECTS * 3);
            }

            if (instancingFlag) {
                setInstanceData(extras);

                // Offsets and lengths are float counts that match the blocks setInstanceData
                // wrote, and only the n filled instances are sent.
                program.setUniformMatrix4fv(U_INSTANCE_TRANSFORMS, instancingArray, 0, extras.instanceRenderers.size * 16);
                program.setUniform4fv(U_INSTANCE_COLORS, instancingArray, extras.instanceRenderers.size * 16, extras.instanceRenderers.size * 4);
                program.setUniform4fv(U_INSTANCE_TEXTURE_TRANSFORMS, instancingArray, extras.instanceRenderers.size * 20, extras.instanceRenderers.size * 4);
                program.setUniform4fv(U_INSTANCE_TEXTURE_OVERLAY_TRANSFORMS, instancingArray, extras.instanceRenderers.size * 24, extras.instanceRenderers.size * 4);
            }
        }

        // Renderables without extras also reach this call and are drawn with DefaultShader
        // behaviour alone.
        super.render(renderable);
    }

    /**
     * DefaultShaderProvider asks each cached shader's canRender before it creates a new one, so
     * returning false here leads to a new variant for this flag combination.
     */
    @Override
    public boolean canRender(Renderable renderable) {
        // The conditions repeat the constructor's, so a shader accepts a renderable only if that
        // renderable would produce the same defines.
        if (renderable.userData != null && renderable.userData.getClass() == EphemeralRenderableExtras.class) {
            EphemeralRenderableExtras extras = (EphemeralRenderableExtras) renderable.userData;
            EffectEnvironment env = (EffectEnvironment) renderable.environment;

            if (extras.textureOverlay != textureOverlayTransformFlag ||
                    extras.vertexRippleEffect != rippleEffectFlag ||
                    extras.vertexStretchEffect != stretchEffectFlag ||
                    extras.vertexStateEffect != stateEffectFlag ||
                    extras.vertexScannerEffect != scannerEffectFlag ||
                    (extras.vertexCircuitEffect && env.circuitEffect) != circuitEffectFlag ||
                    (extras.vertexRoundPulseEffect && env.roundPulseEffect) != roundPulseEffectFlag ||
                    (extras.batch != InstancingProvider.BATCH_NONE) != instancingFlag) {
                return false;
            }
        } else if (instancingFlag || textureOverlayTransformFlag || rippleEffectFlag || stretchEffectFlag || stateEffectFlag
                || scannerEffectFlag || circuitEffectFlag || roundPulseEffectFlag) {
            // Without extras no custom uniform is set, so only the plain variant may draw it.
            return false;
        }

        // Matching flags is not enough on its own; DefaultShader still applies its own attribute
        // and environment checks.
        return super.canRender(renderable);
    }
}
