/*
 * Gives a 3D entity a model instance picked by index from the subclass's model names, plus one
 * shared material with a diffuse color and a blending attribute. The constructor builds the
 * per-index instance cache and the material. set then loads the model and atlas from the asset
 * manager, creates or reuses the instance for the index, places it and attaches the material.
 * setModel swaps instances in the shared render container, and setTexture and setOverlay shift UVs
 * relative to atlas regions. Appear and disappear tweens drive the color alpha, and onEvent clears
 * the ongoing flag so a detached renderer can stop; reset restores the defaults.
 */
package com.telravel.ephemeral.common.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.shader.EphemeralModelInstance;
import com.telravel.ephemeral.tween.accessor.ColorAccessor;

public abstract class AModelRenderer extends A3DEntityRenderer implements TweenCallback {
	public static final int EFFECT_NONE = -1;
	public static final int OVERLAY_NONE = -1;
	
	/**
	 * User data tag put on the color tweens and matched in onEvent to clear isColorTweenOngoing.
	 */
	public static final int TWEEN_MODEL_COLOR = 0;
	
	protected Model model;	
	protected TextureAtlas atlas;
	public EphemeralModelInstance modelInstance;
	/**
	 * One slot per model name, filled lazily and kept across set and setModel calls, so returning
	 * to an index reuses its instance.
	 */
	protected EphemeralModelInstance[] modelInstances;
	/**
	 * Shared list of drawn instances; setModel removes the old instance by identity and adds the
	 * new one, while set only stores the reference.
	 */
	protected Array<EphemeralModelInstance> modelInstanceContainer;
	protected int modelInstanceIndex;	
	
	public int textureIndex = OVERLAY_NONE;
	public int textureOverlayIndex = OVERLAY_NONE;

	public ColorAttribute colorAttribute;
	protected Material material;
	protected BlendingAttribute blendingAttribute;
		
	/**
	 * True while an alpha tween started here runs; it keeps isDetachedRendererFinished false until
	 * onEvent clears it.
	 */
	protected boolean isColorTweenOngoing;
	
	protected abstract String[] getModelNames();
	protected abstract String[] getTextureNames();
	protected abstract String[] getOverlayNames();

	protected AModelRenderer() {
		// getModelNames runs inside the superclass constructor before any subclass field
		// initializer, so it must not depend on those fields.
		modelInstances = new EphemeralModelInstance[getModelNames().length];
		
		// Starts opaque white; the alpha tweens, hide and setColorMaterial all change this one
		// Color.
		colorAttribute = ColorAttribute.createDiffuse(new Color(1.0f, 1.0f, 1.0f, 1.0f));
		material = new Material(colorAttribute);
		blendingAttribute = new BlendingAttribute();
		material.set(blendingAttribute);	
	}

	public AModelRenderer(String modelName, String atlasName, int modelInstanceIndex, Array<EphemeralModelInstance> modelInstanceContainer, Array<AEntityRenderer> detachedRendererContainer, TweenManager tweenManager, AssetManager assetManager) {
		this();
		set(modelName, atlasName, modelInstanceIndex, modelInstanceContainer, detachedRendererContainer, tweenManager, assetManager);
	}

	public AModelRenderer(Vector3 position, String modelName, String atlasName, int modelInstanceIndex, Array<EphemeralModelInstance> modelInstanceContainer, Array<AEntityRenderer> detachedRendererContainer, TweenManager tweenManager, AssetManager assetManager) {
		this();
		set(position, modelName, atlasName, modelInstanceIndex, modelInstanceContainer, detachedRendererContainer, tweenManager, assetManager);
	}
	
	public void set(String modelName, String atlasName, int modelInstanceIndex, Array<EphemeralModelInstance> modelInstanceContainer, Array<AEntityRenderer> detachedRendererContainer, TweenManager tweenManager, AssetManager assetManager) {
		set(Vector3.Zero, modelName, atlasName, modelInstanceIndex, modelInstanceContainer, detachedRendererContainer, tweenManager, assetManager);
	}
	
	/**
	 * A null model or atlas name keeps the previous one. modelIndex must be a valid index into
	 * getModelNames, and its instance is built only the first time that index is used, from
	 * whatever model is loaded then.
	 */
	public void set(Vector3 position, String modelName, String atlasName, int modelIndex, Array<EphemeralModelInstance> modelInstanceContainer, Array<AEntityRenderer> detachedRenderersContainer, TweenManager tweenManager, AssetManager assetManager) {
		super.set(position, detachedRenderersContainer, tweenManager, assetManager);
		this.modelInstanceContainer = modelInstanceContainer;
		if (modelName != null) {
			model = assetManager.get(modelName, Model.class);
		}
		if (atlasName != null) {
			atlas = assetManager.get(atlasName, TextureAtlas.class);
		}
		modelInstanceIndex = modelIndex;
		if (modelInstances[modelInstanceIndex] == null) {
			modelInstances[modelInstanceIndex] = new EphemeralModelInstance(this, model, getModelNames()[modelIndex]);
		}
		modelInstance = modelInstances[modelInstanceIndex];
		
		// A zero position skips the translation and leaves the instance transform as it is.
		if (position.isZero() == false) {
			modelInstance.transform.setToTranslation(position);
		}
		// Puts this renderer's color and blending attributes on the instance's first material,
		// which is how colorAttribute changes reach the drawn model.
		modelInstance.materials.get(0).set(material);		
	}
	
	@Override
	public void reset() {
		model = null;	
		atlas = null;
		modelInstanceContainer = null;
		textureIndex = OVERLAY_NONE;
		textureOverlayIndex = OVERLAY_NONE;
		isColorTweenOngoing = false;
		// The color tween is killed before white is restored so a running tween cannot overwrite
		// the restored color.
		tweenManager.killTarget(colorAttribute.color);
		colorAttribute.color.set(1.0f, 1.0f, 1.0f, 1.0f);
		modelInstance.reset();
		super.reset();
	}
	
	public void setModel(int modelIndex, Model model) {
		if (model != null) {
			this.model = model;
		}
		// Taken out of the shared container before the switch and the new instance is added
		// afterwards, so the old one stops being drawn.
		modelInstanceContainer.removeValue(modelInstance, true);
		
		modelInstanceIndex = modelIndex;
		if (modelInstances[modelInstanceIndex] == null) {
			modelInstances[modelInstanceIndex] = new EphemeralModelInstance(this, this.model, getModelNames()[modelIndex]);
		}
		modelInstance = modelInstances[modelInstanceIndex];
		modelInstance.materials.get(0).set(material);
		
		modelInstanceContainer.add(modelInstance);
		// Runs one update at once so particle effects take the new instance's transform without
		// waiting a frame.
		update(0.0f);
	}
	
	public void setModel(int modelIndex) {
		setModel(modelIndex, null);
	}
	
	/**
	 * The offset is the overlay region's UV minus the UV of the base texture at the current model
	 * index, e.g. overlay (0.5, 0.25) and base (0.25, 0.25) give (0.25, 0). OVERLAY_NONE zeroes
	 * it. The atlas must already be loaded by set.
	 */
	public void setOverlay(int overlayIndex) {
		textureOverlayIndex = overlayIndex;
		if (overlayIndex != OVERLAY_NONE) {
			TextureRegion overlayRegion = atlas.findRegion(getOverlayNames()[overlayIndex]);
			TextureRegion textureRegion = atlas.findRegion(getTextureNames()[modelInstanceIndex]);
	        modelInstance.textureOverlayOffset.set(0.0f, 0.0f).add(overlayRegion.getU(), overlayRegion.getV()).sub(textureRegion.getU(), textureRegion.getV());			
		} else {
			modelInstance.textureOverlayOffset.set(0.0f, 0.0f);			
		}
	}
	
	/**
	 * The offset is the new region's UV minus the original region's UV, so passing the same index
	 * for both gives (0, 0) and shows the model's own texture.
	 */
	public void setTexture(int textureIndex, int originalTextureIndex) {
		this.textureIndex = textureIndex;
		TextureRegion textureRegion = atlas.findRegion(getTextureNames()[textureIndex]);
		TextureRegion originalRegion = atlas.findRegion(getTextureNames()[originalTextureIndex]);
        modelInstance.textureOffset.set(0.0f, 0.0f).add(textureRegion.getU(), textureRegion.getV()).sub(originalRegion.getU(), originalRegion.getV());			
	}

	public void setTexture(int textureIndex) {
		setTexture(textureIndex, modelInstanceIndex);
	}

	public void setColorMaterial(float red, float green, float blue, float alpha) {
		colorAttribute.color.r = red;
		colorAttribute.color.g = green;
		colorAttribute.color.b = blue;
		colorAttribute.color.a = alpha;
	}

	public void hide() {
		// Only alpha changes, and a running color tween is left alive and can raise it again.
		colorAttribute.color.a = 0.0f;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		// The user data is unboxed as Integer, so every tween given this callback must set Integer
		// user data. With the engine's default trigger this runs when the tween completes.
		switch ((Integer) source.getUserData()) {
		case TWEEN_MODEL_COLOR:
			isColorTweenOngoing = false;
			break;
		}
	}
	
	public void startDisappearTween(float duration) {
		startDisappearTween(duration, TweenEquations.easeInSine);
	}

	public void startDisappearTween(float duration, TweenEquation easing) {
		isColorTweenOngoing = true;
		// Both the alpha tween and any full RGBA tween on the color are killed so they cannot
		// fight the new alpha tween.
		tweenManager.killTarget(colorAttribute.color, ColorAccessor.A);
		tweenManager.killTarget(colorAttribute.color, ColorAccessor.RGBA);
		Tween
			.to(colorAttribute.color, ColorAccessor.A, duration)
			.target(0.0f)
			.setUserData(TWEEN_MODEL_COLOR)
			.ease(easing)
			.setCallback(this)
			.start(tweenManager);		
	}

	public void startAppearTween(float duration) {
		startAppearTween(duration, TweenEquations.easeOutSine);
	}

	public void startAppearTween(float duration, TweenEquation easing) {
		isColorTweenOngoing = true;
		tweenManager.killTarget(colorAttribute.color, ColorAccessor.A);
		tweenManager.killTarget(colorAttribute.color, ColorAccessor.RGBA);
		Tween
			.to(colorAttribute.color, ColorAccessor.A, duration)
			.target(1.0f)
			.setUserData(TWEEN_MODEL_COLOR)
			.ease(easing)
			.setCallback(this)
			.start(tweenManager);		
	}
	
	@Override
	public boolean isDetachedRendererFinished() {
		return super.isDetachedRendererFinished() && isColorTweenOngoing == false;
	}
	
	@Override
	public void update(float delta) {
		// A detached renderer stops once the base reports finished and no color tween runs.
		// Otherwise each non-null effect follows the model transform.
		if (detached && isDetachedRendererFinished()) {
			stop();
		} else {
			for (ParticleEffect particleEffect : effects) {
				if (particleEffect != null) {
					particleEffect.setTransform(modelInstance.transform);
					particleEffect.update();
				}
			}
		}
	}
}
