/*
 * Boots the libGDX application and owns the resources every screen shares: the asset manager, the
 * 2D and 3D render batches, the music service, the preferences and the platform services handed in
 * through the constructor. create() builds the renderers, empties static pools left from an
 * earlier run, loads the splash assets synchronously, registers the tween accessors and shows the
 * splash screen. loadAllAssets() then only queues the rest of the assets, and
 * initializeAllAssets() must wait until they have finished loading, because it reads them back
 * with get(). pause() saves preferences, and dispose() frees the batches, assets and shaders.
 */
package com.telravel.ephemeral;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSorter;
import com.badlogic.gdx.graphics.g3d.particles.batches.BillboardParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.batches.ParticleBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.telravel.ephemeral.common.entity.CharDecal;
import com.telravel.ephemeral.common.entity.StringDecal;
import com.telravel.ephemeral.common.entity.renderer.ADecalRenderer;
import com.telravel.ephemeral.credits.CreditsScreen;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.Asteroid;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.BrickConstruct;
import com.telravel.ephemeral.game.entity.PowerHolder;
import com.telravel.ephemeral.game.entity.Projectile;
import com.telravel.ephemeral.game.entity.ProtectionBand;
import com.telravel.ephemeral.game.entity.physic.BrickPhysic;
import com.telravel.ephemeral.game.entity.renderer.ActivePowerIconRenderer;
import com.telravel.ephemeral.game.entity.renderer.AsteroidRenderer;
import com.telravel.ephemeral.game.entity.renderer.BallChildRenderer;
import com.telravel.ephemeral.game.entity.renderer.BallEnlargedRenderer;
import com.telravel.ephemeral.game.entity.renderer.BallRenderer;
import com.telravel.ephemeral.game.entity.renderer.BrickRenderer;
import com.telravel.ephemeral.game.entity.renderer.BumperRenderer;
import com.telravel.ephemeral.game.entity.renderer.DockRenderer;
import com.telravel.ephemeral.game.entity.renderer.PowerHolderRenderer;
import com.telravel.ephemeral.game.entity.renderer.ProjectileRenderer;
import com.telravel.ephemeral.game.entity.renderer.UiPanelPowerIconRenderer;
import com.telravel.ephemeral.menu.MenuScreen;
import com.telravel.ephemeral.options.OptionsScreen;
import com.telravel.ephemeral.resume.ResumeScreen;
import com.telravel.ephemeral.service.MusicService;
import com.telravel.ephemeral.shader.EphemeralRenderableSorter;
import com.telravel.ephemeral.shader.EphemeralShaderProvider;
import com.telravel.ephemeral.splash.SplashScreen;
import com.telravel.ephemeral.summary.SummaryScreen;
import com.telravel.ephemeral.tween.accessor.ColorAccessor;
import com.telravel.ephemeral.tween.accessor.DecalRendererAccessor;
import com.telravel.ephemeral.tween.accessor.MusicAccessor;
import com.telravel.ephemeral.tween.accessor.PointLightAccessor;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;
import com.telravel.ephemeral.tween.accessor.StringEntityAccessor;
import com.telravel.ephemeral.tween.accessor.TweenablePerspectiveCameraAccessor;
import com.telravel.ephemeral.tween.accessor.Vector2Accessor;
import com.telravel.ephemeral.tween.accessor.Vector3Accessor;

/**
 * Extends libGDX Game, which forwards render, resize, pause and resume to whichever screen was
 * last passed to setScreen.
 */
public class EphemeralGame extends Game {

	/**
	 * Each path is both the file to load and the key under which AssetManager stores the result,
	 * so a get() has to pass the same constant and the same class that load() used.
	 */
	public static final String ASSET_MODEL_SCENE = "models/space_scene.g3db";
	public static final String ASSET_MODEL_BALL_ENLARGED = "models/ball_enlarged.g3db";
	public static final String ASSET_MODEL_PROTECTION_BAND = "models/protection_band.g3db";
	public static final String ASSET_MODEL_BRICK_REBOUNDER = "models/brick_ball_rebounder.g3db";
	public static final String ASSET_MODEL_BRICK_CREATOR = "models/brick_creator.g3db";
	public static final String ASSET_MODEL_BRICK_DRIVE = "models/brick_drive.g3db";
	public static final String ASSET_MODEL_BRICK_DURABILITY = "models/brick_durability_increaser.g3db";
	public static final String ASSET_MODEL_BRICK_ENHANCER = "models/brick_enhancer.g3db";
	public static final String ASSET_MODEL_BRICK_KILLING = "models/brick_gun_killing.g3db";
	public static final String ASSET_MODEL_BRICK_NEUTRALISATION = "models/brick_gun_neutralisation.g3db";
	public static final String ASSET_MODEL_BRICK_LAUNCHER = "models/brick_launcher.g3db";
	public static final String ASSET_MODEL_BRICK_REGULAR_1 = "models/brick_regular1.g3db";
	public static final String ASSET_MODEL_BRICK_REGULAR_2 = "models/brick_regular2.g3db";
	public static final String ASSET_MODEL_BRICK_REGULAR_3 = "models/brick_regular3.g3db";
	public static final String ASSET_MODEL_BRICK_REGULAR_4 = "models/brick_regular4.g3db";
	public static final String ASSET_MODEL_BRICK_REGULAR_5 = "models/brick_regular5.g3db";
	public static final String ASSET_MODEL_BRICK_ENHANCER_AURA = "models/enchancer_aura.g3db";

	/**
	 * Texture atlases are loaded as TextureAtlas; the splash atlas is loaded during create(), and
	 * the others only once loadAllAssets() runs.
	 */
	public static final String ASSET_ATLAS_GAME = "models/screen_game.pack";
	public static final String ASSET_ATLAS_MENU = "models/screen_menu.pack";
	public static final String ASSET_ATLAS_SPLASH = "models/screen_splash.pack";
	/**
	 * Atlas holding textures for the 3D models; it is loaded together with the model files in
	 * loadAllAssets().
	 */
	public static final String ASSET_ATLAS_MODEL = "models/models.pack";
	/**
	 * Atlas used by the 3D particle effects; initializeAllAssets() switches the first texture of
	 * this atlas to linear filtering.
	 */
	public static final String ASSET_ATLAS_3D_PARTICLES = "particles/particles.pack";
	
	/**
	 * Bitmap font whose page texture is given linear filtering in initializeAllAssets() once it
	 * has loaded.
	 */
	public static final String ASSET_FONT = "fonts/game.fnt";

	// Particle Effects 2D
	public static final String ASSET_2DEFFECT_EPHEMERAL_LOGO = "particles/ui_crystal_activable.p2d";
	/**
	 * These .p2d files load as the g2d ParticleEffect class, not as the 3D ParticleEffect
	 * registered with the custom loader.
	 */
	public static final String ASSET_2DEFFECT_SPACE_CLOUD = "particles/cloud_particle.p2d";
	public static final String ASSET_2DEFFECT_POWER_IN = "particles/socket_power_in.p2d";
	public static final String ASSET_2DEFFECT_POWER_OUT = "particles/socket_power_out.p2d";
	
	// Sounds
	public static final String ASSET_SOUND_BALL_HIT_BORDER_1 = "sounds/ball_hit_border_1.mp3";
	/**
	 * Four variants of the border hit sound; all of them are queued in loadAllAssets().
	 */
	public static final String ASSET_SOUND_BALL_HIT_BORDER_2 = "sounds/ball_hit_border_2.mp3";
	public static final String ASSET_SOUND_BALL_HIT_BORDER_3 = "sounds/ball_hit_border_3.mp3";
	public static final String ASSET_SOUND_BALL_HIT_BORDER_4 = "sounds/ball_hit_border_4.mp3";
	
	/**
	 * Sound effects for collisions and for brick actions.
	 */
	public static final String ASSET_SOUND_BALL_HIT_BRICK = "sounds/ball_hit_brick.mp3";
	public static final String ASSET_SOUND_BALL_HIT_BUMPER = "sounds/ball_hit_bumper.mp3";
	public static final String ASSET_SOUND_BRICK_EXPLOSION_1 = "sounds/brick_explosion_1.mp3";
	public static final String ASSET_SOUND_BRICK_EXPLOSION_2 = "sounds/brick_explosion_2.mp3";
	public static final String ASSET_SOUND_BRICK_KILLING_GUN_FIRED = "sounds/brick_killing_gun_fired.mp3";
	public static final String ASSET_SOUND_BRICK_MOTOR_EXPLOSION = "sounds/brick_motor_explosion.mp3";
	public static final String ASSET_SOUND_BRICK_PARALYZE_GUN_FIRED = "sounds/brick_paralyze_gun_fired.mp3";
	public static final String ASSET_SOUND_DOCK_DAMAGE = "sounds/dock_damage.mp3";
	
	/**
	 * Power-up pickup sounds, loaded as Sound like the other effects.
	 */
	public static final String ASSET_SOUND_POWERUP_BALL_SPLIT = "sounds/powerup_ball_split.mp3";
	public static final String ASSET_SOUND_POWERUP_BUMPER_ENLARGE = "sounds/powerup_bumper_enlarge.mp3";
	public static final String ASSET_SOUND_POWERUP_BUMPER_SHRINK = "sounds/powerup_bumper_shrink.mp3";
	public static final String ASSET_SOUND_POWERUP_BUMPER_STRENGTHENED = "sounds/powerup_bumper_strengthened.mp3";
	public static final String ASSET_SOUND_POWERUP_ICE_BALL = "sounds/powerup_iceball.mp3";
	public static final String ASSET_SOUND_POWERUP_MAGNETISM = "sounds/powerup_magnetism.mp3";
	public static final String ASSET_SOUND_POWERUP_GHOST_BALL = "sounds/powerup_ghostball.mp3";
	public static final String ASSET_SOUND_POWERUP_GRAVITY_BALL = "sounds/powerup_gravity_ball.mp3";
	public static final String ASSET_SOUND_POWERUP_UNPREDICTABLE_BALL = "sounds/powerup_unpredictable_ball.mp3";
	
	/**
	 * Sounds for UI, score and combo events, all queued as Sound in loadAllAssets().
	 */
	public static final String ASSET_SOUND_COUNTDOWN = "sounds/countdown.mp3";
	public static final String ASSET_SOUND_IN_ROW_INCREASE = "sounds/row_increase.mp3";
	public static final String ASSET_SOUND_MENU_TAP = "sounds/menu_tap.mp3";
	public static final String ASSET_SOUND_GAME_ZOOM_IN = "sounds/new_game_zoom.mp3";
	public static final String ASSET_SOUND_BRICK_LAUNCHER = "sounds/brick_launcher.mp3";
	public static final String ASSET_POWERUP_CONSUMED = "sounds/powerup_consumed.mp3";
	public static final String ASSET_SOUND_POWERUP_LIFE_UP = "sounds/powerup_lifeup.mp3";
	public static final String ASSET_SOUND_POWERUP_MULTIPLIER_DOWN = "sounds/powerup_multiplier_down.mp3";
	public static final String ASSET_SOUND_POWERUP_MULTIPLIER_UP = "sounds/powerup_multiplier_up.mp3";
	public static final String ASSET_SOUND_POWERUP_SCORE_DOWN = "sounds/powerup_score_down.mp3";
	public static final String ASSET_SOUND_POWERUP_SCORE_UP = "sounds/powerup_score_up.mp3";
	public static final String ASSET_SOUND_POWERUP_SPEED_DOWN = "sounds/powerup_speed_down.mp3";
	public static final String ASSET_SOUND_POWERUP_SPEED_UP = "sounds/powerup_speed_up.mp3";
	public static final String ASSET_SOUND_ASTEROID_DESTRUCTION = "sounds/asteroid_destruction.mp3";
	public static final String ASSET_SOUND_COMBO_ACTIVATION = "sounds/combo_activation.mp3";
	public static final String ASSET_SOUND_POWERUP_PROTECTION_SHIELD = "sounds/powerup_protection_shield.mp3";
	public static final String ASSET_SOUND_OPTION_CHANGE = "sounds/option_change.mp3";
	public static final String ASSET_SOUND_PROTECTION_BAND_HIT = "sounds/protection_band_hit.mp3";
	public static final String ASSET_SOUND_BALL_DESTRUCTION = "sounds/ball_destruction.mp3";
	public static final String ASSET_SOUND_POWERUP_DESTRUCTION = "sounds/powerup_destruction.mp3";
	public static final String ASSET_SOUND_PROJECTILE_DESTRUCTION = "sounds/projectile_destruction.mp3";
	public static final String ASSET_SOUND_SUMMARY_SCORE = "sounds/summary_screen.mp3";
	public static final String ASSET_SOUND_SCORE_UP = "sounds/score_up.mp3";
	public static final String ASSET_SOUND_SCORE_DOWN = "sounds/score_down.mp3";
	public static final String ASSET_SOUND_MULTIPLIER_INCREASE = "sounds/multiplier_increase.mp3";
	public static final String ASSET_SOUND_MULTIPLIER_DECREASE = "sounds/multiplier_decrease.mp3";
	public static final String ASSET_SOUND_FREEZING_BALL_COMBO = "sounds/freezing_ball_combo.mp3";
	public static final String ASSET_SOUND_POWERUP_REVERT = "sounds/revert_power.mp3";
	public static final String ASSET_SOUND_FREEZING_HIT = "sounds/freezing_hit.mp3";
	public static final String ASSET_SOUND_CRYSTAL_ACTIVABLE = "sounds/crystal_activable.mp3";
	public static final String ASSET_SOUND_DOCK_PARALYZED = "sounds/dock_paralyzed.mp3";
	
	// Music
	public static final String ASSET_MUSIC_TITLE = "music/ephemeral_title.mp3";
	/**
	 * Music tracks load as Music, which libGDX streams instead of decoding the whole file into
	 * memory the way it does for Sound.
	 */
	public static final String ASSET_MUSIC_BEYOND_THE_STARS = "music/beyond_the_stars.mp3";
	public static final String ASSET_MUSIC_INTO_THE_FUTURE = "music/into_the_future.mp3";
	public static final String ASSET_MUSIC_SURVIVE_THE_RIFT = "music/survive_the_rift.mp3";
	public static final String ASSET_MUSIC_LOST_IN_TIME = "music/lost_in_time.mp3";
	public static final String ASSET_MUSIC_FLOATING_IN_DARKNESS = "music/floating_in_darkness.mp3";
	public static final String ASSET_MUSIC_SOUNDS_OF_DARKNESS = "music/sounds_of_darkness.mp3";
	
	// Textures
	public static final String ASSET_TEXTURE_PARABOLA = "models/parabola_interactive.png";
	/**
	 * The menu background is one of the few assets loaded synchronously in create(), so it is
	 * ready as soon as the splash screen appears.
	 */
	public static final String ASSET_TEXTURE_MENU_BACKGROUND = "models/splash_background.png";
	/**
	 * The game background is loaded only with the full asset set.
	 */
	public static final String ASSET_TEXTURE_GAME_BACKGROUND = "models/space_environment_background.jpg";

	
	/**
	 * Created in create(), not in the constructor, and written out on every pause().
	 */
	public PreferencesService preferencesService;
	
	/**
	 * Platform service implementations given to the constructor; this class stores them, and only
	 * the analytics service is used here, in create().
	 */
	public IShareService shareService;
	public IPublisherService publisherService;
	public IGameServices gameServices;
	public IAdServices adService;
	public IAnalyticsService analyticsService;
	
	/**
	 * Built from the same AssetManager; initializeAllAssets() calls its assignAssets() once the
	 * music files are loaded.
	 */
	public MusicService musicService;
	/**
	 * Created in create() with an internal-file resolver; dispose() disposes it, which unloads
	 * every asset it still holds.
	 */
	public AssetManager assetManager;
	public SpriteBatch spriteBatch;
	/**
	 * Draws 3D models through the custom shader provider and renderable sorter built in
	 * initializeRenderer().
	 */
	public ModelBatch modelBatch;
	/**
	 * Passed to every 3D particle effect load through one shared load parameter; it holds exactly
	 * one billboard batch.
	 */
	public Array<ParticleBatch<?>> particleBatches;
	public EphemeralRenderableSorter renderableSorter;
	public EphemeralShaderProvider shaderProvider;

	/**
	 * Only splashScreen is constructed in this class; the other screen fields are left null here.
	 */
	public GameScreen gameScreen;
	public MenuScreen menuScreen;
	public SplashScreen splashScreen;
	public OptionsScreen optionsScreen;
	public SummaryScreen summaryScreen;
	public CreditsScreen creditsScreen;
	public ResumeScreen resumeScreen;
	
	/**
	 * Only stores the services, because the libGDX graphics context does not exist until create()
	 * runs, so batches, shaders and assets cannot be built yet.
	 */
	public EphemeralGame(IGameServices iGameServices, IAdServices iAdService, IAnalyticsService iAnalyticsService, IPublisherService iPublisherService, IShareService iShareService){
		this.gameServices = iGameServices;
		this.adService = iAdService;
		this.analyticsService = iAnalyticsService;
		this.publisherService = iPublisherService;
		this.shareService = iShareService;
	}
	
	@Override
	public void create() {
		// Reports the game screen to analytics before any other setup work.
		analyticsService.sendScreen(IAnalyticsService.SCREEN_GAME);
		
		// The service receives this game object so it can reach the shared state exposed here.
		preferencesService = new PreferencesService(this);
		
		// The renderers come first: particleBatches must exist before loadAllAssets() builds its
		// particle load parameter from it.
		initializeRenderer();
		
		// One resolver serves both the manager and the particle loader, so every path resolves
		// against the internal assets.
		InternalFileHandleResolver resolver = new InternalFileHandleResolver();
		
		this.assetManager = new AssetManager(resolver);
		
		// Registers the 3D ParticleEffect loader explicitly; the .p3d loads in loadAllAssets()
		// depend on this loader and its ParticleEffectLoadParameter.
		assetManager.setLoader(ParticleEffect.class, new ParticleEffectLoader(resolver));
		
		// Resets the object pools
		this.resetStaticFields();
		
		// Blocks until the splash assets are loaded, so the splash screen built below can draw at
		// once.
		this.loadInitialAssets();
		
		// Registration happens before the splash screen is constructed and shown, because the
		// tween engine finds accessors through this global, static registry.
		registerTweenAccessors();
		
		// The service gets the manager now, but it only takes its tracks in initializeAllAssets(),
		// after the music files have loaded.
		this.musicService = new MusicService(assetManager);
		
		this.splashScreen = new SplashScreen(this);
		
		// Game.setScreen calls show() on the splash screen and from then on routes each frame's
		// render to it.
		this.setScreen(splashScreen);
	}

	@Override
	public void pause() {
		// Preferences are written before the superclass pause, because pause is the last lifecycle
		// call an app can rely on before it may be killed without dispose().
		preferencesService.persist();
		super.pause();
	}
	
	@Override
	public void dispose() {
		// Frees the GL-backed objects created in create(); disposing the asset manager also
		// disposes every asset it loaded.
		modelBatch.dispose();
		spriteBatch.dispose();
		assetManager.dispose();
		shaderProvider.dispose();
	}

	/**
	 * Static fields can outlive one create() call when the process is reused. The renderers'
	 * effect-pool lists are therefore replaced with new empty arrays, and each listed object pool
	 * is emptied, so no object left over from an earlier graphics context is handed out again.
	 */
	private void resetStaticFields(){
		AsteroidRenderer.effectPools = new Array<>();
		BallRenderer.effectPools = new Array<>();
		BrickRenderer.effectPools = new Array<>();
		BumperRenderer.effectPools = new Array<>();
		DockRenderer.effectPools = new Array<>();
		PowerHolderRenderer.effectPools = new Array<>();
		ProjectileRenderer.effectPools = new Array<>();
		
		// Take a pool with 3 free objects: drain obtains three times, getFree goes from 3 to 2 to
		// 1 to 0, and the obtained objects are discarded, so the pool object stays but starts
		// empty.
		drain(ActivePowerIconRenderer.POOL);
		drain(Asteroid.POOL);
		drain(Ball.POOL);
		drain(BallRenderer.POOL);
		drain(BallChildRenderer.POOL);
		drain(BallEnlargedRenderer.POOL);
		drain(Brick.POOL);
		drain(BrickRenderer.POOL);
		drain(BrickPhysic.POOL);
		drain(BrickConstruct.POOL);
		drain(PowerHolder.POOL);
		drain(Projectile.POOL);
		drain(ProtectionBand.POOL);
		drain(UiPanelPowerIconRenderer.POOL);
		
		// Text decal pools are emptied in the same way as the entity and renderer pools.
		drain(CharDecal.POOL);
		drain(StringDecal.POOL);
	}

	/**
	 * Empties a pool's free objects without resetting them again: Pool.clear would reset each
	 * one, and objects that were reset when freed must not be reset twice.
	 */
	private static void drain(Pool<?> pool){
		while (pool.getFree() > 0) pool.obtain();
	}
	
	/**
	 * Only the two textures and the splash atlas load here; finishLoading() blocks until the queue
	 * is empty, and nothing else has been queued at this point in create().
	 */
	private void loadInitialAssets(){
		assetManager.load(ASSET_TEXTURE_PARABOLA, Texture.class);
		assetManager.load(ASSET_TEXTURE_MENU_BACKGROUND, Texture.class);

		assetManager.load(ASSET_ATLAS_SPLASH, TextureAtlas.class);
		
		assetManager.finishLoading();
	}
	
	/**
	 * Only queues the assets, since AssetManager.load returns at once. The files become usable
	 * after the manager finishes loading through update() or finishLoading(), and only then may
	 * initializeAllAssets() run. particleBatches must already be set, which initializeRenderer()
	 * does during create().
	 */
	public void loadAllAssets(){
		ParticleEffectLoader.ParticleEffectLoadParameter loadParameter = new ParticleEffectLoader.ParticleEffectLoadParameter(particleBatches);
		
		// The game background is separate from the menu background, which create() has already
		// loaded.
		assetManager.load(ASSET_TEXTURE_GAME_BACKGROUND, Texture.class);
		
		// Binary .g3db models are loaded as Model by the manager's model loader.
		assetManager.load(ASSET_MODEL_SCENE, Model.class);
		assetManager.load(ASSET_MODEL_BALL_ENLARGED, Model.class);
		assetManager.load(ASSET_MODEL_PROTECTION_BAND, Model.class);
		assetManager.load(ASSET_MODEL_BRICK_REBOUNDER, Model.class);
		assetManager.load(ASSET_MODEL_BRICK_CREATOR, Model.class);
		assetManager.load(ASSET_MODEL_BRICK_DRIVE, Model.class);
		assetManager.load(ASSET_MODEL_BRICK_DURABILITY, Model.class);
		assetManager.load(ASSET_MODEL_BRICK_ENHANCER, Model.class);
		assetManager.load(ASSET_MODEL_BRICK_KILLING, Model.class);
		assetManager.load(ASSET_MODEL_BRICK_NEUTRALISATION, Model.class);
		assetManager.load(ASSET_MODEL_BRICK_LAUNCHER, Model.class);
		assetManager.load(ASSET_MODEL_BRICK_REGULAR_1, Model.class);
		assetManager.load(ASSET_MODEL_BRICK_REGULAR_2, Model.class);
		assetManager.load(ASSET_MODEL_BRICK_REGULAR_3, Model.class);
		assetManager.load(ASSET_MODEL_BRICK_REGULAR_4, Model.class);
		assetManager.load(ASSET_MODEL_BRICK_REGULAR_5, Model.class);
		assetManager.load(ASSET_MODEL_BRICK_ENHANCER_AURA, Model.class);
		
		// The splash atlas is not queued again, because loadInitialAssets() has already loaded it.
		assetManager.load(ASSET_ATLAS_GAME, TextureAtlas.class);
		assetManager.load(ASSET_ATLAS_MENU, TextureAtlas.class);
		assetManager.load(ASSET_ATLAS_MODEL, TextureAtlas.class);
		assetManager.load(ASSET_ATLAS_3D_PARTICLES, TextureAtlas.class);
		
		// Any later get() must use exactly the same string, or it will not find the loaded effect.
		assetManager.load("particles/ball_trace_regular.p3d", ParticleEffect.class, loadParameter);
		// Each .p3d load shares one loadParameter, which binds the loaded effect to the billboard
		// batch in particleBatches.
		assetManager.load("particles/ball_trace_ghost.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/ball_hit.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/ball_split.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/brick_destruction.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/ball_destruction.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/power_holder_destruction.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/power_holder_consumption.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/bumper_destruction.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/dock_destruction.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/bumper_strenghtened.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/bumper_magnetism.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/power_holder_appear.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/power_holder_aura.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/brick_drive_thrust.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/brick_enhancer_src_action.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/bumper_model_change.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/brick_durability_dst_action.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/brick_launcher_src_action.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/ball_rebounder_src_action.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/asteroid_destruction.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/asteroid_trace.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/killing_shot_src_action.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/killing_shot_projectile_destroyed.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/killing_shot_projectile_trace.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/neutralisation_shot_src_action.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/neutralisation_shot_projectile_destroyed.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/neutralisation_shot_projectile_trace.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/bumper_strenghtened_combo.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/dock_3x_combo.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/brick_special_destruction.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/ice_ball_combo_activation.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/ball_hit_unpredictable_combo_brick.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/dock_thrust_left.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/dock_thrust_right.p3d", ParticleEffect.class, loadParameter);
		assetManager.load("particles/dock_2x_combo.p3d", ParticleEffect.class, loadParameter);
		
		// The font must finish loading before initializeAllAssets() changes its texture filter.
		assetManager.load(ASSET_FONT, BitmapFont.class);
		
		// The class is written in full because the simple name ParticleEffect is imported for the
		// 3D type.
		assetManager.load(ASSET_2DEFFECT_EPHEMERAL_LOGO, com.badlogic.gdx.graphics.g2d.ParticleEffect.class);
		assetManager.load(ASSET_2DEFFECT_SPACE_CLOUD, com.badlogic.gdx.graphics.g2d.ParticleEffect.class);
		assetManager.load(ASSET_2DEFFECT_POWER_IN, com.badlogic.gdx.graphics.g2d.ParticleEffect.class);
		assetManager.load(ASSET_2DEFFECT_POWER_OUT, com.badlogic.gdx.graphics.g2d.ParticleEffect.class);
		
		// Sounds are decoded fully into memory so they can start without delay and overlap.
		assetManager.load(ASSET_SOUND_BALL_HIT_BORDER_1, Sound.class);
		assetManager.load(ASSET_SOUND_BALL_HIT_BORDER_2, Sound.class);
		assetManager.load(ASSET_SOUND_BALL_HIT_BORDER_3, Sound.class);
		assetManager.load(ASSET_SOUND_BALL_HIT_BORDER_4, Sound.class);
		assetManager.load(ASSET_SOUND_BALL_HIT_BRICK, Sound.class);
		assetManager.load(ASSET_SOUND_BALL_HIT_BUMPER, Sound.class);
		assetManager.load(ASSET_SOUND_BRICK_EXPLOSION_1, Sound.class);
		assetManager.load(ASSET_SOUND_BRICK_EXPLOSION_2, Sound.class);
		assetManager.load(ASSET_SOUND_BRICK_KILLING_GUN_FIRED, Sound.class);
		assetManager.load(ASSET_SOUND_BRICK_MOTOR_EXPLOSION, Sound.class);
		assetManager.load(ASSET_SOUND_BRICK_PARALYZE_GUN_FIRED, Sound.class);
		assetManager.load(ASSET_SOUND_DOCK_DAMAGE, Sound.class);
		
		assetManager.load(ASSET_SOUND_POWERUP_BALL_SPLIT, Sound.class);
		assetManager.load(ASSET_SOUND_POWERUP_BUMPER_ENLARGE, Sound.class);
		assetManager.load(ASSET_SOUND_POWERUP_BUMPER_SHRINK, Sound.class);
		assetManager.load(ASSET_SOUND_POWERUP_BUMPER_STRENGTHENED, Sound.class);
		assetManager.load(ASSET_SOUND_POWERUP_ICE_BALL, Sound.class);
		assetManager.load(ASSET_SOUND_POWERUP_MAGNETISM, Sound.class);
		assetManager.load(ASSET_SOUND_POWERUP_GHOST_BALL, Sound.class);
		assetManager.load(ASSET_SOUND_POWERUP_GRAVITY_BALL, Sound.class);
		assetManager.load(ASSET_SOUND_POWERUP_UNPREDICTABLE_BALL, Sound.class);
		
		assetManager.load(ASSET_SOUND_COUNTDOWN, Sound.class);
		assetManager.load(ASSET_SOUND_MENU_TAP, Sound.class);
		assetManager.load(ASSET_SOUND_GAME_ZOOM_IN, Sound.class);
		assetManager.load(ASSET_SOUND_BRICK_LAUNCHER, Sound.class);
		
		assetManager.load(ASSET_SOUND_POWERUP_LIFE_UP, Sound.class);
		assetManager.load(ASSET_SOUND_POWERUP_MULTIPLIER_DOWN, Sound.class);
		assetManager.load(ASSET_SOUND_POWERUP_MULTIPLIER_UP, Sound.class);
		assetManager.load(ASSET_SOUND_POWERUP_SCORE_DOWN, Sound.class);
		assetManager.load(ASSET_SOUND_POWERUP_SCORE_UP, Sound.class);
		assetManager.load(ASSET_SOUND_POWERUP_SPEED_DOWN, Sound.class);
		assetManager.load(ASSET_SOUND_POWERUP_SPEED_UP, Sound.class);
		
		assetManager.load(ASSET_SOUND_ASTEROID_DESTRUCTION, Sound.class);
		assetManager.load(ASSET_SOUND_COMBO_ACTIVATION, Sound.class);
		assetManager.load(ASSET_SOUND_POWERUP_PROTECTION_SHIELD, Sound.class);
		assetManager.load(ASSET_SOUND_OPTION_CHANGE, Sound.class);
		assetManager.load(ASSET_SOUND_PROTECTION_BAND_HIT, Sound.class);
		assetManager.load(ASSET_SOUND_BALL_DESTRUCTION, Sound.class);
		assetManager.load(ASSET_SOUND_POWERUP_DESTRUCTION, Sound.class);
		assetManager.load(ASSET_SOUND_PROJECTILE_DESTRUCTION, Sound.class);
		assetManager.load(ASSET_SOUND_SUMMARY_SCORE, Sound.class);
		assetManager.load(ASSET_SOUND_SCORE_UP, Sound.class);
		assetManager.load(ASSET_SOUND_SCORE_DOWN, Sound.class);
		assetManager.load(ASSET_SOUND_MULTIPLIER_INCREASE, Sound.class);
		assetManager.load(ASSET_SOUND_MULTIPLIER_DECREASE, Sound.class);
		assetManager.load(ASSET_SOUND_IN_ROW_INCREASE, Sound.class);
		assetManager.load(ASSET_SOUND_FREEZING_BALL_COMBO, Sound.class);
		assetManager.load(ASSET_SOUND_POWERUP_REVERT, Sound.class);
		assetManager.load(ASSET_SOUND_FREEZING_HIT, Sound.class);
		assetManager.load(ASSET_SOUND_CRYSTAL_ACTIVABLE, Sound.class);
		assetManager.load(ASSET_SOUND_DOCK_PARALYZED, Sound.class);
		
		// The title track is queued with the others, so the music service cannot play it until the
		// full load has finished.
		assetManager.load(ASSET_MUSIC_INTO_THE_FUTURE, Music.class);
		assetManager.load(ASSET_MUSIC_SURVIVE_THE_RIFT, Music.class);
		assetManager.load(ASSET_MUSIC_BEYOND_THE_STARS, Music.class);
		assetManager.load(ASSET_MUSIC_TITLE, Music.class);
		assetManager.load(ASSET_MUSIC_LOST_IN_TIME, Music.class);
		assetManager.load(ASSET_MUSIC_FLOATING_IN_DARKNESS, Music.class);
		assetManager.load(ASSET_MUSIC_SOUNDS_OF_DARKNESS, Music.class);
	}
	
	/**
	 * Every asset this method reads must have finished loading, or AssetManager.get throws. The
	 * filter change affects only the first texture page of the particles atlas, so any further
	 * pages keep their own filter. The splash screen is told last, after the music service has
	 * taken its tracks.
	 */
	public void initializeAllAssets(){
		assetManager.get(ASSET_ATLAS_3D_PARTICLES, TextureAtlas.class).getTextures().first().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Linear filtering on the font's page texture smooths text that is drawn scaled.
		assetManager.get(ASSET_FONT, BitmapFont.class).getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		musicService.assignAssets();
		splashScreen.onAssetsLoaded();
	}
	
	private void registerTweenAccessors(){
		// Raises the number of values one tween may animate from the engine's default of 3 to 4,
		// which is enough for four-component values such as the r, g, b and a of a Color.
		Tween.setCombinedAttributesLimit(4);
		
		// Each accessor supplies the get and set of tweenable values for one class; the engine
		// looks accessors up by the class of the tweened object.
		Tween.registerAccessor(Music.class, new MusicAccessor());
		Tween.registerAccessor(TweenablePerspectiveCamera.class, new TweenablePerspectiveCameraAccessor());
		Tween.registerAccessor(Vector2.class, new Vector2Accessor());
		Tween.registerAccessor(Vector3.class, new Vector3Accessor());
		Tween.registerAccessor(Color.class, new ColorAccessor());
		// The accessor is registered on the abstract decal renderer type rather than on each
		// subclass.
		Tween.registerAccessor(ADecalRenderer.class, new DecalRendererAccessor());
		Tween.registerAccessor(StringDecal.class, new StringEntityAccessor());
		Tween.registerAccessor(PointLight.class, new PointLightAccessor());
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
	}
	
	/**
	 * Must run inside create(), because ModelBatch, SpriteBatch and the shader provider need a
	 * live graphics context.
	 */
	private void initializeRenderer(){
		renderableSorter = new EphemeralRenderableSorter();
		this.shaderProvider = new EphemeralShaderProvider();
		// Every model drawn through this batch gets its shader from the custom provider and its
		// draw order from the custom sorter.
		modelBatch = new ModelBatch(shaderProvider, renderableSorter);
		
		spriteBatch = new SpriteBatch();
		
		particleBatches = new Array<ParticleBatch<?>>();
		BillboardParticleBatch bbpb = new BillboardParticleBatch();
		// With ParticleSorter.None, particles are drawn in the order they are stored, with no sort
		// by camera distance each frame.
		bbpb.setSorter(new ParticleSorter.None());
		
		// This single billboard batch is the only one that 3D particle effects are bound to at
		// load time.
		particleBatches.add(bbpb);
	}
	
}
