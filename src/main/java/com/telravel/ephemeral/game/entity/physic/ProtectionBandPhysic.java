/*
 * Physics for a protection band: a heavy, fully bouncy, non-rotating box that is steered toward y
 * = -4 on each update. checkPosition sets the vertical velocity in proportion to the remaining
 * distance. That velocity is scaled by a ramp that grows from 0 to 1 over the delay given to set.
 * onDestroy turns the steering off, and reset turns it back on for reuse.
 */
package com.telravel.ephemeral.game.entity.physic;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.telravel.ephemeral.common.entity.physic.AEntity2DPhysic;
import com.telravel.ephemeral.game.GamePhysic;
import com.telravel.ephemeral.game.entity.ProtectionBand;

public class ProtectionBandPhysic extends AEntity2DPhysic {
	//
	// Constants
	//
	private static final float DENSITY = 50f;
	private static final float FRICTION = 1f;
	private static final float POSITION_Y = -4f;
	private static final float RESTITUTION = 1f;

	public static final Vector2 DIMS = new Vector2(11.698f, 1.218f);
	/**
	 * Start positions 13 apart with a width of 11.698 leave a gap of 1.302 between neighbouring
	 * bands. Starting at y = -8, each band rises 4 units to POSITION_Y.
	 */
	public static final Vector2[] POSITION = { new Vector2(0, -8f), new Vector2(-13f, -8f), new Vector2(13, -8f) };

	private static final BodyDef TEMP_BODY_DEF = new BodyDef();
	private static final FixtureDef TEMP_FIXTURE_DEF = new FixtureDef();

	//
	// Variables
	//
	private ProtectionBand entity;
	private float delay;
	private float delayLeft;

	/**
	 * onDestroy clears this flag, so the band is no longer held at POSITION_Y.
	 */
	private boolean velocityAdjust = true;

	public void set(ProtectionBand entity, GamePhysic worldPhysic, Vector2 startPosition, float delay) {
		super.set(worldPhysic, startPosition);

		this.entity = entity;

		this.delay = delay;
		this.delayLeft = delay;
	}

	@Override
	public void reset() {
		velocityAdjust = true;

		super.reset();
	}

	@Override
	public void createBodies() {
		super.createBodies();

		// Main bodies
		{
			BodyDef definition = TEMP_BODY_DEF;
			definition.type = BodyType.DynamicBody;
			definition.position.set(position);
			definition.fixedRotation = true;

			mainBody = worldPhysic.world.createBody(definition);

			PolygonShape shape = new PolygonShape();
			shape.setAsBox(DIMS.x / 2f, DIMS.y / 2f);

			FixtureDef fixtureDefinition = TEMP_FIXTURE_DEF;
			fixtureDefinition.shape = shape;
			fixtureDefinition.density = DENSITY;
			fixtureDefinition.restitution = RESTITUTION;
			fixtureDefinition.friction = FRICTION;
			fixtureDefinition.filter.categoryBits = 17;
			fixtureDefinition.filter.maskBits = 9;

			mainBody.createFixture(fixtureDefinition).setUserData(entity);
			shape.dispose();

			mainBody.setUserData(entity);
		}

		create = false;
	}

	public void onDestroy() {
		velocityAdjust = false;
	}

	private void checkPosition(float delta) {
		if (!created) {
			return;
		} else {
			float mod = 1;
			// The delay counts down only once the body exists. With a delay of 2 and a delta of
			// 0.5, delayLeft becomes 1.5 and mod becomes 0.25. A delay of 0 skips this branch, so
			// there is no division by zero and mod stays 1.
			if (delayLeft > 0) {
				delayLeft -= delta;
				mod = 1 - (delayLeft / delay);
			}
			
			if (velocityAdjust) {
				float posDiffY = POSITION_Y - mainBody.getPosition().y;
				// The velocity equals the remaining distance times mod. At full ramp, a band at y
				// = -8 starts rising at 4 units per second and slows as it nears -4. The x
				// velocity is forced to 0.
				mainBody.setLinearVelocity(0, posDiffY * mod);
			}
		}
	}
	
	@Override
	public void update(float delta) {
		// Steering runs before super.update(delta), so the velocity is already set when the base
		// update runs.
		checkPosition(delta);
		
		super.update(delta);
	}
}
