// Ephemeral model shader, fragment stage. libGDX's DefaultShader prefix and
// EphemeralShader's defines are prepended. Keep the local defines in step with the vertex stage.

#ifdef GL_ES
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
#endif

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

varying vec4 v_color;
#ifdef litFlag
varying vec3 v_lightDiffuse;
#endif
#ifdef textureFlag
varying vec2 v_texCoord;
uniform sampler2D u_diffuseTexture;
#endif
#ifdef overlayFlag
varying vec3 v_overlay;
#endif
#ifdef worldPosFlag
varying vec2 v_worldPos;
#endif
#ifdef roundPulseEffectFlag
varying vec2 v_fromOrigin;
#endif

#if defined(blendedFlag) && defined(alphaTestFlag)
uniform float u_alphaTest;
#endif
#if defined(circuitEffectFlag) || defined(roundPulseEffectFlag)
uniform float u_time;
#endif

#ifdef scannerEffectFlag
uniform vec4 u_scanner;           // (widthBlue, timeBlue, widthRed, timeRed); t 0..1 s, 0 = off
uniform vec2 u_playerPosition;    // dock body XY

// 1.0 on a band that crosses [centre - width/2, centre + width/2] once over the duration
// (dir +1 left to right, -1 right to left); 0.0 while t is 0.
float scanBand(float width, float t, float dir) {
	float front = u_playerPosition.x + dir * width * (t / scannerEffectDuration - 0.5);
	float band = 1.0 - smoothstep(0.0, 0.5, abs(v_worldPos.x - front));
	return t > 0.0 ? band : 0.0;
}
#endif

void main() {
	vec4 color = v_color;

#ifdef textureFlag
	vec4 diffuse = texture2D(u_diffuseTexture, v_texCoord);
#ifdef overlayFlag
	// Second sample of the same texture, laid over the base by its alpha.
	vec4 overlay = texture2D(u_diffuseTexture, v_overlay.xy);
	float cover = overlay.a * v_overlay.z;
	diffuse = vec4(mix(diffuse.rgb, overlay.rgb, cover), cover + diffuse.a * (1.0 - cover));
#endif
	color *= diffuse;
#endif

#ifdef litFlag
	color.rgb *= v_lightDiffuse;
#endif

#ifdef scannerEffectFlag
	color.rgb += vec3(0.2, 0.5, 1.0) * scanBand(u_scanner.x, u_scanner.y, 1.0)
		+ vec3(1.0, 0.2, 0.2) * scanBand(u_scanner.z, u_scanner.w, -1.0);
#endif
#ifdef circuitEffectFlag
	// Paralysed: dimmed, with a flickering half-unit grid of thin lines running upwards.
	vec2 cell = fract(v_worldPos * 2.0 - vec2(0.0, u_time));
	float line = step(0.9, max(cell.x, cell.y));
	color.rgb = color.rgb * 0.5 + vec3(0.3, 0.8, 1.0) * line * (0.6 + 0.4 * sin(u_time * 20.0));
#endif
#ifdef roundPulseEffectFlag
	// Combo ready: a ring running out from the model origin to 3 units once a second.
	float ring = 1.0 - smoothstep(0.0, 0.4, abs(length(v_fromOrigin) - fract(u_time) * 3.0));
	color.rgb += vec3(1.0, 0.85, 0.4) * ring;
#endif

#ifdef blendedFlag
#ifdef alphaTestFlag
	if (color.a <= u_alphaTest) discard;
#endif
#else
	color.a = 1.0;
#endif
	gl_FragColor = color;
}
