// Ephemeral model shader, vertex stage. libGDX's DefaultShader prefix and
// EphemeralShader's defines are prepended. Keep the local defines in step with the fragment stage.
// Lighting is per vertex, as in libGDX's default shader. No precision block: GLSL ES vertex
// shaders default to highp.

#if defined(diffuseTextureFlag) && defined(texCoord0Flag)
#define textureFlag
#endif
#if defined(textureFlag) && (defined(textureOverlayTransformFlag) || defined(instancingFlag))
#define overlayFlag
#endif
#if defined(lightingFlag) && defined(normalFlag)
#define litFlag
#endif
#if defined(scannerEffectFlag) || defined(circuitEffectFlag)
#define worldPosFlag
#endif

attribute vec3 a_position;
#ifdef normalFlag
attribute vec3 a_normal;
#endif
#ifdef texCoord0Flag
attribute vec2 a_texCoord0;
#endif
#ifdef colorFlag
attribute vec4 a_color;
#endif

uniform mat4 u_projViewTrans;

#ifdef instancingFlag
// a_instance = copy index in the batched mesh. Each array replaces, for that copy, the world
// matrix, the diffuse colour and the texture transforms (offset.xy, scale.xy).
attribute float a_instance;
uniform mat4 u_instanceTransforms[numInstances];
uniform vec4 u_instanceColors[numInstances];
uniform vec4 u_instanceTextureTransforms[numInstances];
uniform vec4 u_instanceTextureOverlayTransforms[numInstances];
#else
uniform mat4 u_worldTrans;
#ifdef normalFlag
uniform mat3 u_normalMatrix;
#endif
#ifdef diffuseColorFlag
uniform vec4 u_diffuseColor;
#endif
#ifdef textureFlag
uniform vec4 u_textureTransform;        // (offset.xy, scale.xy)
#endif
#if defined(textureFlag) && defined(textureOverlayTransformFlag)
uniform vec4 u_textureOverlayTransform; // (offset.xy, scale.xy); offset (0,0) = no overlay
#endif
#endif // instancingFlag

#ifdef textureFlag
uniform vec4 u_diffuseUVTransform;      // the material's own UV transform (normally identity)
#endif
#ifdef blendedFlag
uniform float u_opacity;
#endif

// Skinning (never in the instancing variant): up to 4 weights, numBones matrices.
#ifdef boneWeight0Flag
attribute vec2 a_boneWeight0;
#endif
#ifdef boneWeight1Flag
attribute vec2 a_boneWeight1;
#endif
#ifdef boneWeight2Flag
attribute vec2 a_boneWeight2;
#endif
#ifdef boneWeight3Flag
attribute vec2 a_boneWeight3;
#endif
#if defined(numBones) && !defined(instancingFlag)
#if defined(boneWeight0Flag) || defined(boneWeight1Flag) || defined(boneWeight2Flag) || defined(boneWeight3Flag)
#define skinningFlag
uniform mat4 u_bones[numBones];
#endif
#endif

// Grid effects
#ifdef stateEffectFlag
uniform vec2 u_state;                   // combo scale, (1,1) = neutral
#endif
#ifdef numRippleInstances
#if numRippleInstances > 0
uniform vec3 u_rippleInstances[numRippleInstances];   // (x, y, t): t 0..3 s, 0 = none
#endif
#endif
#ifdef numStretchInstances
#if numStretchInstances > 0
uniform vec3 u_stretchInstances[numStretchInstances]; // (x, y, t): t 0..pi, pi = idle
#endif
#endif

#ifdef litFlag
#ifdef ambientCubemapFlag
uniform vec3 u_ambientCubemap[6];
#endif
#if numDirectionalLights > 0
struct DirectionalLight {
	vec3 color;
	vec3 direction;
};
uniform DirectionalLight u_dirLights[numDirectionalLights];
#endif
#if numPointLights > 0
struct PointLight {
	vec3 color;      // already multiplied by intensity
	vec3 position;
	float intensity;
};
uniform PointLight u_pointLights[numPointLights];
#endif
varying vec3 v_lightDiffuse;
#endif // litFlag

varying vec4 v_color;                   // diffuse colour, opacity in alpha
#ifdef textureFlag
varying vec2 v_texCoord;
#endif
#ifdef overlayFlag
varying vec3 v_overlay;                 // overlay uv, and 1.0 when the overlay is on
#endif
#ifdef worldPosFlag
varying vec2 v_worldPos;
#endif
#ifdef roundPulseEffectFlag
varying vec2 v_fromOrigin;              // world XY offset from the model origin
#endif

void main() {
#ifdef instancingFlag
	int i = int(a_instance + 0.5);
	mat4 world = u_instanceTransforms[i];
	vec4 color = u_instanceColors[i];
	vec4 texTransform = u_instanceTextureTransforms[i];
	vec4 overlayTransform = u_instanceTextureOverlayTransforms[i];
#else
	mat4 world = u_worldTrans;
#ifdef diffuseColorFlag
	vec4 color = u_diffuseColor;
#else
	vec4 color = vec4(1.0);
#endif
#ifdef textureFlag
	vec4 texTransform = u_textureTransform;
#endif
#ifdef overlayFlag
	vec4 overlayTransform = u_textureOverlayTransform;
#endif
#endif // instancingFlag

#ifdef skinningFlag
	mat4 skinning = mat4(0.0);
#ifdef boneWeight0Flag
	skinning += a_boneWeight0.y * u_bones[int(a_boneWeight0.x)];
#endif
#ifdef boneWeight1Flag
	skinning += a_boneWeight1.y * u_bones[int(a_boneWeight1.x)];
#endif
#ifdef boneWeight2Flag
	skinning += a_boneWeight2.y * u_bones[int(a_boneWeight2.x)];
#endif
#ifdef boneWeight3Flag
	skinning += a_boneWeight3.y * u_bones[int(a_boneWeight3.x)];
#endif
	world = world * skinning;
#endif

	vec3 p = a_position;
#ifdef stateEffectFlag
	p.xy *= u_state;                    // stretch the grid around its origin during combos
#endif
	vec4 pos = world * vec4(p, 1.0);

#if defined(numRippleInstances) && defined(rippleEffectFlag)
#if numRippleInstances > 0
	// Ripple: a ring running out from (x, y) at 15 units/s, lifting the grid in z, fading over 3 s.
	for (int r = 0; r < numRippleInstances; r++) {
		vec3 ripple = u_rippleInstances[r];
		float front = length(pos.xy - ripple.xy) - ripple.z * 15.0;
		float strength = ripple.z > 0.0 ? 1.0 - ripple.z / 3.0 : 0.0;
		pos.z += strength * sin(front) * max(0.0, 1.0 - abs(front) / 6.0);
	}
#endif
#endif
#if defined(numStretchInstances) && defined(stretchEffectFlag)
#if numStretchInstances > 0
	// Stretch: the grid near (x, y) pushed outwards and back once (sin over 0..pi, 0 when idle).
	for (int s = 0; s < numStretchInstances; s++) {
		vec3 stretch = u_stretchInstances[s];
		vec2 away = pos.xy - stretch.xy;
		float pulse = sin(stretch.z * 3.1416 / stretchEffectDuration);
		pos.xy += away * (0.25 * pulse * exp(-length(away) / 8.0));
	}
#endif
#endif

	gl_Position = u_projViewTrans * pos;

#ifdef worldPosFlag
	v_worldPos = pos.xy;
#endif
#ifdef roundPulseEffectFlag
	v_fromOrigin = pos.xy - world[3].xy;
#endif

#ifdef colorFlag
	color *= a_color;
#endif
#ifdef blendedFlag
	color.a *= u_opacity;
#endif
	v_color = color;

#ifdef textureFlag
	vec2 uv = u_diffuseUVTransform.xy + a_texCoord0 * u_diffuseUVTransform.zw;
	v_texCoord = uv * texTransform.zw + texTransform.xy;
#ifdef overlayFlag
	float overlayOn = (overlayTransform.x != 0.0 || overlayTransform.y != 0.0) ? 1.0 : 0.0;
	v_overlay = vec3(uv * overlayTransform.zw + overlayTransform.xy, overlayOn);
#endif
#elif defined(instancingFlag)
	// Untextured instanced model: nothing to sample, but both texture arrays are uploaded by name
	// and must stay in use. A copy with a zero texture scale is collapsed (never the case in game).
	if (texTransform.z == 0.0 || overlayTransform.w == 0.0) gl_Position = vec4(0.0, 0.0, 0.0, 1.0);
#endif

#ifdef litFlag
#if defined(instancingFlag) || defined(skinningFlag)
	vec3 normal = normalize((world * vec4(a_normal, 0.0)).xyz);
#else
	vec3 normal = normalize(u_normalMatrix * a_normal);
#endif
#ifdef ambientCubemapFlag
	// Ambient cube (libGDX: ambient colour plus the lights beyond the configured counts).
	vec3 n2 = normal * normal;
	vec3 positive = step(0.0, normal);
	vec3 light = n2.x * mix(u_ambientCubemap[0], u_ambientCubemap[1], positive.x)
		+ n2.y * mix(u_ambientCubemap[2], u_ambientCubemap[3], positive.y)
		+ n2.z * mix(u_ambientCubemap[4], u_ambientCubemap[5], positive.z);
#else
	vec3 light = vec3(0.4);
#endif
#if numDirectionalLights > 0
	for (int d = 0; d < numDirectionalLights; d++) {
		light += u_dirLights[d].color * max(0.0, dot(normal, -u_dirLights[d].direction));
	}
#endif
#if numPointLights > 0
	for (int l = 0; l < numPointLights; l++) {
		if (u_pointLights[l].intensity > 0.0) {
			vec3 toLight = u_pointLights[l].position - pos.xyz;
			float dist2 = dot(toLight, toLight);
			float lambert = max(0.0, dot(normal, toLight * inversesqrt(dist2)));
			light += u_pointLights[l].color * (lambert / (1.0 + dist2));
		}
	}
#endif
	v_lightDiffuse = light;
#endif // litFlag
}
