/*
 * Builds a dock-mounted bumper as one dynamic body: either a circle or a named outline scaled to
 * the type's width. It also manages the revolute joints that glue balls to the bumper's top.
 * Callers mostly set flags (glueBall, planDestroyJoints, setType), and update carries them out in
 * order: rebuild, create, transform, glue, unglue, destroy. A type change rebuilds the body above
 * the dock's current pose, re-glues every ball listed on the entity and has the dock remake its
 * wheel joints. ejectBumper pushes the bumper and the dock apart with equal impulses, at most once
 * per 500 ms.
 */
package com.telravel.ephemeral.game.entity.physic;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.telravel.ephemeral.common.entity.physic.AEntity2DPhysic;
import com.telravel.ephemeral.game.GamePhysic;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.game.entity.Bumper;

public class BumperPhysic extends AEntity2DPhysic {

	// Physic constants
	public  static final Vector2[] TYPE_DIMS = {
		new Vector2(6.7040f, 2.6160f), // Regular
		new Vector2(9.5440f, 2.9050f), // Big power up
		new Vector2(4.4100f, 1.8140f), // Small power down
		new Vector2(12.0730f,3.6050f),  // Huge power up combo
		new Vector2(2.4f, 2.4f) //Circular
	};
	
    private static final float DENSITY             = 50.0f;
    private static final float RESTITUTION         = 0.1f;
    private static final float FRICTION 	       = 1.0f;
    private static final float LINEAR_DAMPING 	   = 7.5f;
    
    private boolean recreate;
    
    private boolean createJoints;
    private boolean destroyJoints;
    
    /**
     * Joints of the glued balls. The list is emptied by destroyJointsNow and by destroyBodies.
     */
    private final Array<Joint> ballJoints = new Array<Joint>();
    private Ball ballToBeGlued;
    private float gravityScale;
    private String fixtureName;
    /**
     * Wall-clock milliseconds of the last ejection, used for the 500 ms cooldown.
     */
    private long lastEjectTime;
    
 	private static final String FIXTURE_NAME_REGULAR = "Bumper";
 	private static final String FIXTURE_NAME_ENLARGE = "BumperEnlarge";
 	private static final String FIXTURE_NAME_ENLARGE_COMBO = "BumperEnlargeCombo";
 	private static final String FIXTURE_NAME_SHRINK  = "BumperShrink";
 	/**
 	 * Indexed by type and read by setType. It has no entry for the circular type, which setType
 	 * skips.
 	 */
 	private static final String[] TYPE_FIXTURE_NAMES = {
 		FIXTURE_NAME_REGULAR, //Regular
 		FIXTURE_NAME_ENLARGE, //Big power up
 		FIXTURE_NAME_SHRINK,  //Small power downs
 		FIXTURE_NAME_ENLARGE_COMBO
 	};
	private Bumper entity;
	
	/**
	 * The angle is in radians, because it goes straight into BodyDef.angle.
	 */
	public BumperPhysic (Bumper entity, GamePhysic worldPhysic, Vector2 position, float angle) {
		super(worldPhysic, position);
		this.entity = entity;
		this.createJoints = false;
		this.destroyJoints = false;
		this.recreate = false;
		this.gravityScale = 0.0f;
		this.fixtureName = FIXTURE_NAME_REGULAR;
		this.lastEjectTime = 0;
		this.angle = angle;

	}

	@Override
	public void createBodies () {

		super.createBodies();
		
		// Main body definition.
		BodyDef definition = new BodyDef();
		definition.type = BodyDef.BodyType.DynamicBody;
		definition.position.set(position);
		definition.angle   	  = angle;
		definition.linearDamping    = LINEAR_DAMPING;
		

		mainBody = worldPhysic.world.createBody(definition);

		FixtureDef fixtureDefinition = new FixtureDef();
		// Fixture definition
		fixtureDefinition.density     = DENSITY;
		fixtureDefinition.restitution = RESTITUTION;
		fixtureDefinition.friction    = FRICTION;

		// Collision filtering.
		fixtureDefinition.filter.categoryBits = 33;
		fixtureDefinition.filter.maskBits     = 91;
		// Fixtures that share the same negative group index never collide with each other.
		fixtureDefinition.filter.groupIndex   = -1;

		// The shrink combo type is a circle of diameter 2.4. The other types load the named
		// outline, scaled to the type's width.
		if (entity.type == Bumper.TYPE_SHRINKED_COMBO) {
			CircleShape shape = new CircleShape();
			shape.setRadius(TYPE_DIMS[entity.type].x/2);
			fixtureDefinition.shape = shape;
			mainBody.createFixture(fixtureDefinition);
			shape.dispose();
		} else {
			//Shape definition
			entity.state.physic.bodyEditorLoader.attachFixture(mainBody, fixtureName,
				fixtureDefinition, TYPE_DIMS[entity.type].x);
		}
		

		mainBody.setUserData(entity);
		for (Fixture f : mainBody.getFixtureList()) {
			f.setUserData(entity);
		}
		mainBody.setGravityScale(gravityScale);

		create = false;

	}

	/**
	 * Only records the ball. The joint is made on the next update.
	 */
	public void glueBall (Ball ball) {
		createJoints = true;
		this.ballToBeGlued = ball;
	}
	
	private void createJoints () {
		if (ballToBeGlued != null) {
			// A ball without a body is updated once so that its body exists before it is moved and
			// jointed.
			if (!ballToBeGlued.physic.created) {
				ballToBeGlued.physic.update(0.0f);
			}
			if (ballToBeGlued.physic.created) {
				// Places the ball above the bumper's centre along the bumper's up direction. For
				// the regular type that is 1.308 + 0.84375 = 2.15175 units up, turned by the
				// bumper's angle.
				TEMP_VEC2.set(0.0f, TYPE_DIMS[entity.type].y/2 + 0.84375f).rotateRad(getAngle()).add(getPosition());
				ballToBeGlued.physic.mainBody.setTransform(TEMP_VEC2.x, TEMP_VEC2.y, mainBody.getAngle());
				
				RevoluteJointDef revoluteDef = new RevoluteJointDef();
				revoluteDef.initialize(mainBody, ballToBeGlued.physic.mainBody, ballToBeGlued.physic.mainBody.getPosition());
				revoluteDef.collideConnected = false;
				// Every glued ball's joint is kept, so all of them are released together.
				ballJoints.add(worldPhysic.world.createJoint(revoluteDef));
				ballToBeGlued = null;				
			}
		}
		// The flag is cleared even if the ball still has no body. The ball then stays pending
		// until the next glueBall or recreateJoints call.
		createJoints = false;
	}
	
	/**
	 * Runs createJoints at once for each glued ball of the entity, so the bumper body must already
	 * exist.
	 */
	public void recreateJoints () {
		for (Ball ball : entity.gluedBalls) {
			ballToBeGlued = ball;
			createJoints();
		}
	}

	@Override
	protected void destroyBodies () {
		// Box2D destroys a body's joints along with the body, so only the stale references are
		// dropped here.
		super.destroyBodies();
		ballJoints.clear();
	}

	/**
	 * Every reference is dropped, also those of inactive joints, which are not destroyed here.
	 */
	public void destroyJointsNow () {
		for (Joint ballJoint : ballJoints) {
			if (ballJoint.isActive()) {
				worldPhysic.world.destroyJoint(ballJoint);				
			}
		}
		ballJoints.clear();
		destroyJoints = false;
	}

	public void planDestroyJoints () {
		destroyJoints = true;
	}

	/**
	 * The shrink combo type keeps the previous fixture name, which the circle never uses. The
	 * bodies are rebuilt on the next update.
	 */
	public void setType (int type) {
		if (type != Bumper.TYPE_SHRINKED_COMBO) {
			fixtureName = TYPE_FIXTURE_NAMES[type];
		}			
		recreate = true;
	}
	
	private void recreate () {
		recreate = false;
		destroyBodies();
		worldPhysic.entityPhysics.add(this);
		// The new centre sits 2.608 plus half the type's height above the dock, turned by the
		// dock's angle, which is converted to degrees for rotate. For the regular type on an
		// unrotated dock, that is 3.916 above the dock.
		position.set(0.0f, 2.608f + TYPE_DIMS[entity.type].y/2).
			rotate(entity.dock.physic.getAngle()*MathUtils.radiansToDegrees).
			add(entity.dock.physic.getPosition());
		angle = entity.dock.physic.getAngle();
		createBodies();
		recreateJoints();
		
		// The dock is updated first so that its wheel joints are made against the new bumper body.
		entity.dock.physic.update(0.0f);
		entity.dock.physic.createJoints();
	}
	
	public void ejectBumper (float impulseMod) {
		long time = TimeUtils.millis();
		if (time - lastEjectTime > 500) {
			// Example: a bumper mass of 2 and an impulseMod of 1.5 give 90, pushed down on the
			// dock and up on the bumper, both along world y.
			float impulseMag = mainBody.getMass()*30.0f*impulseMod;
			TEMP_VEC2.set(0.0f, impulseMag).scl(-1);
			entity.dock.physic.mainBody.applyLinearImpulse(TEMP_VEC2, entity.dock.physic.mainBody.getWorldCenter(), true);
			TEMP_VEC2.scl(-1);
			mainBody.applyLinearImpulse(TEMP_VEC2, mainBody.getWorldCenter(), true);
			lastEjectTime = time;
		}
	}
	
	@Override
	public void update (float delta) {
		
		// A pending rebuild runs first, so the joint and destroy flags below act on the new body.
		if (recreate) {
			recreate();
		}
		
		if (create) {
			createBodies();
		}
		
		if (transform) {
			transform();
		}
		
		if (createJoints) {
			createJoints();
		}
				
		if (destroyJoints) {
			destroyJointsNow();
		}
		
		if (destroy) {
			destroyBodies();
		}

	}


}
