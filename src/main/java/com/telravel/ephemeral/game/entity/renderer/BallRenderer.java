/*
 * Draws a pooled ball as a decal that follows the ball's physics body, carries a point light, and
 * emits particle effects picked by index from static tables shared by all ball renderers. set
 * binds the renderer to a ball and to the screen's shared batch, tween manager and assets. It then
 * starts the regular trace and tweens the decal tint toward the ball's modifiers. The add and
 * remove modifier callbacks re-tint the decal and manage the ghost trace and a child renderer for
 * the enlarged modifier. Tweens report completion to onEvent by an Integer tag, which clears the
 * flags that isDetachedRendererFinished checks. start adds the light to the screen's light
 * environment, onStopped removes it, and reset clears per-ball state for reuse from POOL.
 */
package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g3d.attributes.PointLightsAttribute;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.graphics.g3d.particles.emitters.RegularEmitter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.ADecalRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.pool.ParticlePool;
import com.telravel.ephemeral.tween.accessor.DecalRendererAccessor;
import com.telravel.ephemeral.tween.accessor.PointLightAccessor;

public class BallRenderer extends ADecalRenderer implements IBallRenderer, TweenCallback {
	
	/**
	 * Effect indices; each one indexes EFFECT_NAMES, EFFECT_INTERVAL and EFFECT_LAST_TIME, so
	 * those three arrays must keep the same order and length.
	 */
	public static final int EFFECT_TRACE_REGULAR = 0;
	public static final int EFFECT_TRACE_GHOST = 1;
	public static final int EFFECT_HIT_REGULAR = 2;
	public static final int EFFECT_BALL_SPLIT = 3;
	public static final int EFFECT_DESTRUCTION = 4;
	public static final int EFFECT_ICE_BALL_COMBO_ACTIVATION = 5;
	
	public static final int EFFECT_NONE = -1;
	/**
	 * Uniform scale applied to the effects transform in update, so particles are drawn 25% larger
	 * than the ball's own translation and rotation alone would give.
	 */
	private static final float EFFECT_SCALE = 1.25f;
	
	/**
	 * Intensity the point light fades up to over one second after start.
	 */
	private static final float LIGHT_INTENSITY = 500;
	
	/**
	 * Tags stored as tween user data so onEvent knows which ongoing flag to clear.
	 */
	private static final int TWEEN_COLOR_A = 0;
	private static final int TWEEN_LIGHT_INTENSITY = 1;
	private static final int TWEEN_MODIFIER_COLOR = 2;
	
	/**
	 * Tint used when none of the ball's modifiers is recognised.
	 */
	private static final Color MODIFIER_COLOR_NONE = new Color(0.39f, 0.39f, 1, 1);
	private static final Color MODIFIER_COLOR_FREEZING = new Color(0.6f, 0.8f, 0.9f, 0.8f);
	private static final Color MODIFIER_COLOR_GHOST = new Color(0.75f, 0.09f, 1, 1);
	private static final Color MODIFIER_COLOR_UNPREDICTABLE = new Color(0.09f, 0.92f, 0.41f, 1);
	private static final Color MODIFIER_COLOR_GHOST_COMBO = new Color(0.62f, 0.05f, 0.75f, 1);
	private static final Color MODIFIER_COLOR_UNPREDICTABLE_COMBO = new Color(0.14f, 0.93f, 0.1f, 1);
	private static final Color MODIFIER_COLOR_SPEED_UP = new Color(1, 1, 0.46f, 1);
	private static final Color MODIFIER_COLOR_SPEED_UP_COMBO = new Color(1, 1, 0, 1);
	private static final Color MODIFIER_COLOR_SPEED_DOWN = new Color(0.29f, 0.22f, 0.96f, 1);
	private static final Color MODIFIER_COLOR_SPEED_DOWN_COMBO = new Color(0.07f, 0, 0.77f, 1);
	private static final Color MODIFIER_COLOR_GRAVITY = new Color(0.7f, 0.7f, 0.7f, 1);
	private static final Color MODIFIER_COLOR_GRAVITY_COMBO = new Color(0.9f, 0.9f, 0.9f, 1);
	
	public static final String[] EFFECT_NAMES = new String[] {
		"particles/ball_trace_regular.p3d",
		"particles/ball_trace_ghost.p3d",
		"particles/ball_hit.p3d",
		"particles/ball_split.p3d",
		"particles/ball_destruction.p3d",
		"particles/ice_ball_combo_activation.p3d"
	};
	
	/**
	 * Only the hit effect has a nonzero value; the base class receives these through
	 * getEffectInterval, together with EFFECT_LAST_TIME.
	 */
	public static final long[] EFFECT_INTERVAL = new long[] {
		0,
		0,
		1000,
		0,
		0,
		0
	};
	
	/**
	 * Static, so these timestamps are shared by every ball renderer rather than kept per ball.
	 */
	public static final long[] EFFECT_LAST_TIME = new long[EFFECT_INTERVAL.length];
	/**
	 * Static pools shared by all ball renderers and handed to the base class by getParticlePools.
	 */
	public static Array<ParticlePool> effectPools = new Array<ParticlePool>();
	
	private static final String REGION = "ball";
	
	/**
	 * Reflection-based pool that instances are obtained from and returned to, so set and reset
	 * must fully rebind and clear per-ball state.
	 */
	public static final Pool<BallRenderer> POOL = Pools.get(BallRenderer.class);
	
	private Ball entity;
	
	private boolean isLightActive = false;
	private boolean isLightIntensityTweenOngoing = false;
	private boolean isBallSpeedModificationComboEffectStarted = false;
	private boolean isModifierColorTweenOngoing;
	private boolean isColorATweenOngoing;
	
	/**
	 * Created the first time the enlarged modifier is added and kept until reset frees it back to
	 * its own pool.
	 */
	private BallEnlargedRenderer enlargedRenderer; 
	
	/**
	 * One light per renderer, reused across pool cycles; update moves it with the ball only while
	 * isLightActive is set.
	 */
	private PointLight pointLight = new PointLight();
	
	/**
	 * Reused target for the averaged modifier tint, so no new Color is allocated on each modifier
	 * change.
	 */
	private Color modifierTargetColor = new Color();
	
	@Override
	public void set(Ball entity, PerspectiveCamera camera, Vector3 position){
		// Every shared resource comes from the ball's screen cast to GameScreen, and the decal is
		// 1.6875 by 1.6875 with the ball region of the model atlas.
		super.set(position, ((GameScreen) entity.state.screen).renderers, ((GameScreen) entity.state.screen).tweenManager, ((GameScreen) entity.state.screen).game.assetManager, ((GameScreen) entity.state.screen).decalBatch, ((GameScreen) entity.state.screen).camera, 1.6875f, 1.6875f, ((GameScreen) entity.state.screen).game.assetManager.get(EphemeralGame.ASSET_ATLAS_MODEL, TextureAtlas.class).findRegion(REGION), true);

		this.entity = entity;
		
		this.modifierTargetColor.set(Color.WHITE);
		
		emitEffect(EFFECT_TRACE_REGULAR);
		
		// Must run after entity is assigned, because it reads entity.getModifiers().
		updateModifiersColor();
	}
	
	@Override
	public void reset() {
		entity = null;
		
		// The child renderer goes back to its pool before the field is nulled; the flags are then
		// cleared so a reused instance starts with no tween marked as running.
		if(enlargedRenderer != null){
			BallEnlargedRenderer.POOL.free(enlargedRenderer);
		}
		
		enlargedRenderer = null;
		
		isLightActive = false;
		isLightIntensityTweenOngoing = false;
		isBallSpeedModificationComboEffectStarted = false;
		isModifierColorTweenOngoing = false;
		isColorATweenOngoing = false;
		
		super.reset();
	}
	
	@Override
	public void onBallSplit(){
		// The split burst takes the decal's current tint, so it matches the ball's modifier
		// colour.
		emitEffect(BallRenderer.EFFECT_BALL_SPLIT, decal.getColor());
	}
	
	@Override
	public void startBallSpeedModificationComboEffect(){
		if(!isBallSpeedModificationComboEffectStarted){
			isBallSpeedModificationComboEffectStarted = true;
		}
	}
	
	@Override
	public void stopBallSpeedModificationComboEffect(){
		if(isBallSpeedModificationComboEffectStarted){
			 isBallSpeedModificationComboEffectStarted = false;
		}
	}
	
	@Override
	public void onModifierAdded(int modifier){
		
		switch (modifier) {
		case Ball.MODIFIER_GHOST:
			// Extension balls get no ghost trace, and the same check on removal keeps adding and
			// removing symmetric.
			if(!entity.isExtensionBall){
				emitEffect(EFFECT_TRACE_GHOST);
			}
			break;
		case Ball.MODIFIER_ENLARGED:
			// A repeated add reuses the existing child and restarts it from zero scale instead of
			// obtaining a second one.
			if(enlargedRenderer == null){
				enlargedRenderer = BallEnlargedRenderer.POOL.obtain();
				enlargedRenderer.set(entity, camera, position);
			}
			
			enlargedRenderer.start();
			enlargedRenderer.setZeroScale();
			enlargedRenderer.scaleUp();
			
			break;
		default:
			break;
		}
		
		// Runs for every add, including unrecognised modifiers, and re-averages the full modifier
		// list.
		updateModifiersColor();
	}

	@Override
	public void onModifierRemoved(int modifier) {
		
		switch (modifier) {
		case Ball.MODIFIER_GHOST:
			if(!entity.isExtensionBall){
				// Disabling emission stops new ghost particles without removing the effect.
				setEffectEmissionMode(EFFECT_TRACE_GHOST, RegularEmitter.EmissionMode.Disabled);
			}
			break;
		case Ball.MODIFIER_ENLARGED:
			// Relies on MODIFIER_ENLARGED having been added first, since that is what creates
			// enlargedRenderer.
			enlargedRenderer.stop();
			// The child is only stopped and scaled down here; it stays attached until reset.
			enlargedRenderer.scaleDown();
			break;
		default:
			break;
		}
		
		updateModifiersColor();
	}
	
	@Override
	public void emitHitEffect() {
		emitEffect(BallRenderer.EFFECT_HIT_REGULAR, decal.getColor());
	}

	
	/**
	 * Sets the target tint to the average colour of all recognised modifiers, or
	 * MODIFIER_COLOR_NONE if there are none. For example, the ghost and speed-up colours sum to
	 * (1.75, 1.09, 1.46, 2) and average to (0.875, 0.545, 0.73, 1).
	 */
	private void updateModifiersColor() {
		// Stays true until the colour tween completes; while it is set, update copies the decal
		// colour into the light and the regular trace.
		isModifierColorTweenOngoing = true;
		
		// Components are summed from zero, so a modifier that appears twice in the list counts
		// twice in both the sum and the divisor.
		modifierTargetColor.set(0, 0, 0, 0);
		int affectedCount = 0;
		for (int mod : entity.getModifiers()) {
			Color add = null;
			switch (mod) {
			case Ball.MODIFIER_FREEZING:
				affectedCount ++;
				add = MODIFIER_COLOR_FREEZING;
				break;
			case Ball.MODIFIER_GHOST:
				affectedCount ++;
				add = MODIFIER_COLOR_GHOST;
				break;
			case Ball.MODIFIER_ENLARGED:
				affectedCount ++;
				add = MODIFIER_COLOR_GHOST_COMBO;
				break;
			case Ball.MODIFIER_UNPREDICTABLE:
				affectedCount ++;
				add = MODIFIER_COLOR_UNPREDICTABLE;
				break;
			case Ball.MODIFIER_UNPREDICTABLE_COMBO:
				affectedCount ++;
				add = MODIFIER_COLOR_UNPREDICTABLE_COMBO;
				break;
			case Ball.MODIFIER_GRAVITY:
				affectedCount ++;
				add = MODIFIER_COLOR_GRAVITY;
				break;
			case Ball.MODIFIER_GRAVITY_COMBO:
				affectedCount ++;
				add = MODIFIER_COLOR_GRAVITY_COMBO;
				break;
			case Ball.MODIFIER_SPEED_DOWN:
				affectedCount ++;
				add = MODIFIER_COLOR_SPEED_DOWN;
				break;
			case Ball.MODIFIER_SPEED_DOWN_COMBO:
				affectedCount ++;
				add = MODIFIER_COLOR_SPEED_DOWN_COMBO;
				break;
			case Ball.MODIFIER_SPEED_UP:
				affectedCount ++;
				add = MODIFIER_COLOR_SPEED_UP;
				break;
			case Ball.MODIFIER_SPEED_UP_COMBO:
				affectedCount ++;
				add = MODIFIER_COLOR_SPEED_UP_COMBO;
				break;
			default:
				break;
			}
			
			if(add != null){
				modifierTargetColor.r += add.r;
				modifierTargetColor.g += add.g;
				modifierTargetColor.b += add.b;
				modifierTargetColor.a += add.a;
			}
		}
		
		// Dividing only when at least one modifier matched avoids a division by zero.
		if(affectedCount == 0){
			modifierTargetColor.set(MODIFIER_COLOR_NONE);
		} else {
			modifierTargetColor.r /= affectedCount;
			modifierTargetColor.g /= affectedCount;
			modifierTargetColor.b /= affectedCount;
			modifierTargetColor.a /= affectedCount;
		}
		
		// Any running colour tween is killed first, so two tweens don't drive the same RGBA
		// channels at once.
		tweenManager.killTarget(this, DecalRendererAccessor.COLOR_RGBA);
		// One-second tween of all four decal colour channels; on completion onEvent receives it
		// tagged TWEEN_MODIFIER_COLOR.
		Tween.to(this, DecalRendererAccessor.COLOR_RGBA, 1)
			.target(modifierTargetColor.r, modifierTargetColor.g, modifierTargetColor.b, modifierTargetColor.a)
			.setUserData(TWEEN_MODIFIER_COLOR)
			.setCallback(this)
			.start(tweenManager);
	}
	
	@Override
	public void update(float delta){
		// Until the physics body exists, x and y keep whatever position set supplied; z is never
		// changed here.
		if(entity.physic.created){
			position.x = entity.physic.getPosition().x;
			position.y = entity.physic.getPosition().y;
		}
		
		decal.setPosition(position);
		// Physics angles are in radians and the decal rotation in degrees, so for example an angle
		// of π/2 becomes 90.
		float angle = MathUtils.radiansToDegrees * entity.physic.getAngle();
		decal.setRotationZ(angle);
		
		if(isLightActive){
			pointLight.position.set(position);
		}
		
		// The light and trace follow the decal colour only while the tint is changing; afterwards
		// they keep the last copied colour.
		if(isModifierColorTweenOngoing){
			pointLight.color.set(decal.getColor());
			setEffectColor(effects[EFFECT_TRACE_REGULAR], decal.getColor());
		}
		
		// effects follow the ball's position and rotation, slightly enlarged
		effectsTransform.setToTranslation(position).rotate(0, 0, 1, angle).scale(EFFECT_SCALE, EFFECT_SCALE, EFFECT_SCALE);
		
		super.update(delta);
	}
	
	@Override
	public boolean isDetachedRendererFinished() {
		
		// The modifier colour tween is not part of this check; only the light fade, the alpha
		// tween, the enlarged child and the base state keep the renderer alive.
		return !isLightIntensityTweenOngoing &&
				!isColorATweenOngoing &&
				(enlargedRenderer == null || enlargedRenderer.isDetachedRendererFinished()) &&
				super.isDetachedRendererFinished();
	}
	
	private void startPointLight(){
		// Starting at zero intensity lets the tween fade the light in rather than switching it on
		// at full strength.
		pointLight.intensity = 0;
		((GameScreen) entity.state.screen).lightsEnvironment.get(PointLightsAttribute.class, PointLightsAttribute.Type).lights.add(pointLight);
		isLightActive = true;
		
		tweenLightIntensityTo(LIGHT_INTENSITY);
	}
	
	private void stopPointLight(){
		((GameScreen) entity.state.screen).lightsEnvironment.get(PointLightsAttribute.class, PointLightsAttribute.Type).lights.removeValue(pointLight, true);
		isLightActive = false;
	}
	
	private void tweenLightIntensityTo(float intensity){
		// Killing the running intensity tween lets a later fade-out from startDestroyEffect
		// replace a fade-in still in progress.
		tweenManager.killTarget(pointLight, PointLightAccessor.INTENSITY);
		Tween.to(pointLight, PointLightAccessor.INTENSITY, 1).target(intensity).setUserData(TWEEN_LIGHT_INTENSITY).setCallback(this).start(tweenManager);
		isLightIntensityTweenOngoing = true;
	}
	
	@Override
	public void startDestroyEffect(){
		// The light fades out; while that runs, isDetachedRendererFinished keeps the renderer
		// alive.
		tweenLightIntensityTo(0);
		emitEffect(EFFECT_DESTRUCTION, decal.getColor());
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		// Each tween started with this callback carries an Integer tag; unboxing it picks the flag
		// to clear.
		switch ((Integer) source.getUserData()) {
		case TWEEN_COLOR_A:
			isColorATweenOngoing = false;
			break;
		case TWEEN_MODIFIER_COLOR:
			isModifierColorTweenOngoing = false;
			break;
		case TWEEN_LIGHT_INTENSITY:
			isLightIntensityTweenOngoing = false;
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void stop(){
		// The enlarged child is stopped along with the ball so both wind down together.
		if(enlargedRenderer != null){
			enlargedRenderer.stop();
		}
		
		super.stop();
	}
	
	@Override
	public void start(){
		super.start();
		
		// The light is added only after the base start, and onStopped takes it out again.
		this.startPointLight();
	}
	
	@Override
	protected void onStopped() {
		stopPointLight();
	}
	
	@Override
	protected void onDetached() {
		// Detaching turns off only the decal drawing; the light fade started in startDestroyEffect
		// is left running.
		renderDecal = false;
	}

	@Override
	protected String[] getEffectNames() {
		return EFFECT_NAMES;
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

	@Override
	public Color getColor() {
		return decal.getColor();
	}

	@Override
	public boolean isStarted() {
		return started;
	}

	public void onIceBallComboActivated() {
		emitEffect(EFFECT_ICE_BALL_COMBO_ACTIVATION);
	}
	
	@Override
	public void hide() {
		// Alpha goes to zero while RGB is kept, so startAppearTween can fade the ball back in with
		// its current tint.
		decal.setColor(decal.getColor().r, decal.getColor().g, decal.getColor().b, 0);
		
	}

	@Override
	public void startAppearTween(float duration) {
		// The flag is raised before the tween starts, so isDetachedRendererFinished reports
		// unfinished until onEvent sees TWEEN_COLOR_A.
		isColorATweenOngoing = true;
		Tween.to(this, DecalRendererAccessor.COLOR_A, duration)
			.target(1)
			.setUserData(TWEEN_COLOR_A)
			.setCallback(this)
			.start(tweenManager);
	}

	@Override
	public void startDisappearTween(float duration) {
		isColorATweenOngoing = true;
		Tween.to(this, DecalRendererAccessor.COLOR_A, duration)
			.target(0)
			.setUserData(TWEEN_COLOR_A)
			.setCallback(this)
			.start(tweenManager);
	}
}
