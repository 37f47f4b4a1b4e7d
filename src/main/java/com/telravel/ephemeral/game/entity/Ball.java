/*
 * A pooled ball entity with renderer, physics and audio parts; its renderer comes from the
 * BallChildRenderer pool when it has an extension parent and from the BallRenderer pool otherwise,
 * and reset frees it to that same pool. Modifiers are a set of integer ids without duplicates;
 * adding or removing one notifies the renderer, and the enlarged modifier schedules a physics
 * change. A temporary ghost state, kept apart from the modifiers, is recomputed each update from
 * the ball's speed. preContactSolve lets ghosts pass through bricks, power holders, asteroids and
 * projectiles, while beginContact applies hits, rebounds and extension-ball spawning. start adds
 * the ball to state.balls and stop removes it from there and from the owner's glued balls.
 */
package com.telravel.ephemeral.game.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.audio.BallAudio;
import com.telravel.ephemeral.game.entity.physic.BallPhysic;
import com.telravel.ephemeral.game.entity.renderer.BallChildRenderer;
import com.telravel.ephemeral.game.entity.renderer.BallRenderer;
import com.telravel.ephemeral.game.entity.renderer.BrickRenderer;
import com.telravel.ephemeral.game.entity.renderer.IBallRenderer;

public class Ball extends AEntity {
    /**
     * Speed ratio over the owner's regular ball speed at or above which the ball turns temporarily
     * ghost; with a regular speed of 30 that starts at 37.5.
     */
    public static final float TEMP_GHOST_BALL_SPEED = 1.25f;
    public static final int MODIFIER_GHOST = 1;
    public static final int MODIFIER_EXTENSION_BALLS = 2;
    public static final int MODIFIER_UNPREDICTABLE = 3;
    public static final int MODIFIER_UNPREDICTABLE_COMBO = 4;
    public static final int MODIFIER_FREEZING = 5;
    public static final int MODIFIER_ENLARGED = 6;
    public static final int MODIFIER_SPEED_UP = 7;
    public static final int MODIFIER_SPEED_DOWN = 8;
    public static final int MODIFIER_SPEED_UP_COMBO = 9;
    public static final int MODIFIER_SPEED_DOWN_COMBO = 10;
    public static final int MODIFIER_GRAVITY = 11;
    public static final int MODIFIER_GRAVITY_COMBO = 12;

    public static final float BASE_SPEED = 30f;
    public static final float EXTENSION_BALL_DURATION = 0.75f;
    /**
     * Minimum seconds between two extension balls; addModifier resets the timer, so the first one
     * waits at least 0.25 s after the modifier is gained.
     */
    private static final float EXTENSION_BALL_MIN_INTERVAL = 0.25F;

    public static final Pool<Ball> POOL = Pools.get(Ball.class);

    public GameState state;
    public IBallRenderer renderer;
    public BallPhysic physic;
    public BallAudio audio;

    /**
     * Null by default and after reset, but stop and most contact paths dereference it, so it must
     * be assigned before the ball starts.
     */
    public Player owner = null;
    /**
     * While false, beginContact and endContact ignore every collision and timeSinceLaunched does
     * not advance.
     */
    public boolean isLaunched = true;
    public float timeSinceLaunched = 0f;

    public Ball extensionBallParent;
    public boolean isExtensionBall;
    /**
     * Advances only while the extension-balls modifier is held.
     */
    private float lastExtensionBallAgo;

    /**
     * Set from speed, not stored in modifiers, so hasModifier(MODIFIER_GHOST) does not see it.
     */
    private boolean tempGhost = false;
    public boolean isDestroyed = false;
    /**
     * Boxed ids compared with contains(..., false), which uses equals, so values match by number
     * rather than by identity.
     */
    private Array<Integer> modifiers;

    private Ball() {
        modifiers = new Array<>();

        physic = new BallPhysic();
        audio = new BallAudio();
    }

    public void set(GameState state, float startX, float startY, Vector2 linearVelocity, Ball extensionParent) {
        super.set(state.entities);
        this.state = state;

        // This flag picks the renderer pool here and again in reset, so it must stay unchanged
        // between set and reset.
        isExtensionBall = extensionParent != null;
        this.extensionBallParent = extensionParent;
        if (isExtensionBall) {
            this.renderer = BallChildRenderer.POOL.obtain();
        } else {
            this.renderer = BallRenderer.POOL.obtain();
        }

        renderer.set(this, state.screen.camera, TEMP_VEC3.set(startX, startY, 0));
        physic.set(this, state.physic, TEMP_VEC2.set(startX, startY), linearVelocity);
        audio.set(this);

        // Extension balls are always ghosts, which also stops them from spawning further extension
        // balls.
        if (isExtensionBall) {
            addModifier(MODIFIER_GHOST);
        }
    }

    /**
     * Spawns a standalone ball at rest with no extension parent.
     */
    public void set(GameState state, float startX, float startY) {
        this.set(state, startX, startY, Vector2.Zero, null);
    }

    @Override
    public void reset() {
        // The renderer is freed before isExtensionBall is cleared, since the flag decides which
        // pool and cast apply.
        if (isExtensionBall) {
            BallChildRenderer.POOL.free((BallChildRenderer) renderer);
        } else {
            BallRenderer.POOL.free((BallRenderer) renderer);
        }

        owner = null;
        isLaunched = true;
        timeSinceLaunched = 0f;
        tempGhost = false;
        isDestroyed = false;
        extensionBallParent = null;
        isExtensionBall = false;
        modifiers.clear();
        physic.reset();
        audio.reset();
        super.reset();
    }

    /**
     * Ignored once destroyed or when the id is already present, so repeated adds trigger no extra
     * side effects.
     */
    public void addModifier(int modifier) {
        if (isDestroyed) return;
        if (modifiers.contains(modifier, false)) return;

        modifiers.add(modifier);

        switch (modifier) {
            case MODIFIER_EXTENSION_BALLS:
                lastExtensionBallAgo = 0f;
                break;
            case MODIFIER_ENLARGED:
                physic.planModifierChange();
                break;
        }

        renderer.onModifierAdded(modifier);
    }

    /**
     * Like addModifier, a no-op when destroyed or absent, so the renderer is notified only on a
     * real change.
     */
    public void removeModifier(int modifier) {
        if (isDestroyed) return;
        if (!modifiers.contains(modifier, false)) return;

        modifiers.removeValue(modifier, false);

        switch (modifier) {
            case MODIFIER_ENLARGED:
                physic.planModifierChange();
                break;
        }

        renderer.onModifierRemoved(modifier);
    }

    /**
     * Returns the live list, so callers see and can alter the ball's own modifiers.
     */
    public final Array<Integer> getModifiers() {
        return modifiers;
    }

    public boolean hasNoModifiers() {
        return modifiers.size == 0;
    }

    public boolean hasModifier(int modifier) {
        return modifiers.contains(modifier, false);
    }

    /**
     * Turning the temporary state off hides the ghost look only when the permanent ghost modifier
     * is absent, so extension balls keep it.
     */
    public void setTempGhostBall(boolean tempGhostBall) {
        tempGhost = tempGhostBall;
        if (tempGhostBall) {
            renderer.onModifierAdded(MODIFIER_GHOST);
        } else if (!hasModifier(MODIFIER_GHOST)) {
            renderer.onModifierRemoved(MODIFIER_GHOST);
        }
    }

    public boolean isTempGhostBall() {
        return tempGhost;
    }

    @Override
    public void start() {
        super.start();

        physic.start();
        renderer.start();
        audio.start();
        state.balls.add(this);
    }

    /**
     * Guarded against repeat calls; triggersModeEvent decides whether the game mode hears of the
     * loss.
     */
    public void destroy(boolean triggersModeEvent) {
        if (isDestroyed) return;

        audio.onDestruction();

        isDestroyed = true;
        stop();

        renderer.startDestroyEffect();

        if (triggersModeEvent) state.mode.onBallDestroyed(this);
    }

    /**
     * Removal is by identity in both lists; owner must be non-null here.
     */
    @Override
    public void stop() {
        renderer.stop();
        physic.stop();
        audio.stop();
        state.balls.removeValue(this, true);
        owner.dock.bumper.gluedBalls.removeValue(this, true);
        super.stop();
    }

    /**
     * Refused for permanent or temporary ghosts and within the minimum interval; the new ball
     * starts at this ball's position with its current velocity and the same owner.
     */
    public void launchExtensionBall() {
        if (hasModifier(MODIFIER_GHOST)) return;
        if (isTempGhostBall()) return;
        if (lastExtensionBallAgo < EXTENSION_BALL_MIN_INTERVAL) return;

        lastExtensionBallAgo = 0f;
        Ball eb = POOL.obtain();
        eb.set(
                state,
                physic.mainBody.getPosition().x,
                physic.mainBody.getPosition().y,
                physic.getLinearVelocity(),
                this
        );
        eb.owner = owner;
        eb.start();
    }

    /**
     * The hit effect and the unpredictable random turn run for any contact, even one without a
     * collider; the random turn is skipped for any ghost state.
     */
    public void beginContact(Contact contact, Fixture collider) {
        if (!isLaunched) return;

        renderer.emitHitEffect();
        if (!isTempGhostBall()) {
            if (!modifiers.contains(MODIFIER_GHOST, false)) {
                if (modifiers.contains(MODIFIER_UNPREDICTABLE, false)) {
                    physic.adjustDirectionRandomly();
                }
            }
        }

        if (collider == null) return;
        if (collider.getUserData() == null) return;

        if (collider.getUserData() instanceof Grid) {
            // category bit 4 marks the horizontal (top) grid band
            if ((collider.getFilterData().categoryBits & 4) == 4) {
                owner.achievementHelper.onBallHitHorizontalGridBand(this);
                owner.topBandHitInRebound = true;
            }
            audio.onBorderHit();
        }
        if (collider.getUserData() instanceof Bumper) {
            audio.onBumperHit();
            Bumper bumper = (Bumper) collider.getUserData();
            // Bumpers eject on contact only when automatic ejection is enabled in input.
            if (state.screen.input.autoBumperEject) {
                bumper.eject();
            }

            // A bumper rebound resets the owner's in-row count and counts as a rebound.
            owner.setInRow(0);
            owner.onBallRebound();
            owner.achievementHelper.onBumperHitBall(bumper, this);
        }
        // The freezing modifier swaps a normal hit for a freezing hit; the unpredictable combo
        // sends that hit to a random brick from state.bricks instead of the touched one, while the
        // achievement helper still receives the touched brick.
        if (collider.getUserData() instanceof Brick) {
            Brick brick = (Brick) collider.getUserData();
            if (modifiers.contains(MODIFIER_FREEZING, false)) {
                if (hasModifier(MODIFIER_UNPREDICTABLE_COMBO)) {
                    Brick someBrick = state.bricks.random();
                    someBrick.freezingHit(owner);
                    someBrick.renderer.emitEffect(BrickRenderer.EFFECT_UNPREDICTABLE_BALL_COMBO_HIT);
                } else {
                    brick.freezingHit(owner);
                }
            } else {
                if (hasModifier(MODIFIER_UNPREDICTABLE_COMBO)) {
                    Brick someBrick = state.bricks.random();
                    someBrick.hit(owner, false);
                    someBrick.renderer.emitEffect(BrickRenderer.EFFECT_UNPREDICTABLE_BALL_COMBO_HIT);
                } else {
                    brick.hit(owner, false);
                }
            }
            // Only non-extension balls spawn extension balls, and only when hitting a brick.
            if (hasModifier(MODIFIER_EXTENSION_BALLS) && !isExtensionBall) {
                launchExtensionBall();
            }

            owner.resetMultiplierInRebound = false;
            owner.achievementHelper.onBallHitBrick(this, brick);
        }
        if (collider.getUserData() instanceof ProtectionBand) {
            ProtectionBand band = (ProtectionBand) collider.getUserData();
            band.hitByBall(this);
        }
    }

    /**
     * Leaving a grid band lets the physics part correct the ball's direction.
     */
    public void endContact(Contact contact, Fixture collider) {
        if (!isLaunched) return;
        if (collider == null) return;
        if (collider.getUserData() == null) return;

        if (collider.getUserData() instanceof Grid) {
            physic.adjustDirection();
        }
    }

    /**
     * Disabling the contact before solving lets ghost balls pass through these four kinds of body
     * without bouncing; grids and bumpers still collide.
     */
    public void preContactSolve(Contact contact, Fixture collider) {
        if (collider.getUserData() instanceof Brick) {
            if (modifiers.contains(MODIFIER_GHOST, false) || isTempGhostBall()) contact.setEnabled(false);
        }
        if (collider.getUserData() instanceof PowerHolder) {
            if (modifiers.contains(MODIFIER_GHOST, false) || isTempGhostBall()) contact.setEnabled(false);
        }
        if (collider.getUserData() instanceof Asteroid) {
            if (modifiers.contains(MODIFIER_GHOST, false) || isTempGhostBall()) contact.setEnabled(false);
        }
        if (collider.getUserData() instanceof Projectile) {
            if (modifiers.contains(MODIFIER_GHOST, false) || isTempGhostBall()) contact.setEnabled(false);
        }
    }

    /**
     * Each new ball starts at rest at this ball's position, receives the owner and each modifier
     * through addModifier, and gets its motion from a planned random impulse; this ball stays in
     * play. For example, splitsQuantity 2 adds two balls, making three.
     */
    public void split(int splitsQuantity) {
        renderer.onBallSplit();
        for (int i = 0; i < splitsQuantity; i++) {
            Ball ball = POOL.obtain();
            ball.set(
                    state,
                    physic.getPosition().x,
                    physic.getPosition().y,
                    Vector2.Zero,
                    null
            );

            ball.owner = owner;
            for (int j = 0; j < modifiers.size; j++) {
                ball.addModifier(modifiers.get(j));
            }
            ball.start();
            ball.physic.planRandomImpulse();
        }
    }

    public void onBallSpeedModificationComboStarted()
    {
        renderer.startBallSpeedModificationComboEffect();
    }

    public void onBallSpeedModificationComboStopped()
    {
        renderer.stopBallSpeedModificationComboEffect();
    }

    /**
     * Skipped once destroyed, before the physics body exists, and for extension balls; for
     * example, speed 36 over a regular speed of 30 gives 1.2, below 1.25, so the ghost state is
     * turned off.
     */
    private void checkTempGhostBallSpeed() {
        if (isDestroyed) return;
        if (!physic.created) return;
        if (isExtensionBall) return;

        float speed = physic.getLinearVelocity().len();
        float ratio = speed / owner.getRegularBallSpeed();
        if (ratio >= TEMP_GHOST_BALL_SPEED) {
            if (!tempGhost) {
                setTempGhostBall(true);
            }
        } else {
            if (tempGhost) {
                setTempGhostBall(false);
            }
        }
    }

    /**
     * The launch timer, the ghost check and the extension-ball timer run before the base update.
     */
    @Override
    public void update(float delta) {
        if (isLaunched) {
            timeSinceLaunched += delta;
        }

        checkTempGhostBallSpeed();

        if (hasModifier(MODIFIER_EXTENSION_BALLS)) {
            lastExtensionBallAgo += delta;
        }

        super.update(delta);
    }

    /**
     * Detaching waits for the renderer to stop and the physics body to be destroyed.
     */
    @Override
    public boolean canBeDetached() {
        return !renderer.isStarted() && physic.destroyed;
    }

    @Override
    public void onStopped() {
        POOL.free(this);
    }

    /**
     * Only non-extension balls hold a BallRenderer, so the cast is limited to them.
     */
    public void onIceBallComboActivated() {
        if (!isExtensionBall) {
            ((BallRenderer) renderer).onIceBallComboActivated();
        }
    }
}
