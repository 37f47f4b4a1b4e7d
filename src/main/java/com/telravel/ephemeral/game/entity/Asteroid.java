/*
 * A pooled hazard entity made of renderer, physics and audio parts that are set, started, stopped
 * and reset together. set must be called before start; start runs the base class first and stop
 * runs it last. beginContact dispatches on the exact class of the collider's user data: docks and
 * bumpers cost the dock a life, balls and shields credit a player, grids and protection bands just
 * remove the asteroid, and bricks are hit while the asteroid survives. Once the renderer has
 * finished and the physics body is destroyed, the entity can be detached and onStopped returns it
 * to POOL.
 */
package com.telravel.ephemeral.game.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.audio.AsteroidAudio;
import com.telravel.ephemeral.game.entity.physic.AsteroidPhysic;
import com.telravel.ephemeral.game.entity.renderer.AsteroidRenderer;

public class Asteroid extends AEntity {
    public static final float VELOCITY_MIN = 25.0f;
    public static final float VELOCITY_MAX = 40.0f;
    public static final float SCALE_MIN = 0.6f;
    public static final float SCALE_MAX = 1.2f;
    private static final int SCORE = 100;

    public static final Pool<Asteroid> POOL = Pools.get(Asteroid.class);

    public GameState state;
    public AsteroidRenderer renderer;
    public AsteroidPhysic physic;
    public AsteroidAudio audio;

    public float scale;
    /**
     * Guards destroy and beginContact so a second hit in the same step does nothing; reset clears
     * it so a pooled instance can be destroyed again.
     */
    private boolean isDestroyed = false;

    /**
     * The parts are created once per pooled instance and reused; set rebinds them to the new state
     * and spawn position.
     */
    private Asteroid() {
        renderer = new AsteroidRenderer();
        physic = new AsteroidPhysic();
        audio = new AsteroidAudio();
    }

    public void set(GameState state, float scale, float posX, float posY, Vector2 linearVector) {
        super.set(state.entities);
        this.state = state;
        this.scale = scale;

        renderer.set(this, TEMP_VEC3.set(posX, posY, 0));
        physic.set(this, state.physic, TEMP_VEC2.set(posX, posY), linearVector);
        audio.set(this);
    }

    @Override
    public void reset() {
        // Parts are reset before the base entity, mirroring stop, which also handles parts first.
        isDestroyed = false;
        physic.reset();
        renderer.reset();
        audio.reset();
        super.reset();
    }

    @Override
    public void start() {
        super.start();

        physic.start();
        renderer.start();
        audio.start();
    }

    @Override
    public void stop() {
        renderer.stop();
        physic.stop();
        audio.stop();
        super.stop();
    }

    /**
     * A null player means no reward; otherwise the player gains the multiplier change and 100
     * points shown at the asteroid's position.
     */
    public void destroy(Player player) {
        if (isDestroyed) return;

        audio.onDestroy();

        if (player != null) {
            player.changeMultiplier(Player.MULTIPLIER_CHANGE_ASTEROID_DESTROYED);
            player.changeScore(SCORE, physic.getPosition());
        }

        // The flag is set before stop so contacts raised while the body is torn down are ignored.
        isDestroyed = true;
        stop();

        renderer.onDestroy();

        // Runs even when player is null, passing that null to the current player's achievement
        // helper.
        state.currentPlayer.achievementHelper.onAsteroidDestroyed(player);
    }

    public void beginContact(Contact contact, Fixture collider) {
        if (isDestroyed) return;
        if (collider == null) return;
        if (collider.getUserData() == null) return;

        // Exact class comparison, so subclasses of these types do not match here; a bumper hit is
        // charged to the dock it belongs to.
        if (collider.getUserData().getClass() == Dock.class || collider.getUserData().getClass() == Bumper.class) {
            Dock dock;
            if (collider.getUserData().getClass() == Dock.class) {
                dock = (Dock) collider.getUserData();
            } else {
                Bumper bumper = (Bumper) collider.getUserData();
                dock = bumper.dock;
            }
            dock.hit(Player.LIFE_CHANGE_HIT_BY_ASTEROID);
            destroy(null);
        }
        // Bricks take an ownerless hit but the asteroid keeps going.
        if (collider.getUserData().getClass() == Brick.class) {
            Brick brick = (Brick) collider.getUserData();
            brick.hit(null, false);
        }
        if (collider.getUserData().getClass() == Grid.class) {
            destroy(null);
        }
        // Only a launched ball destroys the asteroid and credits its owner, but the owner's
        // multiplier-reset flag is cleared either way.
        if (collider.getUserData().getClass() == Ball.class) {
            Ball ball = (Ball) collider.getUserData();
            if (ball.isLaunched) destroy(ball.owner);
            ball.owner.resetMultiplierInRebound = false;
        }
        if (collider.getUserData().getClass() == DockProtectionShield.class) {
            DockProtectionShield shield = (DockProtectionShield) collider.getUserData();
            destroy(shield.dock.owner);
        }
        if (collider.getUserData().getClass() == ProtectionBand.class) {
            destroy(null);
        }
    }

    @Override
    public boolean canBeDetached() {
        // Detaching waits for the destroy visuals to end and the physics body to be gone.
        return !renderer.started && physic.destroyed;
    }

    @Override
    public void onStopped() {
        POOL.free(this);
    }
}
