/*
 * Brick role that tracks balls inside its sensor, turns toward one chosen by its AI, and then
 * pushes that ball away from the brick with a steady force for about a second. The sensor
 * callbacks keep ballsInRange up to date and drop the candidate when it leaves. update advances
 * the push timer, attaches the sensor, runs the AI and then the base turning and action timer.
 * Once a push starts, each action leaves the next one due at once, so the force is applied on
 * every update until the duration is over.
 */
package com.telravel.ephemeral.game.brick.role;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.brick.role.ai.BallRebounderAI;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.renderer.BrickRenderer;

public class BallRebounderRole extends ABrickRole {

	private static final float TORQUE = 540.f;
	private static final float ACTION_BASE_INTERVAL = 10.f;// seconds
	private static final float ACTION_RANGE = 25.f;
	private static final float ACTION_FORCE = 400.f;
	private static final float ACTION_DURATION = 1.f;
	/**
	 * A push may start when the brick faces within 90 degrees of the ball, much looser than the 15
	 * degrees the other roles use.
	 */
	private static final float ANGLE_TOLERANCE = 90.f;
	private static final int ACTIVATION_EFFECT = BrickRenderer.EFFECT_BALL_REBOUNDER_SRC_ACTION;

	private static final Vector2 TEMP_VEC2 = new Vector2();

	public static final Pool<BallRebounderRole> POOL = Pools
			.get(BallRebounderRole.class);

	/**
	 * actionStarted marks a push in progress; actionStartedAgo counts its seconds and is advanced
	 * in update before the action check.
	 */
	private boolean actionStarted;
	private float actionStartedAgo;

	public Array<Ball> ballsInRange = new Array<Ball>();
	private BallRebounderAI roleAi = new BallRebounderAI(this);

	protected BallRebounderRole() {
		super();
		range = ACTION_RANGE;
		torque = TORQUE;
	}

	public void set(Brick brick) {
		super.set(brick, ACTION_BASE_INTERVAL);
	}

	@Override
	public void reset() {
		// Role-specific state is cleared before super.reset drops the brick.
		ballsInRange.clear();
		roleAi.reset();
		actionStarted = false;
		actionStartedAgo = 0.f;
		super.reset();
	}

	@Override
	public void update(float delta) {
		if (actionStarted)
			actionStartedAgo += delta;
		createSensor();
		roleAi.update(delta);
		super.update(delta);
	}

	@Override
	public void start() {
		super.start();
		roleAi.start();
	}

	@Override
	public void stop() {
		super.stop();
		roleAi.stop();
	}

	@Override
	protected void turn(float delta) {
		// The brick turns only while the AI has a candidate, because getTargetAngle reads the
		// candidate ball's position.
		if (roleAi.isCandidateFound) {
			super.turn(delta);
		}
	}

	private void reboundBall() {
		// An invalid candidate makes the AI choose again, clears the push state and leaves the
		// next action due at once. Otherwise a force of 400 along the direction from brick to ball
		// pushes the ball away; after more than ACTION_DURATION seconds the candidate is dropped
		// and the normal interval applies again.
		if (roleAi.isCandidateFound
				&& Math.abs(differenceAngle) <= ANGLE_TOLERANCE) {
			if (!roleAi.isBallValid(roleAi.candidateBall)) {
				roleAi.assess();// Reconsider options
				lastActionAgo = getActionInterval();
				actionStarted = false;
				actionStartedAgo = 0;
			} else {
				if (!actionStarted) {// Activation effect
					brick.renderer.emitEffect(ACTIVATION_EFFECT);
					actionStarted = true;
				}
				TEMP_VEC2.set(roleAi.candidateBall.physic.getPosition()).sub(brick.physic.getPosition()).nor().scl(ACTION_FORCE);
				roleAi.candidateBall.physic.mainBody.applyForceToCenter(
						TEMP_VEC2, true);
				if (actionStartedAgo > ACTION_DURATION) {// Shooting time over
					roleAi.isCandidateFound = false;
					actionStarted = false;
					actionStartedAgo = 0;
				} else {
					lastActionAgo = getActionInterval();// Short time until next
														// try
				}
			}
		}
	}

	@Override
	protected void action() {
		super.action();
		reboundBall();
	}

	@Override
	public float getTargetAngle() {
		return TEMP_VEC2.set(roleAi.candidateBall.physic.getPosition()).sub(brick.physic.getPosition()).angle();
	}

	@Override
	public void onFixtureEnterSensor(Fixture fixture) {
		// Only user data of exactly class Ball counts, so Ball subclasses are ignored; sensor
		// fixtures are skipped so that other roles' sensors are not registered.
		if (fixture != null && !fixture.isSensor()
				&& fixture.getUserData() != null
				&& fixture.getUserData().getClass() == Ball.class) {
			Ball b = (Ball) fixture.getUserData();
			if (!ballsInRange.contains(b, true)) {
				ballsInRange.add(b);
			}
		}
	}

	@Override
	public void onFixtureLeaveSensor(Fixture fixture) {
		if (fixture != null && !fixture.isSensor()
				&& fixture.getUserData() != null
				&& fixture.getUserData().getClass() == Ball.class) {
			Ball b = (Ball) fixture.getUserData();
			if (ballsInRange.contains(b, true)) {
				ballsInRange.removeValue(b, true);
				// Losing the candidate also cancels any push in progress, so the next ball starts
				// fresh.
				if (roleAi.candidateBall != null
						&& roleAi.candidateBall.equals(b)) {
					roleAi.isCandidateFound = false;
					roleAi.candidateBall = null;
					actionStarted = false;
					actionStartedAgo = 0;
				}
			}
		}
	}
}
