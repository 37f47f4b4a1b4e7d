/*
 * Renders a brick as a 3D model whose mesh, texture and batch are chosen by the brick's type, and
 * drives its look through the brick's life. set binds a pooled instance to a brick, and start and
 * onStopped add and remove the model instance in the GameScreen's shared list. update copies the
 * physics position and angle into the transform every frame. updateOverlay and
 * updateEnhancedEffect restyle the brick from its durability, status and enhancement count.
 * onDestroy plays the destruction effects and a shrink tween, and isDetachedRendererFinished stays
 * false until that tween's callback reports the end.
 */
package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.MathUtils;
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
import com.telravel.ephemeral.shader.effect.RippleEffect;
import com.telravel.ephemeral.shader.effect.StretchEffect;
import com.telravel.ephemeral.tween.accessor.ColorAccessor;
import com.telravel.ephemeral.tween.accessor.Vector3Accessor;

public class BrickRenderer extends AModelRenderer implements TweenCallback {
	/**
	 * entity.type is used directly as the index into MODEL_NAMES and TEXTURE_NAMES and as the
	 * batch number in set. The order of these constants and of both arrays must therefore match.
	 */
	public static final int MODEL_REGULAR_1 = 0;
	public static final int MODEL_REGULAR_2 = 1;
	public static final int MODEL_REGULAR_3 = 2;
	public static final int MODEL_REGULAR_4 = 3;
	public static final int MODEL_REGULAR_5 = 4;
	public static final int MODEL_DRIVE = 5;
	public static final int MODEL_BRICK_ENHANCER = 6;
	public static final int MODEL_BRICK_CREATOR = 7;
	public static final int MODEL_BRICK_DURABILITY = 8;
	public static final int MODEL_BRICK_LAUNCHER = 9;
	public static final int MODEL_BALL_REBOUNDER = 10;
	public static final int MODEL_GUN_KILLING = 11;
	public static final int MODEL_GUN_NEUTRALISATION = 12;
	
	/**
	 * These index OVERLAY_NAMES, and updateOverlay picks one of them from durability and frozen
	 * status.
	 */
	public static final int OVERLAY_FROZEN = 0;
	public static final int OVERLAY_FROZEN_TWO_TO_KILL = 1;
	public static final int OVERLAY_FROZEN_ONE_TO_KILL = 2;
	public static final int OVERLAY_TWO_TO_KILL = 3;
	public static final int OVERLAY_ONE_TO_KILL = 4;

	/**
	 * These index EFFECT_NAMES and are passed to emitEffect.
	 */
	public static final int EFFECT_DESTRUCTION = 0;
	public static final int EFFECT_DRIVE_THRUST = 1;
	public static final int EFFECT_BRICK_ENHANCER_SRC_ACTION = 2;
	public static final int EFFECT_BRICK_DURABILITY_DST_ACTION = 3;
	public static final int EFFECT_BRICK_LAUNCHER_SRC_ACTION = 4;
	public static final int EFFECT_BALL_REBOUNDER_SRC_ACTION = 5;
	public static final int EFFECT_KILLING_SHOT_SRC_ACTION = 6;
	public static final int EFFECT_NEUTRALISATION_SHOT_SRC_ACTION = 7;
	public static final int EFFECT_DESTRUCTION_SPECIAL = 8;
	public static final int EFFECT_UNPREDICTABLE_BALL_COMBO_HIT = 9;
	
	/**
	 * Mark when the destruction ongoing tween has finished
	 */
	private static final int TWEEN_DESTRUCTION_FINISHED = 1;
	
	public static final String[] MODEL_NAMES	= new String[]{"BrickRegular1","BrickRegular2","BrickRegular3","BrickRegular4","BrickRegular5", "BrickDrive", "BrickEnhancer", "BrickCreator", "BrickDurabilityIncreaser", "BrickLauncher", "BrickBallRebounder", "BrickGunKilling", "BrickGunNeutralisation"};
	public static final String[] TEXTURE_NAMES = new String[]{"brick_regular_t1", "brick_regular_t2", "brick_regular_t3", "brick_regular_t4", "brick_regular_t5", "brick_drive", "brick_enhancer", "brick_creator", "brick_durability_increaser", "brick_launcher", "brick_ball_rebounder", "brick_gun_killing", "brick_gun_neutralisation"};
	public static final String[] OVERLAY_NAMES = new String[]{"overlay_frozen", "overlay_frozen_two_to_kill","overlay_frozen_one_to_kill","overlay_two_to_kill","overlay_one_to_kill"};
	public static final String[] EFFECT_NAMES = new String[]{"particles/brick_destruction.p3d", "particles/brick_drive_thrust.p3d", "particles/brick_enhancer_src_action.p3d", "particles/brick_durability_dst_action.p3d", "particles/brick_launcher_src_action.p3d", "particles/ball_rebounder_src_action.p3d", "particles/killing_shot_src_action.p3d", "particles/neutralisation_shot_src_action.p3d", "particles/brick_special_destruction.p3d", "particles/ball_hit_unpredictable_combo_brick.p3d"};
	
	private static final float SCALE = 1.5f;
	
	private static final Color COLOR_ENHANCED_NUM = new Color(1.0f, 1.0f, 1.0f, 0.6f);
	
	/**
	 * Because this array is static, the intervals and the last-emission times in EFFECT_LAST_TIME
	 * are shared by every BrickRenderer rather than kept per brick.
	 */
	public static final long[] EFFECT_INTERVAL = new long[]{
		1000, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1000, 1000
	};
	public static final long[] EFFECT_LAST_TIME = new long[EFFECT_INTERVAL.length];
	
	/**
	 * One static list of particle pools serves every instance through getParticlePools.
	 */
	public static Array<ParticlePool> effectPools = new Array<ParticlePool>();
	
	public static final Pool<BrickRenderer> POOL = Pools.get(BrickRenderer.class);
	
	private Brick entity;
	
	/**
	 * A per-instance scale, tweened by onDestroy and scaleUpTween and applied last in update.
	 * reset restores it to SCALE.
	 */
	private Vector3 scale;
	
	/**
	 * True from onDestroy until the shrink tween's callback clears it in onEvent.
	 */
	private boolean ongoingDestructionTween;
	
	public BrickRenderer() {
		scale = new Vector3(SCALE, SCALE, SCALE);
	}
	
	public void reset() {
		// Clearing the brick state before super.reset makes a reused instance start at full size
		// with no destruction pending.
		entity = null;
		ongoingDestructionTween = false;
		
		scale.set(SCALE, SCALE, SCALE);
		
		super.reset();
	}
	
	public void set(Brick entity, PerspectiveCamera camera, Vector3 position) {
		// entity.type selects both the model file and the model index. The GameScreen supplies the
		// shared instance list, the renderer list, the tween manager and the asset manager.
		super.set(position, getModelContainer(entity.type, ((GameScreen) entity.state.screen).game), EphemeralGame.ASSET_ATLAS_MODEL, entity.type, ((GameScreen) entity.state.screen).lightsInstancedModelInstances, ((GameScreen) entity.state.screen).renderers, ((GameScreen) entity.state.screen).tweenManager, ((GameScreen) entity.state.screen).game.assetManager);
		
		this.entity = entity;
		
		EphemeralRenderableExtras extras = (EphemeralRenderableExtras) modelInstance.userData;
		extras.textureOverlay = true;
		
		// Each type gets a batch equal to its type index; for example MODEL_DRIVE (5) gets batch
		// 5. A type outside 0 to 12 leaves the batch unchanged.
		switch(entity.type) {
		case MODEL_REGULAR_1:
			extras.batch = 0;
			break;
		case MODEL_REGULAR_2:
			extras.batch = 1;
			break;
		case MODEL_REGULAR_3:
			extras.batch = 2;
			break;
		case MODEL_REGULAR_4:
			extras.batch = 3;
			break;
		case MODEL_REGULAR_5:
			extras.batch = 4;
			break;
		case MODEL_DRIVE:
			extras.batch = 5;
			break;
		case MODEL_BRICK_ENHANCER:
			extras.batch = 6;
			break;
		case MODEL_BRICK_CREATOR:
			extras.batch = 7;
			break;
		case MODEL_BRICK_DURABILITY:
			extras.batch = 8;
			break;
		case MODEL_BRICK_LAUNCHER:
			extras.batch = 9;
			break;
		case MODEL_BALL_REBOUNDER:
			extras.batch = 10;
			break;
		case MODEL_GUN_KILLING:
			extras.batch = 11;
			break;
		case MODEL_GUN_NEUTRALISATION:
			extras.batch = 12;
			break;
		}
	}
	
	/**
	 * Maps a type to its model asset path. An unknown type falls back to ASSET_MODEL_SCENE rather
	 * than null.
	 */
	private static String getModelContainer(int type, EphemeralGame game) {
		String modelFile = null;
		
		switch(type) {
			case MODEL_REGULAR_1:
				modelFile = EphemeralGame.ASSET_MODEL_BRICK_REGULAR_1;
				break;
			case MODEL_REGULAR_2:
				modelFile = EphemeralGame.ASSET_MODEL_BRICK_REGULAR_2;
				break;
			case MODEL_REGULAR_3:
				modelFile = EphemeralGame.ASSET_MODEL_BRICK_REGULAR_3;
				break;
			case MODEL_REGULAR_4:
				modelFile = EphemeralGame.ASSET_MODEL_BRICK_REGULAR_4;
				break;
			case MODEL_REGULAR_5:
				modelFile = EphemeralGame.ASSET_MODEL_BRICK_REGULAR_5;
				break;
			case MODEL_DRIVE:
				modelFile = EphemeralGame.ASSET_MODEL_BRICK_DRIVE;
				break;
			case MODEL_BRICK_ENHANCER:
				modelFile = EphemeralGame.ASSET_MODEL_BRICK_ENHANCER;
				break;
			case MODEL_BRICK_CREATOR:
				modelFile = EphemeralGame.ASSET_MODEL_BRICK_CREATOR;
				break;
			case MODEL_BRICK_DURABILITY:
				modelFile = EphemeralGame.ASSET_MODEL_BRICK_DURABILITY;
				break;
			case MODEL_BRICK_LAUNCHER:
				modelFile = EphemeralGame.ASSET_MODEL_BRICK_LAUNCHER;
				break;
			case MODEL_BALL_REBOUNDER:
				modelFile = EphemeralGame.ASSET_MODEL_BRICK_REBOUNDER;
				break;
			case MODEL_GUN_KILLING:
				modelFile = EphemeralGame.ASSET_MODEL_BRICK_KILLING;
				break;
			case MODEL_GUN_NEUTRALISATION:
				modelFile = EphemeralGame.ASSET_MODEL_BRICK_NEUTRALISATION;
				break;
			default:
				modelFile = EphemeralGame.ASSET_MODEL_SCENE;
				break;
		}
		
		return modelFile;
	}
	
	public void onDestroy() {
		// This is set before the shrink starts so that isDetachedRendererFinished stays false until
		// the brick has visibly vanished.
		ongoingDestructionTween = true;
		
		// Every destruction adds a ripple at the brick's current position to the lights
		// environment.
		RippleEffect ripple = RippleEffect.POOL.obtain();
		ripple.set(position);
		((GameScreen) entity.state.screen).lightsEnvironment.add(ripple);
		
		// Drive bricks also get a camera shake, a stretch effect and the special particles. Any
		// other brick with a role gets only the special particles, and plain bricks get the
		// regular destruction particles.
		if(entity.type == Brick.TYPE_DRIVE) {
			((GameScreen) entity.state.screen).camera.shake();
			StretchEffect stretch = StretchEffect.POOL.obtain();
			stretch.set(position);
			((GameScreen) entity.state.screen).lightsEnvironment.add(stretch);
			this.emitEffect(BrickRenderer.EFFECT_DESTRUCTION_SPECIAL);
		} else if(entity.role != null) {
			this.emitEffect(BrickRenderer.EFFECT_DESTRUCTION_SPECIAL);
		} else {
			this.emitEffect(BrickRenderer.EFFECT_DESTRUCTION);
		}
		
		// Start destruction tween
		tweenManager.killTarget(scale);
		// Any running scale tween, such as one from scaleUpTween, is killed so it cannot fight the
		// shrink. The Integer user data tells onEvent which tween finished.
		Tween.to(scale, Vector3Accessor.XYZ, 0.5f)
			.target(0.001f, 0.001f, 0.001f)
			.setCallback(this)
			.setUserData(TWEEN_DESTRUCTION_FINISHED)
			.start(tweenManager);
	}
	
	/**
	 * Paired with scaleUpTween, this makes a brick grow from nothing to SCALE (1.5) over 0.5 s.
	 * Without it, the tween starts from the current scale.
	 */
	public void setZeroScale() {
		scale.set(0, 0, 0);
	}
	
	public void scaleUpTween() {
		tweenManager.killTarget(scale);
		Tween.to(scale, Vector3Accessor.XYZ, 0.5f)
				.target(SCALE, SCALE, SCALE)
				.start(tweenManager);
	}
	
	@Override
	public boolean isDetachedRendererFinished() {
		// The detached renderer counts as finished only when both the shrink and whatever the
		// superclass waits for are done.
		return !ongoingDestructionTween && super.isDetachedRendererFinished();
	}
	
	@Override
	public void onEvent(int type, BaseTween<?> source) {
		// super.onEvent runs first. Every tween that uses this as its callback must carry Integer
		// user data, because a missing value fails on unboxing in the switch.
		super.onEvent(type, source);
		
        switch((Integer) source.getUserData()) {
            case TWEEN_DESTRUCTION_FINISHED:
                ongoingDestructionTween = false;
                break;
            default:
            break;
        }
	}
	
	@Override
	public void start() {
		super.start();
		
		if (!this.modelInstanceContainer.contains(modelInstance, true)) this.modelInstanceContainer.add(modelInstance);
	}
	
	@Override
	protected void onStopped() {
		modelInstanceContainer.removeValue(modelInstance, true);
	}
	
	@Override
	protected void onDetached() {

	}
	
	@Override
	public void update(float delta) {
		// Only x and y follow the physics body; z keeps the value given to set.
		if (entity.physic.created) {
			position.x = entity.physic.getPosition().x;
			position.y = entity.physic.getPosition().y;
		}
		
		// Physics angle is in radians, rotate() expects degrees
		modelInstance.transform
			.setToTranslation(position.x, position.y, position.z)
			.rotate(0.0f, 0.0f, 1.0f, MathUtils.radiansToDegrees * entity.physic.getAngle());
		
		modelInstance.transform.scale(scale.x, scale.y, scale.z); // Scale after set position and rotation, or the scaling would follow the rotation direction
		
		super.update(delta);
	}
	
	/**
	 * These getters hand the static name tables, pools and timing arrays to the superclass,
	 * indexed by the constants above.
	 */
	@Override
	protected String[] getModelNames() {
		return MODEL_NAMES;
	}
	
	@Override
	protected String[] getOverlayNames() {
		return OVERLAY_NAMES;
	}
	
	@Override
	protected String[] getTextureNames() {
		return TEXTURE_NAMES;
	}
	
	@Override
	protected String[] getEffectNames() {
		return EFFECT_NAMES;
	}
	
	/**
	 * Recomputes the overlay and calls setOverlay only when the result differs from
	 * textureOverlayIndex, so calling it again with no change does nothing.
	 */
	public void updateOverlay() {
		int newOverlay = OVERLAY_NONE;
		
		// Status 1 selects the frozen overlays
		if(entity.currentDurability <= 2 && entity.currentDurability <= entity.maxDurability) {
			if(entity.status != Brick.STATUS_REGULAR || entity.currentDurability != entity.maxDurability) {
				// Two to kill
				if(entity.currentDurability == 2) {
					if(entity.status == Brick.STATUS_FROZEN) {
						newOverlay = OVERLAY_FROZEN_TWO_TO_KILL;
					} else {
						newOverlay = OVERLAY_TWO_TO_KILL;
					}
				}
				
				// One to kill
				else if(entity.currentDurability == 1) {
					if(entity.status == Brick.STATUS_FROZEN) {
						newOverlay = OVERLAY_FROZEN_ONE_TO_KILL;
					} else {
						newOverlay = OVERLAY_ONE_TO_KILL;
					}
				}
			} else {
				newOverlay = OVERLAY_NONE;
			}
		} else {
			if(entity.status == Brick.STATUS_FROZEN) {
				newOverlay = OVERLAY_FROZEN;
			} else {
				newOverlay = OVERLAY_NONE;
			}
		}
		
		if(newOverlay != textureOverlayIndex) {
			setOverlay(newOverlay);
		}
	}
	
	public void updateEnhancedEffect() {
		// Stopping the running colour tween and clearing the superclass flag lets this tween
		// replace it. Any non-zero enhancement count gives the same tint, white at alpha 0.6, and
		// zero returns to opaque white, both over 1 s.
		tweenManager.killTarget(colorAttribute.color);
		isColorTweenOngoing = false;
		
		int num = entity.getEnhancedNum();
		
		if (num == 0) {
			Tween.to(colorAttribute.color,
					ColorAccessor.RGBA,
					1.0f)
					.target(1.0f, 1.0f, 1.0f, 1.0f)
					.start(tweenManager);
		} else {
			Tween.to(colorAttribute.color,
					ColorAccessor.RGBA,
					1.0f)
					.target(COLOR_ENHANCED_NUM.r, COLOR_ENHANCED_NUM.g, COLOR_ENHANCED_NUM.b, COLOR_ENHANCED_NUM.a)
					.start(tweenManager);
		}
	}
	
	@Override
	protected Array<ParticlePool> getParticlePools() {
		return effectPools;
	}
	
	@Override
	protected long[] getLastEffectTime() {
		return EFFECT_LAST_TIME;
	}
	
	@Override
	protected long[] getEffectInterval() {
		return EFFECT_INTERVAL;
	}
}
