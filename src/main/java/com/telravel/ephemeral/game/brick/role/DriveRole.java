/*
 * Drives its brick along a direction chosen by DriveRoleAI, turning toward it and pushing forward
 * while roughly aligned. Update skips the base update: while started, it advances the AI, turns
 * and then drives, so drive reads the direction and scale assessed in the same frame. isThrustOn
 * tracks the thrust effect, so the effect is started or disabled only when the thrust state
 * changes. No sensor is created, and both sensor callbacks do nothing.
 */
package com.telravel.ephemeral.game.brick.role;

import com.badlogic.gdx.graphics.g3d.particles.emitters.RegularEmitter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.brick.role.ai.DriveRoleAI;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.renderer.BrickRenderer;

public class DriveRole extends ABrickRole {
	
	private static final int ACTIVATION_EFFECT = BrickRenderer.EFFECT_DRIVE_THRUST;
	private static final float ACTION_BASE_INTERVAL = .75f;
	private static final float ANGLE_TOLERANCE = 60f;
	private static final float DRIVE_ENHANCED_MODIFIER = 1.25f;
	private static final float DRIVE_FORCE = 500f;
	private static final float DRIVE_FORCE_MULTIPLIER_MODIFIER = .5f;
	private static final float TORQUE = 180f;
	
	private static final Vector2 TEMP_VEC2 = new Vector2();
	
	public static final Pool<DriveRole> POOL = Pools.get(DriveRole.class);
	
	private DriveRoleAI roleAi = new DriveRoleAI(this);
	
	private boolean isThrustOn = false;
	private float driveForce;
	
	protected DriveRole() {
		super();
		
		// The initial heading points along negative y, and reset restores the same (0, -1).
		currentDirection.set(0f, -1f);
		driveForce = DRIVE_FORCE;
		torque = TORQUE;
	}
	
	public void set(Brick brick) {
		super.set(brick, ACTION_BASE_INTERVAL);
	}
	
	@Override
	public void reset() {
		currentDirection.set(Vector2.Y).scl(-1f);
		isThrustOn = false;
		roleAi.reset();
		super.reset();
	}
	
	@Override
	public void update(float delta) {
		if (isStarted) {
			roleAi.update(delta);
			turn(delta);
			drive();
		}
	}
	
	public void drive() {
		// Fixed at 1, so the enhancement factor is 1.25 raised to either 0 or 1.
		int enhancedPower = 1;
		// A zero assessed direction leaves nothing to drive toward, so any running thrust is
		// switched off.
		if (roleAi.assessedDirection.isZero()) {
			if (isThrustOn) {
				isThrustOn = false;
				brick.renderer.setEffectEmissionMode(ACTIVATION_EFFECT,
						RegularEmitter.EmissionMode.Disabled);
			}
		}
		else if (Math.abs(differenceAngle) < ANGLE_TOLERANCE) {
			if (!isThrustOn) {
				isThrustOn = true;
				brick.renderer.emitEffect(ACTIVATION_EFFECT);
			}
			Vector2 vector = TEMP_VEC2.set(currentDirection);
			float scaledForce = driveForce * roleAi.assessedScale;
			// By precedence, the player multiplier term is added to the enhanced force, not
			// multiplied in. With assessedScale 1, an enhanced brick and a max multiplier of 2,
			// the factor is 500 * 1.25 + 0.5 * 2 = 626, and 501 when the brick is unenhanced.
			vector.scl( scaledForce * (float) Math.pow(DRIVE_ENHANCED_MODIFIER,
					(brick.getEnhancedNum() <= 0) ? 0 : enhancedPower) +
							DRIVE_FORCE_MULTIPLIER_MODIFIER *
								brick.state.getPlayersMaxMultiplier());
			brick.physic.drive(TEMP_VEC2.x, TEMP_VEC2.y);
		}
		else {
			if (isThrustOn) {
				isThrustOn = false;
				brick.renderer.setEffectEmissionMode(ACTIVATION_EFFECT,
						RegularEmitter.EmissionMode.Disabled);
			}
		}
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
	public void onFixtureEnterSensor(Fixture fixture) {
		//NOTE not used - left here for inheritence purposes
	}

	@Override
	public void onFixtureLeaveSensor(Fixture fixture) {
		//NOTE not used - left here for inheritence purposes
	}

	@Override
	public float getTargetAngle() {
		// A zero direction yields 0 degrees, because atan2(0, 0) is 0.
		return roleAi.assessedDirection.angle();
	}

}
