/*
 * Turns its brick toward a dock chosen by NeutralisationShotAI and, on a due action, fires a
 * neutralisation projectile once aligned within 15 degrees, playing the paralyze gun sound. The
 * sensor callbacks fill and empty docksInRange as solid dock fixtures enter and leave. Each update
 * creates the sensor, advances the AI and then calls the base update. This role shares the AI's
 * candidate flag and dock, and clears both after a shot or when that dock leaves.
 */
package com.telravel.ephemeral.game.brick.role;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.brick.role.ai.NeutralisationShotAI;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.Dock;
import com.telravel.ephemeral.game.entity.Projectile;
import com.telravel.ephemeral.game.entity.renderer.BrickRenderer;

public class NeutralisationShotRole extends ABrickRole {
	
	private static final float ACTION_BASE_INTERVAL = 10f;
	private static final float ACTION_RANGE = 50f;
	private static final int ACTIVATION_EFFECT = BrickRenderer.EFFECT_NEUTRALISATION_SHOT_SRC_ACTION;
	private static final float ANGLE_TOLERANCE = 15f;
	private static final float SHOT_FORCE = 25f;
	private static final float TORQUE = 50f;
	
	private static final Vector2 TEMP_VEC2 = new Vector2();
	
	public static final Pool<NeutralisationShotRole> POOL = 
			Pools.get(NeutralisationShotRole.class);
	
	public Array<Dock> docksInRange = new Array<Dock>();
	
	private NeutralisationShotAI roleAi = new NeutralisationShotAI(this);
	
	protected NeutralisationShotRole() {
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
		// Without a candidate the base turn is skipped, since getTargetAngle dereferences
		// candidateDock.
		if (roleAi.isCandidateFound) {
			super.turn(delta);
		}
	}
	
	private void fire() {
		if ( roleAi.isCandidateFound &&
				Math.abs(differenceAngle) <= ANGLE_TOLERANCE ) {
			if (!roleAi.isDockValid(roleAi.candidateDock)) {
				// An invalid dock triggers a fresh assessment instead of a shot, and lastActionAgo
				// is set to the full action interval.
				roleAi.assess();
				lastActionAgo = getActionInterval();
			}
			else {
				brick.renderer.emitEffect(ACTIVATION_EFFECT);
				// Clearing the flag before firing halts turning until another dock is selected.
				roleAi.isCandidateFound = false;
				// A separate vector avoids the shared static TEMP_VEC2. A heading of (1, 0) scaled
				// by 25 gives a velocity of (25, 0).
				Vector2 linearVelocity = new Vector2(currentDirection);
				linearVelocity.scl(SHOT_FORCE);
				Projectile bullet = Projectile.POOL.obtain();
				// The projectile is taken from its pool, set with the state, type, spawn position
				// and velocity, then started.
				bullet.set(brick.state, Projectile.TYPE_NEUTRALISATION_SHOT,
						brick.physic.getPosition(), linearVelocity);
				bullet.start();
				brick.audio.onParalyzeGunFired();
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
		// Angle in degrees from 0 to 360 of the vector from this brick to the candidate dock; a
		// dock offset of (-3, 0) gives 180.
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
