/*
 * Builds and drives the Box2D body for an asteroid: a bullet-mode dynamic circle without gravity,
 * whose radius is scaled by the entity. The body is not created in set. update creates it on the
 * first frame with the create flag set, then applies the stored start velocity once. On every
 * frame it keeps the speed at or above a floor and destroys the entity once the body leaves a box
 * derived from GridPhysic. reset clears the entity and the velocity flag so the object can be
 * bound again.
 */
package com.telravel.ephemeral.game.entity.physic;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.telravel.ephemeral.common.entity.physic.AEntity2DPhysic;
import com.telravel.ephemeral.game.GamePhysic;
import com.telravel.ephemeral.game.entity.Asteroid;

public class AsteroidPhysic extends AEntity2DPhysic {
    /**
     * These definitions are shared by every asteroid and overwritten in each createBodies, so any
     * field that call relies on has to be assigned there each time.
     */
    private static final BodyDef TEMP_BODY_DEF = new BodyDef();
    private static final FixtureDef TEMP_FIXTURE_DEF = new FixtureDef();

    public static final float RADIUS = 1.138f;
    private static final float DENSITY = 30f;
    private static final float RESTITUTION = 0.3f;
    private static final float FRICTION = 1f;
    private static final float LINEAR_DAMPING = 0;
    private static final float ANGULAR_DAMPING = 0;
    /**
     * The horizontal limits reach 1.5 grid half-widths on each side of the grid centre, pulled
     * inward by 1.2 radii.
     */
    public static final float MIN_X = GridPhysic.POSITION.x - GridPhysic.HALFDIMS.x * 1.5f + AsteroidPhysic.RADIUS * 1.2f;
    public static final float MAX_X = GridPhysic.POSITION.x + GridPhysic.HALFDIMS.x * 1.5f - AsteroidPhysic.RADIUS * 1.2f;
    /**
     * The upper limit sits two grid half-heights above the grid centre plus 20 units; the lower
     * limit is a fixed -5.
     */
    public static final float MAX_Y = GridPhysic.POSITION.y + GridPhysic.HALFDIMS.y * 2f + 20f;
    public static final float MIN_Y = -5f;
    private static final float VELOCITY_MIN_ABSOLUTE = 10f;

    private Asteroid entity;

    private Vector2 linearVelocity = new Vector2();
    /**
     * Becomes true after the stored velocity has been applied, so the start velocity is set only
     * once and physics then takes over.
     */
    private boolean linearVelocitySet = false;

    public void set(Asteroid entity, GamePhysic gamePhysic, Vector2 startPosition, Vector2 linearVelocity) {
        super.set(gamePhysic, startPosition);
        this.entity = entity;
        this.linearVelocity.set(linearVelocity);
        // Cleared so the new start velocity is applied once the new body exists.
        this.linearVelocitySet = false;
    }

    @Override
    public void reset() {
        entity = null;
        linearVelocitySet = false;

        super.reset();
    }

    @Override
    public void createBodies() {
        super.createBodies();

        BodyDef bodyDef = TEMP_BODY_DEF;
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // Bullet mode enables continuous collision detection, so a fast asteroid does not tunnel
        // through thin bodies between steps.
        bodyDef.bullet = true;
        bodyDef.position.set(position);
        mainBody = worldPhysic.world.createBody(bodyDef);
        mainBody.setGravityScale(0f);
        mainBody.setLinearDamping(LINEAR_DAMPING);
        mainBody.setAngularDamping(ANGULAR_DAMPING);

        //Main body
        CircleShape circleShape = new CircleShape();
        // For example, a scale of 2 gives a radius of 2.276.
        circleShape.setRadius(RADIUS * entity.scale);

        FixtureDef fixtureDef = TEMP_FIXTURE_DEF;
        fixtureDef.shape = circleShape;
        fixtureDef.density = DENSITY;
        fixtureDef.restitution = RESTITUTION;
        fixtureDef.friction = FRICTION;

        // collision category and mask bits
        fixtureDef.filter.categoryBits = 8;
        // Mask 267 contains bit 8, the asteroid's own category, so asteroids collide with one
        // another.
        fixtureDef.filter.maskBits = 267;

        Fixture fixture = mainBody.createFixture(fixtureDef);
        fixture.setUserData(entity);

        // Box2D copies the shape into the fixture, so the native shape can be freed right away.
        circleShape.dispose();
        mainBody.setUserData(entity);

        // Prevents update from building a second body on the next frame.
        create = false;
    }

    private void setLinearVelocity() {
        if (created && !linearVelocitySet) {
            // Applied on the first update after creation, because in set no body exists yet to
            // receive the velocity.
            mainBody.setLinearVelocity(linearVelocity);
            linearVelocitySet = true;
        }
    }

    private void checkOutOfBounds() {
        if (created) {
            if (mainBody.getPosition().x < MIN_X || mainBody.getPosition().x > MAX_X || mainBody.getPosition().y > MAX_Y || mainBody.getPosition().y < MIN_Y) {
                // Destroys the entity once the body's centre leaves the bounds on any side.
                entity.destroy(null);
            }
        }
    }

    private void checkLinearVelocity() {
        if (created) {
            float velocity = TEMP_VEC2.set(mainBody.getLinearVelocity()).len();
            if (velocity < VELOCITY_MIN_ABSOLUTE) {
                // Raises the speed to exactly 10 while keeping the direction: (3, 4), length 5,
                // becomes (6, 8).
                mainBody.setLinearVelocity(TEMP_VEC2.nor().scl(VELOCITY_MIN_ABSOLUTE));
            }
        }
    }

    @Override
    public void update(float delta) {
        if (create) {
            createBodies();
        }
        if (transform) {
            transform();
        }
        setLinearVelocity();
        checkLinearVelocity();
        if (destroy) {
            destroyBodies();
        }
        checkOutOfBounds();
    }
}
