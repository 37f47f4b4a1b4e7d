/*
 * Spins its brick with a constant torque and counts the other bricks whose solid fixtures touch
 * its sensor. Each counted brick's enhance number goes up when it enters and down when it leaves
 * or when the role stops. The bricksInRange list keeps each increase paired with exactly one
 * decrease, because a brick is added only if absent and decremented only if present.
 */
package com.telravel.ephemeral.game.brick.role;

import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Brick;

public class BrickEnhancerRole extends ABrickRole {

	private static final float ACTION_BASE_INTERVAL = 0f;
	public static final float ACTION_RANGE = 10f;
	private static final float TORQUE = 50f;
	
	public static final Pool<BrickEnhancerRole> POOL = Pools.get(BrickEnhancerRole.class);
	
	public Array<Brick> bricksInRange = new Array<Brick>();
	
	protected BrickEnhancerRole() {
		super();
		
		range = ACTION_RANGE;
		torque = TORQUE;
	}
	
	@Override
	public void reset() {
		bricksInRange.clear();
		super.reset();
	}
	
	public void set(Brick brick) {
		// A base action interval of zero is passed; this class overrides no action method.
		super.set(brick, ACTION_BASE_INTERVAL);
	}
	
	@Override
	public void update(float delta) {
		createSensor();
		super.update(delta);
	}
	
	@Override
	protected void turn(float delta) {
		// The torque field and delta are not used here. TORQUE is applied on every call, so the
		// brick spins rather than aiming at a target.
		brick.physic.applyTorque(TORQUE);
	}

	@Override
	public void onFixtureEnterSensor(Fixture fixture) {
		if ( fixture != null &&
				!fixture.isSensor() &&
				fixture.getUserData() != null &&
				fixture.getUserData().getClass() == Brick.class) {
			Brick b = (Brick) fixture.getUserData();
			// The role's own brick is skipped, and a brick already listed is not counted twice.
			if (!b.equals(brick) &&
					!bricksInRange.contains(b, true)) {
				bricksInRange.add(b);
				b.increaseEnhanceNum();
			}
		}
	}

	@Override
	public void onFixtureLeaveSensor(Fixture fixture) {
		if ( fixture != null &&
				!fixture.isSensor() &&
				fixture.getUserData() != null &&
				fixture.getUserData().getClass() == Brick.class) {
			Brick b = (Brick) fixture.getUserData();
			if (!b.equals(brick) &&
					bricksInRange.contains(b, true)) {
				bricksInRange.removeValue(b, true);
				// Leaving the sensor passes null, whereas stop passes the destroyer of this role's
				// brick.
				b.decreaseEnhanceNum(null);
			}
		}
	}

	@Override
	public void stop() {
		super.stop();
		// Every still-listed brick is decremented before the list is cleared, so no enhance count
		// outlives the role.
		for (Brick b : bricksInRange) {
			b.decreaseEnhanceNum(brick.destroyedBy);
		}
		bricksInRange.clear();
	}

	@Override
	public float getTargetAngle() {
		return 0f; //NOTE this role spins with a constant torque so no target angle is needed
	}
	
}
