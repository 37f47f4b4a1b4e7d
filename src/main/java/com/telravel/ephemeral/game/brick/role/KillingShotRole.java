/*
 * Turns its brick toward a dock picked by KillingShotAI and, on a due action, fires a killing-shot
 * projectile along its current heading once that heading is within 15 degrees of the dock. Sensor
 * callbacks keep docksInRange, the docks whose solid fixtures are inside the sensor. Update
 * creates the sensor, advances the AI and then runs the base update, in that order. This role
 * clears the AI's isCandidateFound and candidateDock after a shot or when the chosen dock leaves
 * range.
 */
package com.telravel.ephemeral.game.brick.role;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.brick.role.ai.KillingShotAI;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.Dock;
import com.telravel.ephemeral.game.entity.Projectile;
import com.telravel.ephemeral.game.entity.renderer.BrickRenderer;

public class KillingShotRole extends ABrickRole {
	
	private static final float ACTION_BASE_INTERVAL = 10f;
	private static final float ACTION_RANGE = 50f;
	private static final int ACTIVATION_EFFECT = BrickRenderer.EFFECT_KILLING_SHOT_SRC_ACTION;
	private static final float ANGLE_TOLERANCE = 15f;
	private static final float SHOT_FORCE = 25f;
	private static final float TORQUE = 50f;
	
	private static final Vector2 TEMP_VEC2 = new Vector2();
	
	public static final Pool<KillingShotRole> POOL = Pools.get(KillingShotRole.class);
	
	public Array<Dock> docksInRange = new Array<Dock>();
	
	private KillingShotAI roleAi = new KillingShotAI(this);
	
	protected KillingShotRole() {
		super();
		
		range = ACTION_RANGE;
		torque = TORQUE;
	}
	
	public void set(Brick brick) {
		super.set(brick, ACTION_BASE_INTERVAL);
	}

	@Override
	public void reset() {
		docksInRange.clear();
		roleAi.reset();
		super.reset();
	}
	
	@Override
	public void update(float delta) {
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
		// Turning needs a candidate, because getTargetAngle reads candidateDock's position.
		if (roleAi.isCandidateFound) {
			super.turn(delta);
		}
	}
	
	private void fire() {
		if ( roleAi.isCandidateFound &&
				Math.abs(differenceAngle) <= ANGLE_TOLERANCE ) {
			if (!roleAi.isDockValid(roleAi.candidateDock)) {
				// A dock that no longer passes isDockValid is reassessed rather than shot, and
				// lastActionAgo is set to the full action interval.
				roleAi.assess();
				lastActionAgo = getActionInterval();
			}
			else {
				brick.renderer.emitEffect(ACTIVATION_EFFECT);
				// Clearing the flag stops turning until the AI selects a new dock.
				roleAi.isCandidateFound = false;
				// A new vector is built because TEMP_VEC2 is static and shared. The velocity is
				// the heading scaled by 25, so a heading of (0, 1) gives (0, 25).
				Vector2 linearVelocity = new Vector2(currentDirection);
				linearVelocity.scl(SHOT_FORCE);
				Projectile bullet = Projectile.POOL.obtain();
				// The pooled projectile is set with the game state, type, this brick's position
				// and the velocity, then started.
				bullet.set(brick.state, Projectile.TYPE_KILLING_SHOT,
						brick.physic.getPosition(), linearVelocity);
				bullet.start();
				brick.audio.onKillingGunFired();
			}
		}
	}
	
	@Override
	protected void action() {
		super.action();
		fire();
	}

	@Override
	public float getTargetAngle() {
		// Gives the angle from this brick to the dock in degrees from 0 to 360 and throws if
		// candidateDock is null.
		return TEMP_VEC2.set(roleAi.candidateDock.physic.getPosition())
				.sub(brick.physic.getPosition()).angle();
	}

	@Override
	public void onFixtureEnterSensor(Fixture fixture) {
		if ( fixture != null &&
				!fixture.isSensor() &&
				fixture.getUserData() != null &&
				fixture.getUserData() instanceof Dock) {
			Dock d = (Dock) fixture.getUserData();
			if ( d != null &&
					!docksInRange.contains(d, true) ) {
				docksInRange.add(d);
			}
		}
	}

	@Override
	public void onFixtureLeaveSensor(Fixture fixture) {
		if ( fixture != null &&
				!fixture.isSensor() &&
				fixture.getUserData() != null &&
				fixture.getUserData() instanceof Dock) {
			Dock d = (Dock) fixture.getUserData();
			if ( d != null &&
					docksInRange.contains(d, true) ) {
				docksInRange.removeValue(d, true);
				if ( roleAi.candidateDock != null &&
						roleAi.candidateDock.equals(d) ) {
					roleAi.isCandidateFound = false;
					roleAi.candidateDock = null;
				}
			}
		}
	}

}
