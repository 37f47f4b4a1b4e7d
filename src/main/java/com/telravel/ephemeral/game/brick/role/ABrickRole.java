/*
 * Base behaviour for pooled brick roles: a role turns its brick toward a target angle with torque
 * and fires action at an interval that shrinks with the current player's multiplier and level. set
 * attaches the brick and randomises the first delay, start enables the per-frame work in update,
 * and reset returns the object to the pool. Subclasses supply the target angle, the action and the
 * sensor callbacks, and call createSensor to add a circular sensor of radius range to the brick's
 * body once that body exists.
 */
package com.telravel.ephemeral.game.brick.role;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Pool;
import com.telravel.ephemeral.game.entity.Brick;

public abstract class ABrickRole implements Pool.Poolable {

	/**
	 * Each multiplier point or level adds 0.01 to the interval divisor; an enhanced brick gets 80%
	 * of the interval and 1.5 times the torque.
	 */
	private static final float INTERVAL_LEVEL_MODIFIER = 0.01f;
	private static final float INTERVAL_MULTIPLIER_MODIFIER = 0.01f;
	private static final float INTERVAL_ENHANCED_MODIFIER = 0.8f;
	private static final float TORQUE_ENHANCED_MODIFIER = 1.5f;

	/**
	 * Shared scratch definition; createSensor sets its filter, sensor flag and shape again before
	 * each use.
	 */
	private static final FixtureDef TEMP_FIXTURE_DEF = new FixtureDef();

	public Brick brick;

	protected float torque;
	protected float baseActionInterval;
	protected float lastActionAgo;
	protected boolean isSensorAttached = false;
	protected boolean isStarted = false;
	public float range = 0.f;
	protected float differenceAngle = 0.f;
	protected Vector2 currentDirection = new Vector2(0.f, 1.f);

	protected ABrickRole() {
	}

	/**
	 * The brick must be set before getActionInterval, which reads it; a random starting timer
	 * spreads out first actions so roles set up together do not all fire on the same frame.
	 */
	public void set(Brick brick, float baseActionInterval) {
		this.brick = brick;
		this.baseActionInterval = baseActionInterval;
		lastActionAgo = MathUtils.random(getActionInterval());
	}

	@Override
	public void reset() {
		isSensorAttached = false;
		isStarted = false;
		currentDirection.set(0.f, 1.f);
		brick = null;
	}

	/**
	 * Example: a base of 10 s with multiplier 5 and level 10 gives k = 1 + 0.05 + 0.10 = 1.15,
	 * about 8.70 s, or 6.96 s if the brick is enhanced.
	 */
	public float getActionInterval() {
		float k = 1.f
				+ brick.state.currentPlayer.getMultiplier()
				* INTERVAL_MULTIPLIER_MODIFIER
				+ brick.state.currentPlayer.getLevel()
				* INTERVAL_LEVEL_MODIFIER;
		float result = baseActionInterval / k;
		result *= (brick.getEnhancedNum() > 0 ? INTERVAL_ENHANCED_MODIFIER : 1.f);
		return result;
	}

	public void start() {
		isStarted = true;
	}

	public void stop() {
		isStarted = false;
	}

	/**
	 * Adds the sensor at most once and waits until the main body exists, so subclasses can call
	 * this on every update; Box2D copies the shape in createFixture, so it is disposed right
	 * after, and the fixture's user data is set to the brick.
	 */
	protected void createSensor() {
		if (!isSensorAttached && brick.physic.mainBody != null) {
			TEMP_FIXTURE_DEF.filter.categoryBits = 2048;
			TEMP_FIXTURE_DEF.filter.maskBits = 1538;
			TEMP_FIXTURE_DEF.isSensor = true;
			CircleShape shape = new CircleShape();
			shape.setRadius(range);
			TEMP_FIXTURE_DEF.shape = shape;
			Fixture f = brick.physic.mainBody.createFixture(TEMP_FIXTURE_DEF);
			shape.dispose();
			f.setUserData(brick);
			isSensorAttached = true;
		}
	}

	public void update(float delta) {
		if (isStarted) {
			turn(delta);

			// The timer advances only while started and resets to 0 on each action; a subclass
			// that sets it to the full interval makes the next update act again at once.
			lastActionAgo += delta;
			if (getActionInterval() <= lastActionAgo) {
				lastActionAgo = 0.f;
				action();
			}
		}
	}

	protected void action() {
	}

	protected void turn(float delta) {
		// The facing direction is the body angle minus 90 degrees. All angles are wrapped into
		// -180..180 so the difference is the shortest turn: current 170 and target -170 give -340,
		// which wraps to 20.
		float currentAngle = brick.physic.getAngle() * MathUtils.radiansToDegrees
				- 90f;

		while (currentAngle > 180.f)
			currentAngle -= 360.f;
		while (currentAngle < -180.f)
			currentAngle += 360.f;

		currentDirection.setAngle(currentAngle);

		float targetAngle = getTargetAngle();

		while (targetAngle > 180.f)
			targetAngle -= 360.f;
		while (targetAngle < -180.f)
			targetAngle += 360.f;

		differenceAngle = targetAngle - currentAngle;

		while (differenceAngle > 180.f)
			differenceAngle -= 360.f;
		while (differenceAngle < -180.f)
			differenceAngle += 360.f;

		if (differenceAngle != 0.f) {
			// Predict the angle a bit ahead so the torque direction accounts for current spin
			float angularVelocity = brick.physic.getAngularVelocity()
					* MathUtils.radiansToDegrees;
			// A third of the angular velocity is added as look-ahead. Example: at angle 0,
			// spinning at 90 deg/s toward a target at 20, the simulated angle is 30 and the
			// difference is -10, so the torque reverses and brakes before the brick overshoots.
			float simulatedCurrentAngle = currentAngle + angularVelocity
					/ 3.f;
			float simulatedDifferenceAngle = targetAngle - simulatedCurrentAngle;
			while (simulatedDifferenceAngle > 180.f)
				simulatedDifferenceAngle -= 360.f;
			while (simulatedDifferenceAngle < -180.f)
				simulatedDifferenceAngle += 360.f;
			// Full torque is applied on every frame that has any error; only its sign follows the
			// predicted difference.
			float torque = this.torque
					* (float) Math.pow(TORQUE_ENHANCED_MODIFIER, brick.getEnhancedNum() > 0 ? 1 : 0);
			torque *= (simulatedDifferenceAngle < 0 ? -1 : 1);
			brick.physic.applyTorque(torque);
		}
	}

	public float getTargetAngle() {
		return 0.f;
	}

	public abstract void onFixtureEnterSensor(Fixture fixture);

	public abstract void onFixtureLeaveSensor(Fixture fixture);

}
