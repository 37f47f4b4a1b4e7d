/*
 * Draws a spinning, additively blended aura model at a brick's position. Instances come from POOL.
 * set binds one to a brick and to the GameScreen's shared containers, and starts it fully
 * transparent. start adds the model instance to the shared list and calls startAppearTween. update
 * makes it follow the brick's physics body each frame, and onStopped takes the instance out of the
 * list again.
 */
package com.telravel.ephemeral.game.entity.renderer;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.attributes.DepthTestAttribute;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.AModelRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.pool.ParticlePool;
import com.telravel.ephemeral.shader.EphemeralRenderableExtras;

public class BrickEnhancerAuraRenderer extends AModelRenderer {
	public static final String[] MODEL_NAMES = new String[] { "EnchancerAura" };
	public static final int MODEL_AURA = 0;
	
	private static final float SCALE = 10.0f;
	
	public static final Pool<BrickEnhancerAuraRenderer> POOL = Pools.get(BrickEnhancerAuraRenderer.class);
	
	private Brick entity;
	private float totalTimeDelta;
	
	/**
	 * With a boolean argument this keeps the depth test but turns off depth writes. set puts it on
	 * the model's first material, so the aura does not hide what is drawn after it.
	 */
	private DepthTestAttribute depthTestAttribute = new DepthTestAttribute(false);
	
	public BrickEnhancerAuraRenderer() {
		
	}
	
	public void set(Brick entity, Vector3 position) {
		super.set(position, EphemeralGame.ASSET_MODEL_BRICK_ENHANCER_AURA, null, MODEL_AURA, ((GameScreen) entity.state.screen).lightsInstancedModelInstances, ((GameScreen) entity.state.screen).renderers, ((GameScreen) entity.state.screen).tweenManager, ((GameScreen) entity.state.screen).game.assetManager);
		
		this.entity = entity;
		
		modelInstance.materials.first().set(depthTestAttribute);
		
		// Source colour is scaled by its alpha and added onto what is already drawn (additive
		// blending). The aura brightens what lies behind it, and lowering its alpha fades its
		// contribution.
		blendingAttribute.sourceFunction = GL20.GL_SRC_ALPHA;
		blendingAttribute.destFunction = GL20.GL_ONE;
		
		// The aura starts invisible, so nothing shows before start runs startAppearTween.
		colorAttribute.color.a = 0.0f;
		
		EphemeralRenderableExtras extras = (EphemeralRenderableExtras) modelInstance.userData;
		// These are read from the model's userData. Batch 15 is kept apart from the batches 0 to
		// 12 that BrickRenderer assigns to bricks.
		extras.renderOrder = -1;
		extras.batch = 15;
	}
	
	@Override
	public void reset() {
		// Clearing the brick, the rotation clock and the alpha before super.reset makes a pooled
		// instance start hidden and unrotated when set reuses it.
		entity = null;
		totalTimeDelta = 0.0f;
		colorAttribute.color.a = 0.0f;
		super.reset();
	}
	
	public void onDestroy() {
		startDisappearTween(1.0f);
	}
	
	@Override
	public void start() {
		super.start();
		
		// The check is by identity, so a renderer that is started again does not add its model
		// instance to the shared list twice.
		if (!this.modelInstanceContainer.contains(modelInstance, true)) this.modelInstanceContainer.add(modelInstance);
		
		startAppearTween(1.0f);
	}
	
	@Override
	protected void onDetached() {

	}
	
	@Override
	protected void onStopped() {
		modelInstanceContainer.removeValue(modelInstance, true);
	}
	
	@Override
	public void update(float delta) {
		// Until the physics body exists, the last position is kept. z is pinned at -1 whatever the
		// brick's depth.
		if (entity.physic.created) {
			position.x = entity.physic.getPosition().x;
			position.y = entity.physic.getPosition().y;
			position.z = -1.0f;
		}
		
		modelInstance.transform.setToTranslation(position.x, position.y, position.z);
		modelInstance.transform.scale(SCALE, SCALE, SCALE);
		
		totalTimeDelta += delta;
		// The clock wraps every 6 s and is turned into 60 degrees per second, one full turn per 6
		// s. For example, 6.5 s wraps to 0.5 s, giving 30 degrees.
		if (totalTimeDelta > 6.0f) totalTimeDelta %= 6.0f;
		modelInstance.transform.rotate(0.0f, 0.0f, 1.0f, totalTimeDelta * 60.0f);

		
		super.update(delta);
	}
	
	@Override
	protected String[] getModelNames() {
		return MODEL_NAMES;
	}

	@Override
	protected String[] getOverlayNames() {
		return null;
	}

	@Override
	protected String[] getTextureNames() {
		return null;
	}

	@Override
	protected String[] getEffectNames() {
		return null;
	}

	@Override
	protected Array<ParticlePool> getParticlePools() {
		return null;
	}

	@Override
	protected long[] getLastEffectTime() {
		return null;
	}

	@Override
	protected long[] getEffectInterval() {
		return null;
	}
}
