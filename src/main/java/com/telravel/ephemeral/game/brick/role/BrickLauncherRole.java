/*
 * Turns its brick toward a target brick picked by BrickLauncherAI and, on a due action, launches
 * toward it once the heading is within 15 degrees. Sensor callbacks keep bricksInRange, the bricks
 * whose solid fixtures are inside the sensor. Update creates the sensor, advances the AI and then
 * runs the base update, in that order. The AI's isCandidateFound and candidateBrick are shared
 * state that both this role and the AI set and clear.
 */
package com.telravel.ephemeral.game.brick.role;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.brick.role.ai.BrickLauncherAI;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.renderer.BrickRenderer;

public class BrickLauncherRole extends ABrickRole {
	
	private static final float ACTION_BASE_INTERVAL = 10f;
	private static final float ACTION_RANGE = 20f;
	private static final int ACTIVATION_EFFECT = BrickRenderer.EFFECT_BRICK_LAUNCHER_SRC_ACTION;
	private static final float ANGLE_TOLERANCE = 15f;
	private static final float TORQUE = 50f;
	
	private static final Vector2 TEMP_VEC2 = new Vector2();
	
	public static final Pool<BrickLauncherRole> POOL = Pools.get(BrickLauncherRole.class);
	
	public Array<Brick> bricksInRange = new Array<Brick>();
	
	private BrickLauncherAI roleAi = new BrickLauncherAI(this);
	
	protected BrickLauncherRole() {
		super();
		
		range = ACTION_RANGE;
		torque = TORQUE;
	}
	
	public void set(Brick brick) {
		super.set(brick, ACTION_BASE_INTERVAL);
	}

	@Override
	public void reset() {
		bricksInRange.clear();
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
		// Turning is skipped without a candidate, since getTargetAngle reads candidateBrick's
		// position.
		if (roleAi.isCandidateFound) {
			super.turn(delta);
		}
	}
	
	private void launchBrick() {
		if ( roleAi.isCandidateFound &&
				Math.abs(differenceAngle) <= ANGLE_TOLERANCE ) {
			if (!roleAi.isBrickValid(roleAi.candidateBrick)) {
				// A candidate that no longer passes isBrickValid is reassessed instead of launched
				// at, and lastActionAgo is set to the full action interval.
				roleAi.assess();
				lastActionAgo = getActionInterval();
			}
			else {
				brick.renderer.emitEffect(ACTIVATION_EFFECT);
				// The flag is cleared before launching, so turn stops until the AI finds another
				// candidate.
				roleAi.isCandidateFound = false;
				brick.launchBrickLauncher(roleAi.candidateBrick);
			}
		}
	}
	
	@Override
	protected void action() {
		super.action();
		launchBrick();
	}

	@Override
	public float getTargetAngle() {
		TEMP_VEC2.set(roleAi.candidateBrick.physic.getPosition());
		TEMP_VEC2.sub(brick.physic.getPosition());
		
		// Vector2.angle gives degrees counter-clockwise from the x axis, from 0 to 360; an offset
		// of (0, 5) gives 90.
		return TEMP_VEC2.angle();
	}

	@Override
	public void onFixtureEnterSensor(Fixture fixture) {
		if ( fixture != null &&
				!fixture.isSensor() &&
				fixture.getUserData() != null &&
				fixture.getUserData() instanceof Brick) {
			Brick b = (Brick) fixture.getUserData();
			if (!bricksInRange.contains(b, true)) {
				bricksInRange.add(b);
			}
		}
	}

	@Override
	public void onFixtureLeaveSensor(Fixture fixture) {
		if ( fixture != null &&
				!fixture.isSensor() &&
				fixture.getUserData() != null &&
				fixture.getUserData() instanceof Brick) {
			Brick b = (Brick) fixture.getUserData();
			bricksInRange.removeValue(b, true);
			// If the candidate itself leaves, both the flag and the reference are cleared, so the
			// role neither turns nor launches toward it.
			if ( roleAi.candidateBrick != null &&
					roleAi.candidateBrick.equals(b) ) {
				roleAi.isCandidateFound = false;
				roleAi.candidateBrick = null;
			}
		}
	}
	
}
