/*
 * Pooled physics for a dropped power pickup. set binds it to an entity, a world and a start
 * position, and reset clears the entity. update builds the body when requested, destroys the
 * entity once the body falls to y = -19 or lower, and then handles a pending destroy. The body's
 * shape depends on the power type, and after creation the body gets a small random upward kick.
 */
package com.telravel.ephemeral.game.entity.physic;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.telravel.ephemeral.common.entity.physic.AEntity2DPhysic;
import com.telravel.ephemeral.game.GamePhysic;
import com.telravel.ephemeral.game.entity.PowerHolder;
import com.telravel.ephemeral.game.power.APower;

public class PowerHolderPhysic extends AEntity2DPhysic {
	//
	// Constants
	//
	private static final float DENSITY = 0.5f;
	private static final String FIXTURE_NAME_DAMAGE = "PowerDamage";
	private static final String FIXTURE_NAME_POWER = "PowerHolder";
	private static final float FRICTION = 1f;
	private static final float LINEAR_VELOCITY_DAMPING = 0.5f;

	/**
	 * This is the fall limit: checkOutOfBoundPosition destroys the entity when the body's center
	 * is at or below this y.
	 */
	private static final float RANGE = -19f;
	private static final float RESTITUTION = 0f;

	/**
	 * Only the x values of these sizes are used here, as a radius base or a loader scale: 2.25 for
	 * most powers, 2.85 for revert and 2.20875 for damage.
	 */
	public static final Vector2 DIMS_POWER = new Vector2(1.5f, 2.3f).scl(1.5f);
	public static final Vector2 DIMS_REVERT = new Vector2(1.9f, 1.9f).scl(1.5f);
	public static final Vector2 DIMS_DAMAGE = new Vector2(1.4725f, 2.4516f).scl(1.5f);

	/**
	 * These defs are shared by every instance, so each createBodies overwrites the fields it
	 * relies on before using them.
	 */
	private static final BodyDef TEMP_BODY_DEF = new BodyDef();
	private static final FixtureDef TEMP_FIXTURE_DEF = new FixtureDef();

	//
	// Variables
	//
	private PowerHolder entity;

	public void set(PowerHolder entity, GamePhysic worldPhysic, Vector2 position) {
		super.set(worldPhysic, position);

		this.entity = entity;
	}

	@Override
	public void reset() {
		// The entity is dropped before the base reset, so a pooled instance keeps no reference to
		// its old entity.
		entity = null;

		super.reset();
	}

	@Override
	public void createBodies() {
		super.createBodies();

		// Main body
		{
			BodyDef definition = TEMP_BODY_DEF;
			definition.type = BodyType.DynamicBody;
			definition.position.set(position);

			mainBody = worldPhysic.world.createBody(definition);
			mainBody.setLinearDamping(LINEAR_VELOCITY_DAMPING);

			FixtureDef fixtureDefinition = TEMP_FIXTURE_DEF;
			fixtureDefinition.density = DENSITY;
			fixtureDefinition.restitution = RESTITUTION;
			fixtureDefinition.friction = FRICTION;
			fixtureDefinition.filter.categoryBits = 129;
			fixtureDefinition.filter.maskBits = 517;

			// Revert gets a plain circle of radius DIMS_REVERT.x / 2 = 1.9 * 1.5 / 2 = 1.425.
			// Other powers load a named outline from the body editor data, scaled by the matching
			// DIMS x value.
			switch (entity.power.power) {
			case APower.POWER_REVERT: { // round body
				CircleShape shape = new CircleShape();
				shape.setRadius(DIMS_REVERT.x / 2f);
				fixtureDefinition.shape = shape;

				mainBody.createFixture(fixtureDefinition);

				shape.dispose();
				break;
			}
			case APower.POWER_DAMAGE:
				entity.state.physic.bodyEditorLoader.attachFixture(mainBody, FIXTURE_NAME_DAMAGE, fixtureDefinition,
						DIMS_DAMAGE.x);
				break;
			default:
				entity.state.physic.bodyEditorLoader.attachFixture(mainBody, FIXTURE_NAME_POWER, fixtureDefinition,
						DIMS_POWER.x);
				break;
			}

			mainBody.setUserData(entity);
			for (Fixture fixture : mainBody.getFixtureList()) {
				fixture.setUserData(entity);
			}

			// The impulse is applied at the world center, so it adds no spin. For a revert holder
			// the mass is 0.5 * π * 1.425² ≈ 3.19, so each velocity component changes by at most 2
			// / 3.19 ≈ 0.63.
			float impulseX = MathUtils.random(-2f, 2f);
			float impulseY = MathUtils.random(0f, 2f);
			mainBody.applyLinearImpulse(impulseX, impulseY, mainBody.getWorldCenter().x, mainBody.getWorldCenter().y,
					true);
		}

		create = false;
	}

	public void checkOutOfBoundPosition() {
		// The check is skipped until the bodies exist, because mainBody is only set by
		// createBodies.
		if (created && mainBody.getWorldCenter().y <= RANGE) {
			entity.destroy(false);
		}
	}

	@Override
	public void update(float delta) {
		if (create) {
			createBodies();
		}

		// The bound check runs between creation and the destroy step, so a holder created in this
		// update is checked in the same update.
		checkOutOfBoundPosition();

		if (destroy) {
			destroyBodies();
		}
	}
}
