/*
 * Wraps one Box2D main body in a lifecycle of pending requests that run on the next update. start
 * queues creation and adds the entity to the world's entityPhysics list, setTransform queues a
 * move, and stop queues destruction. update handles these requests in the order create, transform,
 * destroy. When the body is destroyed, its position, angle, mass and velocity are first copied
 * into fields. The getters read the live body while created and read those fields otherwise, so
 * the values stay readable between bodies and after reset.
 */
package com.telravel.ephemeral.common.entity.physic;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Pool;
import com.telravel.ephemeral.common.AWorld2DPhysic;

public abstract class AEntity2DPhysic implements Pool.Poolable{
	/**
	 * Each constant is a distinct single bit, so they combine with OR; for example FIXTURE_BRICK |
	 * FIXTURE_BALL is 0x0402.
	 */
	public static final short FIXTURE_REGULAR = 0x0001;
	public static final short FIXTURE_BRICK = 0x0002;
	public static final short FIXTURE_HORIZONTAL_BAND = 0x0004;
	public static final short FIXTURE_ASTEROID = 0x0008;
	public static final short FIXTURE_BAND = 0x0010;
	public static final short FIXTURE_BUMPER = 0x0020;
	public static final short FIXTURE_PROJECTILE = 0x0040;
	public static final short FIXTURE_POWER = 0x0080;
	public static final short FIXTURE_DOCK_PROTECTION_FIELD = 0x0100;
	public static final short FIXTURE_DOCK = 0x0200;
	public static final short FIXTURE_BALL = 0x0400;
	public static final short FIXTURE_ROLE_SENSOR = 0x0800;

	/**
	 * This vector is static, so all entities share it; it holds no value from one use to the next.
	 */
	protected static final Vector2 TEMP_VEC2 = new Vector2();

	protected AWorld2DPhysic worldPhysic;

	/**
	 * create, destroy and transform are requests acted on in update; created and destroyed record
	 * the outcome.
	 */
	protected boolean create = false;
	public boolean created = false;
	protected boolean destroy = false;
	public boolean destroyed = false;

	protected boolean transform = false;
	protected Vector2 transformValues = new Vector2();

	protected Vector2 position = new Vector2();
	protected float angle = 0;
	protected float mass = 0;
	protected Vector2 linearVelocity = new Vector2();

	public Body mainBody;

	protected AEntity2DPhysic(){
	}

	public AEntity2DPhysic( AWorld2DPhysic worldPhysic, Vector2 position ){
		this();
		set(worldPhysic, position);
	}

	public void set( AWorld2DPhysic worldPhysic, Vector2 position ){
		this.worldPhysic = worldPhysic;
		this.position.set(position);
	}


	@Override
	public void reset() {
		create = false;
		created = false;
		destroy = false;
		destroyed = false;
		transform = false;
		transformValues.setZero();
		position.setZero();
		angle = 0;
		mass = 0;
		linearVelocity.setZero();
		// worldPhysic must already be set, since the entity removes itself from that world's
		// update list here.
		worldPhysic.entityPhysics.removeValue(this, true);
	}

	public void start(){
		destroy = false;
		create = true;
		// The identity check keeps a second start from registering the entity twice, which would
		// update it twice per step.
		if( !worldPhysic.entityPhysics.contains(this, true)){
			worldPhysic.entityPhysics.add(this);
		}
	}
	public void stop(){
		create = false;
		destroy = true;
	}


	/**
	 * This only flips flags. The getters and destroyBodies dereference mainBody as soon as created
	 * is true, so mainBody must be non-null by then.
	 */
	public void createBodies(){
		if( !created){
			destroyed = false;
			created = true;
		}
	}

	protected void destroyBodies() {
		if( created){
			// The values are copied before the body is destroyed, so the getters keep the last
			// values once created is false.
			position.set(mainBody.getPosition());
			angle = mainBody.getAngle();
			mass = mainBody.getMass();
			linearVelocity.set(mainBody.getLinearVelocity());

			worldPhysic.world.destroyBody(mainBody);

			destroy = false;
			destroyed = true;
			created = false;
			mainBody = null;

			// After this the entity gets no more updates until start adds it again.
			worldPhysic.entityPhysics.removeValue(this, true);
		} else {
			// Stopped before any body was made: there is nothing to destroy.
			destroy = false;
			worldPhysic.entityPhysics.removeValue(this, true);
		}
	}

	public void update( float delta ){
		// Create runs before transform, so a setTransform made before start applies in the same
		// update the body appears; destroy runs last.
		if( create){
			createBodies();
		}

		if( transform){
			transform();
		}

		if( destroy ){
			destroyBodies();
		}
	}

	protected void transform() {
		// With no body yet, the request stays pending and is retried on each update, while
		// position already holds the new value for getPosition.
		if( created) {
			// getAngle reads the body's current angle here, so only the position changes.
			mainBody.setTransform(transformValues.x, transformValues.y, getAngle());
			transform = false;
		}
	}

	/**
	 * Sets the transform in the next update, before physics happens.
	 */
	public void setTransform(float x, float y) {
		position.x = x;
		position.y = y;
		transform = true;
		transformValues.set(x,y);
	}

	public Vector2 getPosition() {
		return created ? mainBody.getPosition() : position;
	}

	public float getAngle(){
		return created ? mainBody.getAngle() : angle;
	}

	public float getMass(){
		return created ? mainBody.getMass() : mass;
	}

	public Vector2 getLinearVelocity(){
		return created ? mainBody.getLinearVelocity() : linearVelocity;
	}

	/**
	 * Before creation the call does nothing, and the stored angle field is not changed either.
	 */
	public void setAngle( float angle){
		if( created){
			mainBody.setTransform(mainBody.getPosition().x, mainBody.getPosition().y, angle);
		}
	}

	public void setPosition( float startX, float startY) {
		setTransform(startX, startY);
	}
}
