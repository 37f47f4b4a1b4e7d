/*
 * A pooled model instance that carries an owning renderer plus offset and scale for its base
 * texture and its overlay texture. The constructor hands these same four vectors to an
 * EphemeralRenderableExtras set as userData, so the shader sees changes made through either
 * object.
 */
package com.telravel.ephemeral.shader;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.telravel.ephemeral.common.entity.renderer.AModelRenderer;

public class EphemeralModelInstance extends ModelInstance implements Pool.Poolable {
	
	public AModelRenderer renderer;
	
	public Vector2 textureOffset;		// Full Texture Offset
	public Vector2 textureScale;		// Full Texture Scale
	public Vector2 textureOverlayOffset;// Overlay Texture Offset
	public Vector2 textureOverlayScale;	// Overlay Texture Scale
	
	public EphemeralModelInstance(AModelRenderer renderer, Model model, String... rootNodeIds) {
		super(model, rootNodeIds);
		
		this.renderer = renderer;
		
		textureOffset = new Vector2();
		textureScale = new Vector2(1, 1);
		textureOverlayOffset = new Vector2(); // Overlay Texture Offset
		textureOverlayScale = new Vector2(1, 1); // Overlay Texture Scale
		
		// The extras receive these exact vector objects, not copies, so reset must change them in
		// place rather than assign new vectors.
		userData = new EphemeralRenderableExtras(this,
													textureOffset, textureScale,
													textureOverlayOffset, textureOverlayScale);
	}
	
	/**
	 * Restores the identity texture transform (offset 0, scale 1) for reuse from a pool; the
	 * renderer and the extras' effect flags are left as they are.
	 */
	@Override
	public void reset() {
		textureOffset.setZero();
		textureScale.set(1, 1);
		textureOverlayOffset.setZero();
		textureOverlayScale.set(1, 1);
	}
}
