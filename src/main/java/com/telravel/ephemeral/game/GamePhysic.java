/*
 * Owns the game's 2D physics world settings and routes the world's contact callbacks to the
 * entities involved. For each contact, beginContact, preSolve and endContact test fixture A and
 * then fixture B against the entity classes. They cast the matching fixture's user data to that
 * entity and pass it the other fixture, so each side of a pair is handled separately, and two
 * entities touching both get notified. Gravity changes go to both the inherited gravity vector and
 * the world. getGravity reads back from the world.
 */
package com.telravel.ephemeral.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.telravel.ephemeral.BodyEditorLoader;
import com.telravel.ephemeral.common.AWorld2DPhysic;
import com.telravel.ephemeral.game.entity.Asteroid;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.PowerHolder;
import com.telravel.ephemeral.game.entity.Projectile;

public class GamePhysic extends AWorld2DPhysic {

    private GameState state;

    public BodyEditorLoader bodyEditorLoader;

    public GamePhysic(GameState state){
        super();

        this.state = state;

        // Rigid body shape definitions are loaded from this JSON asset so that entity bodies can
        // be built from them.
        bodyEditorLoader = new BodyEditorLoader(Gdx.files.internal("rigid_bodies/rigid_bodies.json"));
    }

    public void setGravity(float x, float y){
        // Keeps the inherited vector and the world's gravity in step.
        gravity.set(x, y);
        world.setGravity(gravity);
    }

    public void resetGravity(){
        // Restores the base class's regular gravitation.
        setGravity(REGULAR_GRAVITATION.x, REGULAR_GRAVITATION.y);
    }

    public Vector2 getGravity(){
        return world.getGravity();
    }

    @Override
    public void beginContact(Contact contact) {
        // Balls, power holders, asteroids and projectiles skip contacts with a sensor fixture, so
        // sensors never trigger their collision logic.
        if(isFixtureOfClass(contact.getFixtureA(), Ball.class)) {
            if(!contact.getFixtureB().isSensor()) {
                Ball ball = (Ball) contact.getFixtureA().getUserData();
                ball.beginContact(contact, contact.getFixtureB());
            }
        }

        if(isFixtureOfClass(contact.getFixtureA(), PowerHolder.class)){
            if(!contact.getFixtureB().isSensor()) {
                PowerHolder power = (PowerHolder) contact.getFixtureA().getUserData();
                power.beginContact(contact, contact.getFixtureB());
            }
        }

        // A brick gets a collision only when neither fixture is a sensor. When its own fixture is
        // the sensor, its role is told that the other fixture entered, whether or not that fixture
        // is also a sensor.
        if(isFixtureOfClass(contact.getFixtureA(), Brick.class)){
            Brick brick = (Brick) contact.getFixtureA().getUserData();

            if(!contact.getFixtureA().isSensor() && !contact.getFixtureB().isSensor())
                brick.beginContact(contact, contact.getFixtureB());
            if(contact.getFixtureA().isSensor()){
                brick.role.onFixtureEnterSensor(contact.getFixtureB());
            }
        }

        if(isFixtureOfClass(contact.getFixtureA(), Asteroid.class)){
            if(!contact.getFixtureB().isSensor()) {
                Asteroid asteroid = (Asteroid) contact.getFixtureA().getUserData();
                asteroid.beginContact(contact, contact.getFixtureB());
            }
        }

        if(isFixtureOfClass(contact.getFixtureA(), Projectile.class)){
            if(!contact.getFixtureB().isSensor()) {
                Projectile projectile = (Projectile) contact.getFixtureA().getUserData();
                projectile.beginContact(contact, contact.getFixtureB());
            }
        }

        // Mirror pass with the roles swapped, covering entities that sit on fixture B.
        if(isFixtureOfClass(contact.getFixtureB(), Ball.class)) {
            if(!contact.getFixtureA().isSensor()) {
                Ball ball = (Ball) contact.getFixtureB().getUserData();
                ball.beginContact(contact, contact.getFixtureA());
            }
        }

        if(isFixtureOfClass(contact.getFixtureB(), PowerHolder.class)){
            if(!contact.getFixtureA().isSensor()) {
                PowerHolder power = (PowerHolder) contact.getFixtureB().getUserData();
                power.beginContact(contact, contact.getFixtureA());
            }
        }

        if(isFixtureOfClass(contact.getFixtureB(), Brick.class)){
            Brick brick = (Brick) contact.getFixtureB().getUserData();

            if(!contact.getFixtureB().isSensor() && !contact.getFixtureA().isSensor())
                brick.beginContact(contact, contact.getFixtureA());
            if(contact.getFixtureB().isSensor()){
                brick.role.onFixtureEnterSensor(contact.getFixtureA());
            }
        }

        if(isFixtureOfClass(contact.getFixtureB(), Asteroid.class)){
            if(!contact.getFixtureA().isSensor()) {
                Asteroid asteroid = (Asteroid) contact.getFixtureB().getUserData();
                asteroid.beginContact(contact, contact.getFixtureA());
            }
        }

        if(isFixtureOfClass(contact.getFixtureB(), Projectile.class)){
            if(!contact.getFixtureA().isSensor()) {
                Projectile projectile = (Projectile) contact.getFixtureB().getUserData();
                projectile.beginContact(contact, contact.getFixtureA());
            }
        }
    }

    /**
     * Only balls take part in pre-solve, which runs each step while fixtures touch and before the
     * solver; unlike beginContact, it does no sensor filtering.
     */
    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        Ball ball;
        if(isFixtureOfClass(contact.getFixtureA(), Ball.class)) {
            ball = (Ball) contact.getFixtureA().getUserData();
            ball.preContactSolve(contact, contact.getFixtureB());
        }

        if(isFixtureOfClass(contact.getFixtureB(), Ball.class)) {
            ball = (Ball) contact.getFixtureB().getUserData();
            ball.preContactSolve(contact, contact.getFixtureA());
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }

    /**
     * On contact end, only brick sensors and balls are notified. Solid brick contacts get no end
     * call, and balls are told even when the other fixture is a sensor.
     */
    @Override
    public void endContact(Contact contact) {
        if(isFixtureOfClass(contact.getFixtureA(), Brick.class)){
            Brick brick = (Brick) contact.getFixtureA().getUserData();

            if(contact.getFixtureA().isSensor()){
                brick.role.onFixtureLeaveSensor(contact.getFixtureB());
            }
        }

        if(isFixtureOfClass(contact.getFixtureA(), Ball.class)) {
            Ball ball = (Ball)contact.getFixtureA().getUserData();
            ball.endContact(contact, contact.getFixtureB());
        }

        if(isFixtureOfClass(contact.getFixtureB(), Brick.class)){
            Brick brick = (Brick) contact.getFixtureB().getUserData();

            if(contact.getFixtureB().isSensor()){
                brick.role.onFixtureLeaveSensor(contact.getFixtureA());
            }
        }

        if(isFixtureOfClass(contact.getFixtureB(), Ball.class)) {
            Ball ball = (Ball) contact.getFixtureB().getUserData();
            ball.endContact(contact, contact.getFixtureA());
        }
    }
}
