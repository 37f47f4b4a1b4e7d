package com.telravel.ephemeral.shader;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.common.entity.renderer.AModelRenderer;

/**
 * Per-renderable data read by the shader and sorter through userData. The boolean flags and batch
 * choose which shader variant is compiled and reused.
 */
public class EphemeralRenderableExtras {
	public EphemeralModelInstance modelInstance;
	
	public int renderOrder;						// Default: 0
	public boolean vertexRippleEffect;			// Default: false
	public boolean vertexStretchEffect;			// Default: false
	public boolean vertexStateEffect;			// Default: false
	public boolean vertexScannerEffect;			// Default: false
	public boolean vertexCircuitEffect;			// Default: false
	public boolean vertexRoundPulseEffect;		// Default: false
	public boolean textureOverlay;				// Default: false
	
	public Vector2 textureOffset;		// Full Texture Offset
	public Vector2 textureScale;		// Full Texture Scale
	public Vector2 textureOverlayOffset;// Overlay Texture Offset
	public Vector2 textureOverlayScale;	// Overlay Texture Scale

	/**
	 * InstancingProvider.BATCH_NONE means not instanced. Any other value turns on the instancing
	 * variant.
	 */
	public int batch;	// Instancing Batch
	/**
	 * Instances packed into one draw. The size must not exceed
	 * InstancingProvider.getMaxBatchSizeTotal(), because the shared upload array holds 28 floats
	 * per instance up to that count.
	 */
	public Array<AModelRenderer> instanceRenderers;
	
	public EphemeralRenderableExtras(	EphemeralModelInstance modelInstance,
										Vector2 textureOffset, Vector2 textureScale,
										Vector2 textureOverlayOffset, Vector2 textureOverlayScale) {
		this.modelInstance = modelInstance;

		renderOrder = 0;
		vertexRippleEffect = false;
		vertexStretchEffect = false;
		vertexStateEffect = false;
		vertexScannerEffect = false;
		vertexCircuitEffect = false;
		vertexRoundPulseEffect = false;
		textureOverlay = false;
		
		// Same objects as the owning model instance's fields, so changes on either side are seen
		// by both.
		this.textureOffset = textureOffset;
		this.textureScale = textureScale;
		this.textureOverlayOffset = textureOverlayOffset;
		this.textureOverlayScale = textureOverlayScale;

		batch = InstancingProvider.BATCH_NONE;
		instanceRenderers = new Array<AModelRenderer>();
	}
}
