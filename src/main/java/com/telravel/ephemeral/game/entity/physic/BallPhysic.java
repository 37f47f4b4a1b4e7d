package com.telravel.ephemeral.game.entity.physic;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.telravel.ephemeral.common.entity.physic.AEntity2DPhysic;
import com.telravel.ephemeral.game.GamePhysic;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.game.entity.Bumper;

/**
 * Class that does the Ball entity's physics
 */
public class BallPhysic extends AEntity2DPhysic
{
	/** Minimal acceptable speed per axis */
	private static final Vector2 MIN_ACCEPTABLE_SPEED = new Vector2(4, 4);
	/** To be added to the speed if the speed is considered unacceptable */
	private static final Vector2 DIRECTION_ADJUSTMENT = new Vector2(2, 2);
	/** Bounciness of the ball */
	private static final float RESTITUTION = 0.5f;
	/** Allows the ball to calculate friction on collision */
	private static final float FRICTION = 0.5f;
	/** Density of the ball fixture */
	private static final float DENSITY = 8.5f;
	/** Makes the ball rotate less */
	private static final float ANGULAR_DAMPING = 0.5f;
	/** Makes the ball move less */
	public static final float LINEAR_DAMPING = 1f;
	/** Display scale of a regular ball */
	public static final float SCALE_REGULAR = 1.5f;
	/** Display scale of an enlarged ball */
	public static final float SCALE_ENLARGED = 1.75f;
	/** Display scale of an extension ball */
	public static final float SCALE_EXTENSION = 1f;
	/** Radius of the ball regular */
	public static final float RADIUS_REGULAR = 0.5625f * SCALE_REGULAR;
	/** Radius of the ball enlarged */
	public static final float RADIUS_ENLARGED = 2.625f;
	/** Radius of the ball extension */
	public static final float RADIUS_EXTENSION = 1.25f;

	/** Time after launch before the ball speed gets adjusted */
	private static final float MIN_TIME_SINCE_LAUNCHED_FOR_SPEED_ADJUST = 0.25f;
	/** Angle change per second of the ball direction when gravity is modifying it */
	private static final float GRAVITY_BALL_ANGLE_CHANGE_PER_SECOND = 45f;
	/** When speeding down ball movement, the minimal speed it can have */
	private static final float MIN_SPEED_DOWN_COMBO_SPEED = 6f;

	/** Body definition for temp use (first creation) */
	private static final BodyDef TEMP_BODY_DEF = new BodyDef();
	/** Fixture definition for temp use (first creation) */
	private static final FixtureDef TEMP_FIXTURE_DEF = new FixtureDef();

	/** Entity this physic is connected to */
	private Ball entity;

	/** Whenever the ball should be updated to planned modifier state */
	private boolean modifierChange = false;

	/** Should the ball have a boost in the next update */
	private boolean impulse = false;

	/** Vector that has a value that the ball should start the game with. */
	private Vector2 startLinearVelocity = new Vector2();

	/** Connects the physic to some entity and sets its start state */
	public void set(Ball entity, GamePhysic worldPhysic, Vector2 startPosition,
			Vector2 startVelocity)
	{
		// The start velocity is copied into this physic's own vector, so the caller may reuse its
		// vector. It is applied to the body when the body is created.
		super.set(worldPhysic, startPosition);
		this.entity = entity;
		this.startLinearVelocity.set(startVelocity);
	}

	@Override
	public void reset()
	{
		entity = null;

		modifierChange = false;

		impulse = false;

		startLinearVelocity.setZero();

		super.reset();
	}

	@Override
	public void createBodies()
	{
		super.createBodies();

		// Create Body Definition
		BodyDef bodyDef = TEMP_BODY_DEF;
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(position.x, position.y);

		// Create the body
		mainBody = worldPhysic.world.createBody(bodyDef);
		// extension balls don't use bullet collision
		mainBody.setBullet(!entity.isExtensionBall);

		// create the shape
		CircleShape circleShape = new CircleShape();
		// The enlarged modifier overrides both sizes, so an enlarged extension ball still gets the
		// enlarged radius. Regular radius is 0.5625 * 1.5 = 0.84375.
		float radius = entity.isExtensionBall ? RADIUS_EXTENSION : RADIUS_REGULAR;
		radius = entity.hasModifier(Ball.MODIFIER_ENLARGED) ? RADIUS_ENLARGED
				: radius;
		circleShape.setRadius(radius);

		// Create the fixture definition
		FixtureDef fixtureDef = TEMP_FIXTURE_DEF;
		fixtureDef.shape = circleShape;
		// The fixture definition is shared, so density is assigned fresh here. This keeps the
		// enlarged scaling from compounding across creations.
		fixtureDef.density = DENSITY;
		if (entity.hasModifier(Ball.MODIFIER_ENLARGED))
		{
			// A quartered density gives 8.5 * 0.25 = 2.125, which keeps an enlarged ball from
			// gaining mass in proportion to its size.
			fixtureDef.density *= 0.25f;
		}
		fixtureDef.restitution = RESTITUTION;
		fixtureDef.friction = FRICTION;
		fixtureDef.filter.categoryBits = 1025;
		fixtureDef.filter.maskBits = 2137;

		// Create the fixture
		mainBody.createFixture(fixtureDef);
		// Box2D copies the shape into the fixture, so the shape can be disposed right away.
		circleShape.dispose();

		// Collision handling reads the Ball back from the body and from its first fixture.
		mainBody.setUserData(entity);// This is important for collisions and stuff
		mainBody.getFixtureList().get(0).setUserData(entity);
		mainBody.setLinearVelocity(startLinearVelocity);
		mainBody.setAngularDamping(ANGULAR_DAMPING);
		mainBody.setLinearDamping(LINEAR_DAMPING);
		// World gravity never acts on the ball. The gravity modifiers instead rotate the velocity
		// in adjustSpeed.
		mainBody.setGravityScale(0);

		create = false;
	}

	public void checkOutOfBounds()
	{
		if (!created) { return; }

		if (!entity.isLaunched) { return; }

		// Only launched balls can fall out. Anything below y = -5 is destroyed.
		if (mainBody.getWorldCenter().y < -5)
		{
			entity.destroy(true);
		}
	}

	public void adjustSpeed(float delta)
	{
		if (!created) { return; }

		if (!entity.isLaunched) { return; }

		if (entity.timeSinceLaunched < MIN_TIME_SINCE_LAUNCHED_FOR_SPEED_ADJUST) { return; }

		Bumper bumper = entity.owner.dock.bumper;
		float speed = entity.owner.getRegularBallSpeed();

		// if bumper is speeding/slowing and the ball is low enough on the battlefield
		if (bumper.verticalVelocity != Bumper.VERTICAL_VELOCITY_NONE
				&& (mainBody.getPosition().y
						< (GridPhysic.POSITION.y + GridPhysic.HALFDIMS.y)))
		{
			// This is the fraction of the way from the grid top down to y = 0. With the top at 20
			// and the ball at 5, it is 0.75; with speed 10 and verticalVelocityScale 2, the change
			// is 3.75.
			float depth = (GridPhysic.POSITION.y + GridPhysic.HALFDIMS.y - mainBody.getPosition().y)
					/ (GridPhysic.POSITION.y + GridPhysic.HALFDIMS.y);
			float speedChange = (speed / bumper.verticalVelocityScale) * depth;

			if (bumper.verticalVelocity == Bumper.VERTICAL_VELOCITY_DECREASED)
			{
				speed -= speedChange;
				// Slowing never goes below 6, and a regular speed already under 6 is raised to 6.
				speed = Math.max(MIN_SPEED_DOWN_COMBO_SPEED,
						speed);
			}
			else if (bumper.verticalVelocity == Bumper.VERTICAL_VELOCITY_INCREASED)
			{
				speed += speedChange;
			}

			entity.onBallSpeedModificationComboStarted();
		}
		else if (bumper.verticalVelocity != Bumper.VERTICAL_VELOCITY_NONE)
		{
			entity.onBallSpeedModificationComboStopped();
		}

		// Apply magnetic force
		if (bumper.isMagnetic())
		{
			TEMP_VEC2.set(bumper.physic.getPosition()).sub(getPosition()).nor().scl(speed);
			if (Math.signum(TEMP_VEC2.y) != Math.signum(getLinearVelocity().y))
			{
				TEMP_VEC2.y *= -1;
			}
			// Only the horizontal component is steered toward the bumper. The vertical velocity is
			// kept.
			mainBody.setLinearVelocity(TEMP_VEC2.x, getLinearVelocity().y);
		}

		boolean gravity = entity.hasModifier(Ball.MODIFIER_GRAVITY);
		boolean gravityCombo = entity.hasModifier(Ball.MODIFIER_GRAVITY_COMBO);

		// Apply the gravity
		if (gravity || gravityCombo)
		{
			// The gravity combo alone applies only while the ball is at or below POSITION.y plus
			// 80% of the grid's full height. The plain gravity modifier applies everywhere.
			boolean shouldGravityBeApplied = !gravityCombo || (mainBody.getPosition().y
					<= GridPhysic.POSITION.y + 2 * GridPhysic.HALFDIMS.y * 0.8f);
			if (shouldGravityBeApplied)
			{
				TEMP_VEC2.set(0, gravity ? -1 : 1);
				// The sign of the angle to the target direction picks the turn direction. The turn
				// rate is 45 degrees per second, about 0.75 degrees per frame at 60 fps. A zero
				// angle gives no turn.
				float angle = getLinearVelocity().angle(TEMP_VEC2);
				TEMP_VEC2.set(getLinearVelocity()).rotate(
						Math.signum(angle) * GRAVITY_BALL_ANGLE_CHANGE_PER_SECOND * delta);
				mainBody.setLinearVelocity(TEMP_VEC2);
			}
		}

		float ballSpeed = mainBody.getLinearVelocity().len();

		// A stopped ball cannot be normalized, so it is given an upward direction instead.
		if (ballSpeed == 0)
		{
			TEMP_VEC2.set(0, 1);
		}
		else
		{
			TEMP_VEC2.set(mainBody.getLinearVelocity()).nor();
		}

		// Speed is only raised to the target, never lowered. Faster balls keep their speed.
		if (ballSpeed < speed)
		{
			TEMP_VEC2.scl(speed);
			mainBody.setLinearVelocity(TEMP_VEC2);
		}
	}

	public void adjustDirectionRandomly()
	{
		TEMP_VEC2.set(MathUtils.random(-1f, 1f), MathUtils.random(-1f, 1f)).nor()
				.scl(entity.owner.getRegularBallSpeed());

		mainBody.setLinearVelocity(TEMP_VEC2);
	}

	public void adjustDirection()
	{
		// Each axis slower than 4 is pushed 2 further from zero, and an axis at exactly 0 goes
		// negative. For example, x = 1.5 becomes 3.5; it is not repeated until it reaches 4.
		if (Math.abs(mainBody.getLinearVelocity().x) < MIN_ACCEPTABLE_SPEED.x)
		{
			if (mainBody.getLinearVelocity().x > 0)
			{
				mainBody.setLinearVelocity(mainBody.getLinearVelocity().x + DIRECTION_ADJUSTMENT.x,
						mainBody.getLinearVelocity().y);
			}
			else
			{
				mainBody.setLinearVelocity(mainBody.getLinearVelocity().x - DIRECTION_ADJUSTMENT.x,
						mainBody.getLinearVelocity().y);
			}
		}

		if (Math.abs(mainBody.getLinearVelocity().y) < MIN_ACCEPTABLE_SPEED.y)
		{
			if (mainBody.getLinearVelocity().y > 0)
			{
				mainBody.setLinearVelocity(mainBody.getLinearVelocity().x,
						mainBody.getLinearVelocity().y + DIRECTION_ADJUSTMENT.y);
			}
			else
			{
				mainBody.setLinearVelocity(mainBody.getLinearVelocity().x,
						mainBody.getLinearVelocity().y - DIRECTION_ADJUSTMENT.y);
			}
		}
	}

	private void applyRandomImpulse()
	{
		if (!created) { return; }

		mainBody.applyLinearImpulse(MathUtils.random(-2f, 2f), MathUtils.random(-2f, 2f),
				mainBody.getWorldCenter().x, mainBody.getWorldCenter().y, true);

		// If the body does not exist yet, the early return leaves the flag set, so the impulse is
		// retried on a later update.
		impulse = false;
	}

	public void applyImpulse(Vector2 impulse)
	{
		if (!created) { return; }

		mainBody.applyLinearImpulse(impulse, mainBody.getPosition(), true);
	}

	public void planRandomImpulse()
	{
		impulse = true;
	}

	public void planModifierChange()
	{
		modifierChange = true;
	}

	private void updateType()
	{
		// Bumper joints are dropped before the body is rebuilt and recreated afterwards, so they
		// attach to the new body.
		entity.owner.dock.bumper.physic.destroyJointsNow();

		// Keep the current velocity and recreate the body
		if (created)
		{
			TEMP_VEC2.set(mainBody.getLinearVelocity());
			destroyBodies();

			worldPhysic.entityPhysics.add(this);
		}

		createBodies();
		entity.owner.dock.bumper.physic.recreateJoints();
		mainBody.setLinearVelocity(TEMP_VEC2);

		modifierChange = false;
	}

	@Override
	public void update(float delta)
	{
		// Creation comes first so the later steps have a body. Modifier changes run last, so the
		// rebuilt body keeps the velocity produced by this update.
		if (create)
		{
			createBodies();
		}

		if (transform)
		{
			transform();
		}

		if (impulse)
		{
			applyRandomImpulse();
		}

		adjustSpeed(delta);

		if (destroy)
		{
			destroyBodies();
		}

		checkOutOfBounds();

		if (modifierChange)
		{
			updateType();
		}
	}
}
