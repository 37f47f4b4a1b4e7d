/*
 * Models one pooled brick: its durability, status and type, plus the physics body, renderer, audio
 * and role objects it owns. A brick is taken from POOL and bound to a GameState and, optionally, a
 * BrickConstruct through set(). initialize() then obtains its pooled renderer, physics body and
 * type-specific role, and start() registers it in state.bricks and in the construct's lists. Hits,
 * freezes and enhancer changes adjust currentDurability until destroy() stops it and notifies the
 * game mode, the construct and the achievement helper. onStopped() hands every pooled part, and
 * then the brick itself, back to its pool.
 */
package com.telravel.ephemeral.game.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.brick.role.ABrickRole;
import com.telravel.ephemeral.game.brick.role.BallRebounderRole;
import com.telravel.ephemeral.game.brick.role.BrickCreatorRole;
import com.telravel.ephemeral.game.brick.role.BrickDurabilityRole;
import com.telravel.ephemeral.game.brick.role.BrickEnhancerRole;
import com.telravel.ephemeral.game.brick.role.BrickLauncherRole;
import com.telravel.ephemeral.game.brick.role.DriveRole;
import com.telravel.ephemeral.game.brick.role.KillingShotRole;
import com.telravel.ephemeral.game.brick.role.NeutralisationShotRole;
import com.telravel.ephemeral.game.entity.audio.BrickAudio;
import com.telravel.ephemeral.game.entity.physic.BrickPhysic;
import com.telravel.ephemeral.game.entity.renderer.BrickCreatorVortexRenderer;
import com.telravel.ephemeral.game.entity.renderer.BrickDurabilityIncreaserWrenchRenderer;
import com.telravel.ephemeral.game.entity.renderer.BrickEnhancerAuraRenderer;
import com.telravel.ephemeral.game.entity.renderer.BrickLauncherProjectileRenderer;
import com.telravel.ephemeral.game.entity.renderer.BrickRenderer;

public class Brick extends AEntity {
  public static final int MAX_DURABILITY = 3;
  
  /**
   * Values 0-4 are plain bricks that get no role; 5 is the drive brick; every value above 5 gets a
   * pooled role object. getNominalScore relies on this order through its type > TYPE_DRIVE test.
   */
  public static final int TYPE_REGULAR_1 = 0;
  public static final int TYPE_REGULAR_2 = 1;
  public static final int TYPE_REGULAR_3 = 2;
  public static final int TYPE_REGULAR_4 = 3;
  public static final int TYPE_REGULAR_5 = 4;
  public static final int TYPE_DRIVE = 5;
  public static final int TYPE_BRICK_ENHANCER = 6;
  public static final int TYPE_BRICK_CREATOR = 7;
  public static final int TYPE_BRICK_DURABILITY = 8;
  public static final int TYPE_BRICK_LAUNCHER = 9;
  public static final int TYPE_BALL_REBOUNDER = 10;
  public static final int TYPE_KILLING_SHOT = 11;
  public static final int TYPE_NEUTRALISATION_SHOT = 12;
  
  /**
   * Equals the number of TYPE_REGULAR_ constants, whose values 0 to 4 come first.
   */
  public static final int POSSIBLE_BASIC_TYPE_COUNT = 5;
  
  /**
   * freezingHit switches a brick to frozen, and reset puts it back to regular.
   */
  public static final int STATUS_REGULAR = 0;
  public static final int STATUS_FROZEN = 1;
  
  /**
   * Pools.get builds a reflection-based pool, which creates bricks through the private no-argument
   * constructor below.
   */
  public static final Pool<Brick> POOL = Pools.get(Brick.class);
  
  public int type;
  public int status;
  
  /**
   * isDestroyed makes destroy() run only once per pool cycle.
   */
  public boolean isInitialized = false;
  public boolean isDestroyed = false;
  
  public BrickPhysic physic;
  public BrickRenderer renderer;
  public BrickEnhancerAuraRenderer enhancerAuraRenderer;
  public BrickAudio audio;
  /**
   * Stays null for the plain types 0-4, because the switch in initialize has no case for them.
   */
  public ABrickRole role;
  public GameState state;
  public BrickConstruct construct;
  
  /**
   * Null when the brick was destroyed by touching a dock, bumper or protection band.
   */
  public Player destroyedBy;
  public int maxDurability;
  public int currentDurability;
  
  /**
   * Integer grid cell inside the construct, held in a float vector; BrickConstruct multiplies it
   * by the brick pitch to get the local position.
   */
  public Vector2 constructIndex = new Vector2();
  
  /**
   * Counts the enhancer effects applied at once; only the changes between 0 and 1 affect
   * durability.
   */
  private int enhancedNum = 0;
  
  /**
   * Audio is created once here and reused across pool cycles; reset() only resets it.
   */
  private Brick() {
    this.status = STATUS_REGULAR;
    this.audio = new BrickAudio();
  }
  
  /**
   * Must be called before initialize(), which reads state.screen.camera and state.physic;
   * durability starts full.
   */
  public void set(GameState state, int maxDurability) {
    super.set(state.entities);
    this.state = state;
    
    this.audio.set(this);
    
    this.maxDurability = maxDurability;
    this.currentDurability = maxDurability;
  }
  
  public void set(GameState state, int maxDurability, BrickConstruct construct, int constructX, int constructY) {
    this.set(state, maxDurability);
    
    this.construct = construct;
    this.constructIndex.x = constructX;
    this.constructIndex.y = constructY;
  }

  /**
   * Nulls the references to pooled parts without freeing them, because onStopped() has already
   * returned them to their pools; super.reset() runs last.
   */
  @Override
  public void reset() {
    this.isInitialized = false;
    this.isDestroyed = false;
    
    this.constructIndex.set(0, 0);
    this.enhancedNum = 0;
    
    this.role = null;
    this.renderer = null;
    this.enhancerAuraRenderer = null;
    this.physic = null;
    this.construct = null;
    this.status = STATUS_REGULAR;
    
    this.audio.reset();
    
    super.reset();
  }
  
  /**
   * The pooled renderer gets both bricks and takes over the effect from there; the same applies to
   * the two methods below.
   */
  public void launchDurabilityIncreaserWrench(Brick targetBrick) {
    BrickDurabilityIncreaserWrenchRenderer wrenchRenderer = BrickDurabilityIncreaserWrenchRenderer.POOL.obtain();
    wrenchRenderer.set(this, targetBrick);
  }
  
  public void launchBrickLauncher(Brick targetBrick) {
    BrickLauncherProjectileRenderer projectileRenderer = BrickLauncherProjectileRenderer.POOL.obtain();
    projectileRenderer.set(this, targetBrick);
  }
  
  public void initiateCreatorVortex(boolean source) {
    BrickCreatorVortexRenderer vortexRenderer = BrickCreatorVortexRenderer.POOL.obtain();
    vortexRenderer.set(this, source);
  }
  
  public int getEnhancedNum() {
    return this.enhancedNum;
  }
  
  /**
   * Only the first enhancer (0 to 1) grants the bonus point. Example: a brick with durability 2
   * covered by two enhancers goes to 3 on the first and stays at 3 on the second.
   */
  public void increaseEnhanceNum() {
    this.enhancedNum++;
    
    if (this.enhancedNum == 1) {
      this.renderer.updateEnhancedEffect();
      
      this.increaseDurability();
    }
  }
  
  /**
   * When the last enhancer goes (1 to 0), the bonus point is taken back. Durability 3 becomes 2
   * through a normal hit. At durability 1 a hit would destroy the brick at once, so
   * autodestruction is started instead, unless it is already running.
   */
  public void decreaseEnhanceNum(Player player) {
    this.enhancedNum--;
    
    if (this.enhancedNum == 0) {
      this.renderer.updateEnhancedEffect();
      
      if (this.currentDurability > 1) {
        this.hit(player, false);
      } else if (!this.physic.isAutodestructionStarted()) {
        this.startAutodestruction(player);
      }
    }
  }
  
  /**
   * Renderer and physics body are placed at the given local position; TEMP_VEC3 and TEMP_VEC2 are
   * scratch vectors that the set() calls read right away.
   */
  public void initialize(int type, float startX, float startY) {
    this.isInitialized = true;
    this.type = type;
    
    this.renderer = BrickRenderer.POOL.obtain();
    this.renderer.set(this, state.screen.camera, TEMP_VEC3.set(startX, startY, 0));
    this.physic = BrickPhysic.POOL.obtain();
    this.physic.set(this, state.physic, TEMP_VEC2.set(startX, startY));
    
    // A role is chosen only for the special types; enhancers also get an aura renderer, which
    // setPosition, start, stop and onStopped must handle as well.
    switch (type) {
      case Brick.TYPE_DRIVE:
        this.role = DriveRole.POOL.obtain();
        ((DriveRole)this.role).set(this);
        break;
      case Brick.TYPE_BRICK_ENHANCER:
        this.role = BrickEnhancerRole.POOL.obtain();
        ((BrickEnhancerRole)this.role).set(this);
        
        this.enhancerAuraRenderer = BrickEnhancerAuraRenderer.POOL.obtain();
        this.enhancerAuraRenderer.set(this, TEMP_VEC3.set(startX, startY, 0));
        break;
      case Brick.TYPE_BRICK_CREATOR:
        this.role = BrickCreatorRole.POOL.obtain();
        ((BrickCreatorRole)this.role).set(this);
        break;
      case Brick.TYPE_BRICK_DURABILITY:
        this.role = BrickDurabilityRole.POOL.obtain();
        ((BrickDurabilityRole)this.role).set(this);
        break;
      case Brick.TYPE_BRICK_LAUNCHER:
        this.role = BrickLauncherRole.POOL.obtain();
        ((BrickLauncherRole)this.role).set(this);
        break;
      case Brick.TYPE_BALL_REBOUNDER:
        this.role = BallRebounderRole.POOL.obtain();
        ((BallRebounderRole)this.role).set(this);
        break;
      case Brick.TYPE_KILLING_SHOT:
        this.role = KillingShotRole.POOL.obtain();
        ((KillingShotRole)this.role).set(this);
        break;
      case Brick.TYPE_NEUTRALISATION_SHOT:
        this.role = NeutralisationShotRole.POOL.obtain();
        ((NeutralisationShotRole)this.role).set(this);
        break;
    }
    
  }
  
  public void setPosition(float startX, float startY) {
    this.renderer.setToTranslation(startX, startY, 0);
    
    if (this.type == Brick.TYPE_BRICK_ENHANCER) {
      this.enhancerAuraRenderer.setToTranslation(startX, startY, 0);
    }
    
    this.physic.setPosition(startX, startY);
  }
  
  /**
   * Score is maxDurability squared, tripled for a drive brick and doubled for a special brick, but
   * only when the brick belongs to a construct. Example: maxDurability 2 gives 4, a drive brick
   * gives 12 and a special brick gives 8.
   */
  public float getNominalScore() {
    float nominal = (float)Math.pow(this.maxDurability, 2);
    
    if (this.construct != null) {
      if (this.type == Brick.TYPE_DRIVE) {
        nominal *= 3.f;
      } else if (this.type > Brick.TYPE_DRIVE) {
        nominal *= 2.f;
      }
    }
    return nominal;
  }
  
  @Override
  public void update(float delta) {
    // The role updates before the base entity update.
    if (this.role != null) {
      this.role.update(delta);
    }
    
    super.update(delta);
  }
  
  /**
   * The identity contains() checks keep the lists free of duplicates, for example when createBrick
   * has already added the brick to construct.bricks. The role starts last, once the brick is
   * registered everywhere.
   */
  @Override
  public void start() {
    super.start();
    
    this.physic.start();
    this.renderer.start();
    
    if (this.type == Brick.TYPE_BRICK_ENHANCER) {
      this.enhancerAuraRenderer.start();
    }
    
    this.audio.start();
    
    if (!this.state.bricks.contains(this, true)) {
      this.state.bricks.add(this);
    }
    
    if (this.construct != null) {
      if (!this.construct.bricks.contains(this, true)) {
        this.construct.bricks.add(this);
      }
      
      if (this.type == Brick.TYPE_DRIVE && !this.construct.driveBricks.contains(this, true)) {
        this.construct.driveBricks.add(this);
      }
    }
    
    if (this.role != null) {
      this.role.start();
    }
  }
  
  /**
   * Teardown mirrors start(): the role stops first, then the parts, then the list removal.
   */
  @Override
  public void stop() {
    if (this.role != null) {
      this.role.stop();
    }
    
    this.renderer.stop();
    this.physic.stop();
    
    if (this.type == Brick.TYPE_BRICK_ENHANCER) {
      this.enhancerAuraRenderer.stop();
    }

    this.audio.stop();
    
    this.state.bricks.removeValue(this, true);
    
    if (this.construct != null) {
      this.construct.bricks.removeValue(this, true);
      if (this.type == Brick.TYPE_DRIVE) {
        this.construct.driveBricks.removeValue(this, true);
      }
    }
    
    super.stop();
  }
  
  /**
   * Detachable only once the renderer and, for enhancers, the aura have stopped and the physics
   * body has been destroyed.
   */
  @Override
  public boolean canBeDetached() {
    return (this.type != Brick.TYPE_BRICK_ENHANCER || !this.enhancerAuraRenderer.started)
            && !this.renderer.started && this.physic.destroyed;
  }
  
  /**
   * The role is freed into the pool of its concrete class, so this switch must match the one in
   * initialize(). Plain types skip it because they have no role. The brick itself goes back to
   * POOL last.
   */
  @Override
  public void onStopped() {
    switch (this.type) {
      case Brick.TYPE_DRIVE:
        DriveRole.POOL.free((DriveRole)this.role);
        break;
      case Brick.TYPE_BRICK_ENHANCER:
        BrickEnhancerRole.POOL.free((BrickEnhancerRole)this.role);
        BrickEnhancerAuraRenderer.POOL.free(this.enhancerAuraRenderer);
        break;
      case Brick.TYPE_BRICK_CREATOR:
        BrickCreatorRole.POOL.free((BrickCreatorRole)this.role);
        break;
      case Brick.TYPE_BRICK_DURABILITY:
        BrickDurabilityRole.POOL.free((BrickDurabilityRole)this.role);
        break;
      case Brick.TYPE_BRICK_LAUNCHER:
        BrickLauncherRole.POOL.free((BrickLauncherRole)this.role);
        break;
      case Brick.TYPE_BALL_REBOUNDER:
        BallRebounderRole.POOL.free((BallRebounderRole)this.role);
        break;
      case Brick.TYPE_KILLING_SHOT:
        KillingShotRole.POOL.free((KillingShotRole)this.role);
        break;
      case Brick.TYPE_NEUTRALISATION_SHOT:
        NeutralisationShotRole.POOL.free((NeutralisationShotRole)this.role);
        break;
    }
    
    BrickRenderer.POOL.free(this.renderer);
    BrickPhysic.POOL.free(this.physic);
    
    POOL.free(this);
  }
  
  /**
   * A first freezing hit adds one durability point and the frozen overlay. A freezing hit on an
   * already frozen brick counts as a normal hit. Example: durability 1 becomes 2 when frozen, and
   * the next freezing hit brings it back to 1.
   */
  public void freezingHit(Player player) {
    if (this.status == Brick.STATUS_FROZEN) {
      this.hit(player, false);
      return;
    }
    
    this.audio.onFreezingHit();
    
    this.status = Brick.STATUS_FROZEN;
    this.currentDurability++;
    
    this.renderer.setOverlay(BrickRenderer.OVERLAY_FROZEN);
    
    // Only player-caused freezes count, and they are credited to the state's current player.
    if (player != null) {
      this.state.currentPlayer.achievementHelper.onBrickFrozen();
    }
  }
  
  /**
   * Reacts to what the brick touched, according to the fixture's user data.
   */
  public void beginContact(Contact contact, Fixture fixture) {
    if (fixture == null || fixture.getUserData() == null) {
      return;
    }
    
    // Exact class comparison, so subclasses of Dock or Bumper do not match; a bumper damages the
    // dock it belongs to. The brick is destroyed with no player credit.
    if (fixture.getUserData().getClass() == Dock.class || fixture.getUserData().getClass() == Bumper.class) {
      Dock dock;
      if (fixture.getUserData().getClass() == Dock.class) {
        dock = (Dock)fixture.getUserData();
      } else {
        dock = ((Bumper)fixture.getUserData()).dock;
      }
      dock.hit(Player.LIFE_CHANGE_HIT_BY_BRICK);
      this.destroy(null);
    }
    if (fixture.getUserData() instanceof ProtectionBand) {
      this.destroy(null);
    }
    // The shield only reports to achievements and does not damage the brick.
    if (fixture.getUserData() instanceof DockProtectionShield) {
      DockProtectionShield shield = (DockProtectionShield)fixture.getUserData();
      shield.dock.owner.achievementHelper.onBrickHitProtectionShield(shield, this);
    }
  }
  
  /**
   * Example: durability 3 goes 3, 2, 1, 0, and the fourth hit destroys the brick; instaKill jumps
   * straight to 0.
   */
  public void hit(Player player, boolean instaKill) {
    if (player != null) {
      player.lastBrickDamagedTime = player.time;
    }
    
    if (instaKill) {
      this.currentDurability = 0;
    } else {
      this.currentDurability--;
    }
    if (this.currentDurability == 0) {
      this.destroy(player);
    } else {
      this.audio.onHit();
      this.renderer.updateOverlay();
    }
  }
  
  /**
   * There is no upper limit here.
   */
  public void increaseDurability() {
    this.currentDurability++;

    this.renderer.updateOverlay();
  }
  
  /**
   * Detaches the brick from its construct: its joints are marked for destruction, gravity is
   * turned on, and the construct's size is re-estimated later.
   */
  public void launch() {
    this.audio.onBrickLaunched();
    
    this.physic.destroyJoints = true;
    this.setGravityEnabled(true);
    
    this.physic.isConnectedToConstruct = false;
    
    if (this.construct != null) {
      this.construct.planRecalculateDimensions();
    }
  }
  
  /**
   * The pre-destroy achievement hook runs before any state changes, while the brick is still
   * intact.
   */
  public void destroy(Player player) {
    if (this.isDestroyed) {
      return;
    }
    
    this.state.currentPlayer.achievementHelper.onBeforeBrickDestroyed(this, player);
    
    this.isDestroyed = true;
    this.destroyedBy = player;
    
    this.currentDurability = 0;
    
    // stop() removes the brick from construct.bricks, so the emptiness check below sees the
    // construct's last brick leave.
    this.stop();
    
    if (this.type == Brick.TYPE_BRICK_ENHANCER) {
      this.enhancerAuraRenderer.onDestroy();
    }
    
    this.renderer.onDestroy();
    
    this.state.mode.onBrickDestroyed(this, player);
    
    if (this.construct != null) {
      this.construct.physic.planDisconnectedCheck(player);
      this.construct.planRecalculateDimensions();
    }
    
    
    if (this.type == Brick.TYPE_DRIVE) {
      this.audio.onMotorExplode();
    } else {
      this.audio.onExplode();
    }
    
    if (player != null) {
      player.bricksDestroyed++;
    }
    
    // Removing the last brick ends the construct; the multiplier bonus applies only when a player
    // caused it.
    if (this.construct != null && this.construct.bricks.size == 0) {
      if (player != null) {
        player.changeMultiplier(Player.MULTIPLIER_CHANGE_CONSTRUCT_DESTROYED);
      }
      
      this.construct.stop();
      
      this.state.mode.onConstructDestroyed(this.construct, player);
      this.state.currentPlayer.achievementHelper.onAfterConstructDestroyed(player);
    }
    
    this.state.currentPlayer.achievementHelper.onAfterBrickDestroyed(this);
  }
  
  public void setGravityEnabled(boolean enabled) {
    this.physic.setGravityEnabled(enabled);
  }
  
  public void startAutodestruction(Player player) {
    this.physic.startAutodestruction(player);
  }
}
