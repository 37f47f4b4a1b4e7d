/*
 * Builds the dock's single dynamic, non-rotating body and drives it every step. A spring force
 * pulls the dock back to y 0, and, unless the dock is paralyzed, a second force steers it toward a
 * horizontal target clamped to the grid. Two wheel joints, one at each end of the bumper, hold the
 * bumper on springs along its up axis. These joints are made on the update after attachBumper or
 * recreateJoints, or directly through createJoints, which first updates the bumper so its body
 * exists. update handles creation, transform, joints, driving and destruction in that order.
 */
package com.telravel.ephemeral.game.entity.physic;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.telravel.ephemeral.common.entity.physic.AEntity2DPhysic;
import com.telravel.ephemeral.game.GamePhysic;
import com.telravel.ephemeral.game.entity.Dock;

public class DockPhysic extends AEntity2DPhysic {

	// Physic constants
	private static final float DENSITY             = 50.0f;
	private static final float RESTITUTION         = 0.1f;
	private static final float FRICTION 		   = 0.5f;
	private static final float ANGULAR_DAMPING	   = 0.0f;
	
	private static final float LINEAR_DAMPING 	   = 7.5f;
	
	public  static final float BASE_WIDTH   			= 4.3910f;
	public  static final float BASE_HEIGHT  			= 5.2160f;
	public  static final float INITIAL_POSITION_Y 		= 0.0f;
	private static final float MAX_LINEAR_VELOCITY_X 	= 0.0f;
	private static final float MOD_LINEAR_VELOCITY_X 	= 100.0f;
	
	/**
	 * Up axis of the wheel joints before it is turned by the bumper's angle.
	 */
	private static final Vector2 WHEEL_AXIS 	   	= new Vector2(0, 1);
	private static final String FIXTURE_NAME = "Dock";
	
	private float horizontalDestination = 0.0f;
	private Dock entity;
	private float gravityScale;
	private boolean createJoints;
	private boolean destroyJoints;
	private Joint leftWheelJoint;
	private Joint rightWheelJoint;
	
	public DockPhysic (Dock entity, GamePhysic worldPhysic) {
		super(worldPhysic, new Vector2(0, INITIAL_POSITION_Y));
		this.entity = entity;
		this.gravityScale = 0.0f;
		this.createJoints = false;
		this.destroyJoints = false;
	}
	
	@Override
	public void createBodies () {

		super.createBodies();
		
		BodyDef definition = new BodyDef();
		definition.type = BodyDef.BodyType.DynamicBody;
		definition.position.set(position);

		mainBody = worldPhysic.world.createBody(definition);
		// Fixed rotation keeps the dock level whatever the bumper's joints pull.
		mainBody.setFixedRotation(true);
		mainBody.setLinearDamping(LINEAR_DAMPING);
		mainBody.setAngularDamping(ANGULAR_DAMPING);

		FixtureDef fixtureDefinition = new FixtureDef();
		// Fixture definition
		fixtureDefinition.density     = DENSITY;
		fixtureDefinition.restitution = RESTITUTION;
		fixtureDefinition.friction    = FRICTION;
		
		// Collision filtering.
		fixtureDefinition.filter.categoryBits = 512;
		fixtureDefinition.filter.maskBits     = 2192;

		// The named outline is scaled to BASE_WIDTH.
		entity.state.physic.bodyEditorLoader.attachFixture(mainBody, FIXTURE_NAME, fixtureDefinition, BASE_WIDTH);
		mainBody.setUserData(entity);
		for (Fixture f : mainBody.getFixtureList()) {
			f.setUserData(entity);
		}
		mainBody.setGravityScale(gravityScale);

		create = false;

	}
	
	public void attachBumper () {
		this.createJoints = true;
	}
	
	/**
	 * Besides the flag in update, this is also called directly by BumperPhysic.recreate right
	 * after the bumper's body is rebuilt.
	 */
	public void createJoints () {
		//Update bumper entity to create bumper body before joints
		entity.bumper.physic.update(0.0f);
		
		// If either body is missing or destroyed, no joint is made, but the flag below is still
		// cleared.
		if (!created || destroyed || !entity.bumper.physic.created || entity.bumper.physic.destroyed) {
			// Nothing should be done if dock is being destroyed or bumper is dead
		} else {
			
			// rotate takes degrees, so the bumper's angle in radians is converted.
			Vector2 axis = new Vector2(WHEEL_AXIS).rotate(entity.bumper.physic.getAngle()*MathUtils.radiansToDegrees);
			
			WheelJointDef wjd = new WheelJointDef();
			
			// Left wheel of the bumper
			TEMP_VEC2.set(-BumperPhysic.TYPE_DIMS[entity.bumper.type].x/2, 0).rotateRad(entity.bumper.physic.getAngle()).add(entity.bumper.physic.getPosition());
			wjd.initialize(mainBody, entity.bumper.physic.mainBody, TEMP_VEC2, axis);
			// A 3 Hz spring with a damping ratio of 0.3 lets the bumper bounce along the axis.
			wjd.frequencyHz = 3.0f;
			wjd.dampingRatio = 0.3f;

			leftWheelJoint = worldPhysic.world.createJoint(wjd);
			
			wjd = new WheelJointDef();
			
			// Right wheel of the bumper
			TEMP_VEC2.set(BumperPhysic.TYPE_DIMS[entity.bumper.type].x/2, 0).rotateRad(entity.bumper.physic.getAngle()).add(entity.bumper.physic.getPosition());
			wjd.initialize(mainBody, entity.bumper.physic.mainBody, TEMP_VEC2, axis);
			wjd.frequencyHz = 3.0f;
			wjd.dampingRatio = 0.3f;

			rightWheelJoint = worldPhysic.world.createJoint(wjd);

			
		}
		
		createJoints = false;
	}
	
	@Override
	protected void destroyBodies () {
		// Box2D destroys joints along with their bodies, so only the references are cleared here.
		super.destroyBodies();
		leftWheelJoint = null;
		rightWheelJoint = null;
	}
	
	private void destroyJoints () {
		if (leftWheelJoint != null) {
			worldPhysic.world.destroyJoint(leftWheelJoint);
			leftWheelJoint = null;
		}
		if (rightWheelJoint != null) {
			worldPhysic.world.destroyJoint(rightWheelJoint);
			rightWheelJoint = null;
		}
		destroyJoints = false;
	}
	
	public void recreateJoints () {
		createJoints = true;
	}
	
	private void drive (float delta) {
		if (!created || !entity.bumper.physic.created) return;
		
		// Both forces scale with the combined mass of the dock and the bumper, so the pull per
		// unit mass is the same for every bumper type.
		float totalMass = mainBody.getMass() + entity.bumper.physic.mainBody.getMass();
		float toTargetY = 0.0f - mainBody.getPosition().y;
		// Vertical spring toward y 0. At y 0.5 with a total mass of 10, forceY is -100.
		float forceY = 20.0f * totalMass * toTargetY;
		
		float forceX = 0.0f;
		if (!entity.isParalyzed()) {
			float toTargetX = horizontalDestination - mainBody.getPosition().x;
			// Example: a target 2 to the right with a total mass of 10 gives a forceX of 2000.
			forceX = totalMass * toTargetX * MOD_LINEAR_VELOCITY_X;
			
			// Velocity pointing away from the target is zeroed first, so the force does not have
			// to cancel the old speed before the dock turns.
			if ((toTargetX > 0.0f && mainBody.getLinearVelocity().x < 0.0f) || 
					(toTargetX < 0.0f && mainBody.getLinearVelocity().x > 0.0f)) {
				mainBody.setLinearVelocity(0.0f, mainBody.getLinearVelocity().y);
			}
		}

		mainBody.applyForceToCenter(forceX, forceY, true);
	}
	
	public void setHorizontalDestination (float horizontalDst) {
		// Clamps the target to the grid's x extent. With a grid x of 0 and a half width of 10, a
		// request of 14 becomes 10.
		this.horizontalDestination = Math.min(Math.max(GridPhysic.POSITION.x - GridPhysic.HALFDIMS.x, horizontalDst), GridPhysic.POSITION.x + GridPhysic.HALFDIMS.x);
	}
	
	private void checkLinearVelocity () {
		if (!created) return;
	}
	
	@Override
	public void update (float delta) {

		if (create) {
			createBodies();
		}
		
		if (transform) {
			transform();
		}
		
		if (createJoints) {
			createJoints();
		}
		
		checkLinearVelocity();

		// drive returns early until both the dock body and the bumper body exist.
		drive(delta);
		
		if (destroyJoints) {
			destroyJoints();
		}
		
		if (destroy) {
			destroyBodies();
		}

	}
	
}
