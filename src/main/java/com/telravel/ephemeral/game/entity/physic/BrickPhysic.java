/*
 * Builds and steps the Box2D bodies of one brick: a dynamic circle, plus, for role bricks, a
 * second non-colliding circle pinned to it by a revolute joint. Instances come from POOL. set
 * binds a brick, world and position, and reset clears the per-brick state so the object can be
 * handed out again. Other code raises flags (create, destroyJoints, destroy) or starts the
 * autodestruction timer, and update acts on them once per step in a fixed order: build bodies,
 * check bounds, count down, cap drive speed, drop joints, then destroy bodies. Until bodies exist,
 * most public calls do nothing or report zero.
 */
package com.telravel.ephemeral.game.entity.physic;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.common.entity.physic.AEntity2DPhysic;
import com.telravel.ephemeral.game.GamePhysic;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.Player;
import com.telravel.ephemeral.game.mode.AGameMode;

public class BrickPhysic extends AEntity2DPhysic {

	// Physic constants
	private static final float MIN_Y 					= -5.0f;
	/**
	 * The grid's y plus twice its half height. Bricks above it that are outside a construct are
	 * removed by checkOutOfBoundPosition.
	 */
	private static final float MAX_Y 					= GridPhysic.POSITION.y + GridPhysic.HALFDIMS.y*2.0f;
	/**
	 * Only x is used, as the circle diameter, so both the main circle and the connector circle get
	 * radius 1.875.
	 */
	public  static final Vector2 DIMS 					= new Vector2(3.75f, 3.75f);
	private static final float DENSITY             		= 5.0f;
	private static final float RESTITUTION         		= 0.75f;
	private static final float FRICTION 				= 0.1f;
	private static final float LINEAR_DAMPING			= 0.75f;
	private static final float ANGULAR_DAMPING			= 0.75f;
	/**
	 * Bounds in seconds for the random delay drawn by startAutodestruction.
	 */
	private static final float MIN_AUTODESTRUCT_TIME 	= 0.0f;
	private static final float MAX_AUTODESTRUCT_TIME 	= 1.0f;
	private static final float CLASSIC_MODE_MIN_Y_POSITION_WITHOUT_GRAVITY = 15.0f;

	private static final float DRIVE_ROLE_MAX_SPEED = 8.0f;
	
	private boolean isAutodestructionStarted = false;

	// Temporary definitions reused when creating bodies
	private static final BodyDef      TEMP_BODY_DEF          			 = new BodyDef();
	/**
	 * These definitions are shared by every instance, so a field set for one body, such as
	 * fixedRotation or the filter, carries over to the next use unless it is overwritten.
	 */
	private static final FixtureDef   TEMP_FIXTURE_DEF       			 = new FixtureDef();
	private static final RevoluteJointDef TEMP_REVOLUTE_JOINT_DEF = new RevoluteJointDef();

	public static final Pool<BrickPhysic> POOL = Pools.get(BrickPhysic.class);
	private Brick entity;

	/**
	 * Player passed to entity.destroy when the timer runs out.
	 */
	private Player autodestructedInitiator;
	public float timeLeftToDestruction;
	/**
	 * Kept as a field so that createBodies gives new bodies the current scale. A value of 0 means
	 * no gravity.
	 */
	public float gravityScale = 0.0f;
	public Body connectorBody;
	public boolean destroyJoints = false;
	/**
	 * Starts true when the brick belongs to a construct. While it is true, the MAX_Y bound is
	 * skipped.
	 */
	public boolean isConnectedToConstruct;

	public BrickPhysic () {

	}

	public BrickPhysic (Brick entity, GamePhysic worldPhysic, Vector2 position) {
		this();
		set(entity, worldPhysic, position);
	}

	/**
	 * Called after an instance is taken from POOL. The construct link is read only here, so a
	 * construct assigned later is not seen until the next set.
	 */
	public void set (Brick entity, GamePhysic worldPhysic, Vector2 position) {
		super.set(worldPhysic, position);
		this.entity = entity;
		this.isConnectedToConstruct = entity.construct != null;
	}

	@Override
	public void reset () {
		this.entity = null;
		this.gravityScale = 0.0f;
		this.isAutodestructionStarted = false;
		this.timeLeftToDestruction = 0;
		this.autodestructedInitiator = null;
		this.destroyJoints = false;
		this.isConnectedToConstruct = false;
		super.reset();
	}

	public void startAutodestruction (Player initiator) {
		// Only the first call counts. Later calls keep the first initiator and the first delay.
		if (!isAutodestructionStarted) {
			isAutodestructionStarted  	 = true;
			autodestructedInitiator      = initiator;
			timeLeftToDestruction = MathUtils.random(MIN_AUTODESTRUCT_TIME, MAX_AUTODESTRUCT_TIME);
		}
	}
	
	public boolean isAutodestructionStarted () {
		return isAutodestructionStarted;
	}
	
	public void setGravityEnabled (boolean enabled) {
		// Before bodies exist the call does nothing, and it does not even store the new scale.
		if (created) {			
			if (enabled) {
				gravityScale = 1.0f;
				mainBody.setAwake(true);
				// A random kick of up to 2 either way in x and up to 2 upward gets the brick
				// moving, for example (-1.2, 0.7).
				float impulseX = MathUtils.random(-2.0f, 2.0f);
				float impulseY = MathUtils.random(0.0f, 2.0f);
				mainBody.applyLinearImpulse(impulseX, impulseY, mainBody.getWorldCenter().x, mainBody.getWorldCenter().y, true);
			} else {
				gravityScale = 0.0f;
			}
			// Only the main body's scale changes here. A role brick's connector keeps the scale it
			// was built with.
			mainBody.setGravityScale(gravityScale);
		}
	}

	@Override
	public void createBodies () {

		super.createBodies();
		
		// Main body definition
		BodyDef definition = TEMP_BODY_DEF;
		definition.type = BodyDef.BodyType.DynamicBody;
		definition.position.set(position);

		mainBody = worldPhysic.world.createBody(definition);

		FixtureDef fixtureDefinition = TEMP_FIXTURE_DEF;
		// Fixture definition
		fixtureDefinition.density     = DENSITY;
		// Role bricks get half the density, 2.5 instead of 5.
		if (entity.role != null) {
			fixtureDefinition.density /= 2.0f;
		}
		fixtureDefinition.restitution = RESTITUTION;
		fixtureDefinition.friction    = FRICTION;

		// Collision filtering
		fixtureDefinition.filter.categoryBits = 3;
		fixtureDefinition.filter.maskBits     = 2315;
		// Modes other than battle also add bit 4 to the mask.
		if (entity.state.mode.mode != AGameMode.MODE_BATTLE) {
			fixtureDefinition.filter.maskBits |= 4;
		}
		

		// Shape definition
		CircleShape shape = new CircleShape();
		shape.setRadius(DIMS.x/2);
		fixtureDefinition.shape = shape;
		mainBody.createFixture(fixtureDefinition);
		// Box2D copies the shape into the fixture, so the native shape can be freed at once.
		shape.dispose();
		mainBody.setLinearDamping(LINEAR_DAMPING);
		mainBody.setAngularDamping(ANGULAR_DAMPING);

		mainBody.setUserData(entity);
		mainBody.setGravityScale(gravityScale);
		Array<Fixture> fixtureList = mainBody.getFixtureList();
		for (Fixture fixture : fixtureList) {
			fixture.setUserData(entity);
		}

		// Connector as a circle to help drive role bricks
		if (entity.role != null) {
			// The shared definitions still hold the main body's values, so the connector inherits
			// its type, position, restitution, friction and category bits. Only fixedRotation, the
			// mask and the density are set again.
			definition = TEMP_BODY_DEF;
			definition.type = BodyDef.BodyType.DynamicBody;
			definition.position.set(position);
			definition.fixedRotation = false;
	
			connectorBody = worldPhysic.world.createBody(definition);
	
			fixtureDefinition = TEMP_FIXTURE_DEF;
	
			// A zero mask means the connector collides with nothing and only carries joints.
			fixtureDefinition.filter.maskBits = 0;
			fixtureDefinition.density = 2.5f;
			
			shape = new CircleShape();
			shape.setRadius(DIMS.x/2);
			fixtureDefinition.shape = shape;
			connectorBody.createFixture(fixtureDefinition);
			shape.dispose();
			connectorBody.setUserData(entity);
			connectorBody.setGravityScale(gravityScale);
	
			fixtureList = connectorBody.getFixtureList();
			for (Fixture fixture : fixtureList) {
				fixture.setUserData(entity);
			}
			
			createConnectorJoint();
		}

		// Clearing the flag stops update from building a second set of bodies.
		create = false;

	}

	@Override
	protected void destroyBodies () {
		// These guards stop a second call from freeing the connector twice.
		if (!created) {
			return;
		}
		if (destroyed) {
			return;
		}
		
		if (entity.role != null) {
			// Box2D removes the connector's joints along with it, including the one to the main
			// body.
			worldPhysic.world.destroyBody(connectorBody);
			connectorBody = null;
		}
		
		super.destroyBodies();
		
	}
	
	/**
	 * A brick at or below MIN_Y (-5) is always destroyed with no initiator. Above MAX_Y, only
	 * bricks outside a construct are destroyed. In classic mode, a brick without gravity that drops
	 * below y 15 has gravity switched on. Its scale becomes 1, so this happens once.
	 */
	public void checkOutOfBoundPosition () {
		if (!created) {
			return;
		}
		
		if ( mainBody.getPosition().y <= MIN_Y ||
			(mainBody.getPosition().y >  MAX_Y && !isConnectedToConstruct)) {

			entity.destroy(null);

		} else if (entity.state.mode.mode == AGameMode.MODE_CLASSIC
				&& mainBody.getPosition().y < CLASSIC_MODE_MIN_Y_POSITION_WITHOUT_GRAVITY && gravityScale == 0.0f) {

			entity.setGravityEnabled(true);
		}	
	}
	
	public void drive (float forceX, float forceY) {
		if (!created) {
			return;
		}
		
		// The force lasts for the current step only and wakes the body. For drive bricks,
		// checkLinearVelocity then caps the resulting speed.
		mainBody.applyForceToCenter(forceX, forceY, true);
	}
	
	/**
	 * Removes every joint on the main body and on a role brick's connector. Leaving the
	 * construct makes the brick subject to the MAX_Y check again.
	 */
	private void destroyJoints () {
		if (!created) return;
		
		// destroyJoint removes the edge from the live list, so the first edge is taken each time.
		Array<JointEdge> jointList = mainBody.getJointList();
		while (jointList.size > 0) {
			worldPhysic.world.destroyJoint(jointList.first().joint);
		}
		// A role brick's neighbours are jointed to its connector.
		if (connectorBody != null) {
			jointList = connectorBody.getJointList();
			while (jointList.size > 0) {
				worldPhysic.world.destroyJoint(jointList.first().joint);
			}
		}
		// The flag is cleared only when the construct has drive bricks. Otherwise the brick keeps
		// its exemption from the MAX_Y check.
		if (entity.construct != null && entity.construct.driveBricks.size > 0 && isConnectedToConstruct) {
			isConnectedToConstruct = false;
		}
		destroyJoints = false;
	}
	
	private void checkAutodestruction (float delta) {
		if (isAutodestructionStarted) {
			// Example: a delay of 0.05 with steps of 0.016 goes 0.034, 0.018, 0.002, -0.014, so
			// destruction comes on the fourth update.
			timeLeftToDestruction -= delta;
			if (timeLeftToDestruction < 0) {
				entity.destroy(autodestructedInitiator);
			}
		}
	}
	
	private void createConnectorJoint () {
		RevoluteJointDef revoluteDef = TEMP_REVOLUTE_JOINT_DEF;
		// The anchor is the connector's centre, which is the same as the main body's position, so
		// the two circles share a pivot and turn independently.
		revoluteDef.initialize(mainBody, connectorBody, connectorBody.getPosition());
		revoluteDef.collideConnected = false;
		worldPhysic.world.createJoint(revoluteDef);
	
	}
	public void applyTorque (float force) {
		if (!created) return;
		mainBody.applyTorque(force, true);
	}
	
	/**
	 * Before creation, these getters report 0 instead of reading a body.
	 */
	public float getInertia () {
		if (!created) return 0.0f;
		return mainBody.getInertia();
	}
	
	public float getAngularVelocity () {
		if (!created) return 0.0f;
		return mainBody.getAngularVelocity();
	}
	
	public void setAngularVelocity (float vel) {
		if (!created) return;
		// Takes degrees per second and converts them to the radians Box2D uses, so 90 becomes
		// about 1.571. getAngularVelocity returns radians without converting.
		mainBody.setAngularVelocity(vel*MathUtils.degRad);
	}
	
	public void setAngularImpulse (float impulse) {
		if (!created) return;
		mainBody.applyAngularImpulse(impulse, true);
	}
	
	/**
	 * Only drives are capped. The speed is scaled down to 8 with the direction kept: (12, 9) has
	 * length 15, scale 8/15 gives (6.4, 4.8).
	 */
	private void checkLinearVelocity () {
		if (!created || entity.type != Brick.TYPE_DRIVE) return;
		float scale = 1.0f;
		float len = mainBody.getLinearVelocity().len();
		Vector2 velocity = mainBody.getLinearVelocity();
		if (len > DRIVE_ROLE_MAX_SPEED) {
			scale = DRIVE_ROLE_MAX_SPEED/len;
			mainBody.setLinearVelocity(velocity.x*scale, velocity.y*scale);
		}
	}
	
	@Override
	public void update (float delta) {
		
		// Bodies are built first so the checks below can see them in the same step.
		if (create) {
			createBodies();
		}
		checkOutOfBoundPosition();
		checkAutodestruction(delta);
		checkLinearVelocity();
		if (destroyJoints) {
			destroyJoints();
		}
	
		// Bodies are removed last, after every step above has used mainBody.
		if (destroy) {
			destroyBodies();
		}

	}

}
