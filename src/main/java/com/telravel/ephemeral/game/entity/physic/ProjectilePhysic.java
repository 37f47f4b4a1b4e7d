/*
 * Pooled physics for a projectile: a small circular bullet body that keeps the velocity given in
 * set. Each update creates the body if that is pending and applies a pending transform. It then
 * forces the stored velocity back onto the body and destroys the entity once its center drops
 * below y = 0. Finally it handles a pending destroy.
 */
package com.telravel.ephemeral.game.entity.physic;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.telravel.ephemeral.common.entity.physic.AEntity2DPhysic;
import com.telravel.ephemeral.game.GamePhysic;
import com.telravel.ephemeral.game.entity.Projectile;

public class ProjectilePhysic extends AEntity2DPhysic {
	//
	// Constants
	//
	private static final float DENSITY = 0.5f;
	private static final float FRICTION = 1;
	public static final float RADIUS = 0.9375f;
	private static final float RESTITUTION = 0.1f;
	public static final float SCALE = 0.75f;

	private static final BodyDef TEMP_BODY_DEF = new BodyDef();
	private static final FixtureDef TEMP_FIXTURE_DEF = new FixtureDef();

	//
	// Variables
	//
	private Projectile entity;

	/**
	 * This is the projectile's own copy of the requested velocity. set copies the components in,
	 * so later changes to the caller's vector have no effect.
	 */
	private Vector2 linearVelocity = new Vector2();

	public void set(Projectile entity, GamePhysic worldPhysic, Vector2 position, Vector2 linearVelocity) {
		super.set(worldPhysic, position);

		this.entity = entity;

		this.linearVelocity.set(linearVelocity);
	}

	@Override
	public void reset() {
		this.entity = null;

		super.reset();
	}

	@Override
	public void createBodies() {
		super.createBodies();

		// Main body
		{
			BodyDef definition = TEMP_BODY_DEF;
			definition.type = BodyType.DynamicBody;
			// Bullet mode gives the fast body continuous collision, so it does not pass through
			// thin fixtures between steps.
			definition.bullet = true;
			definition.position.set(position);

			mainBody = worldPhysic.world.createBody(definition);

			CircleShape shape = new CircleShape();
			shape.setRadius(RADIUS);

			FixtureDef fixtureDefinition = TEMP_FIXTURE_DEF;
			fixtureDefinition.shape = shape;
			fixtureDefinition.density = DENSITY;
			fixtureDefinition.restitution = RESTITUTION;
			fixtureDefinition.friction = FRICTION;
			fixtureDefinition.filter.categoryBits = 64;
			// Mask 1328 shares bits with the shield's category 256 and the grid walls' categories,
			// and those fixtures' masks include 64, so projectiles collide with both.
			fixtureDefinition.filter.maskBits = 1328;

			Fixture fixture = mainBody.createFixture(fixtureDefinition);

			fixture.setUserData(entity);

			shape.dispose();

			mainBody.setUserData(entity);
		}

		create = false;
	}

	private void adjustLinearVelocity() {
		if (created) {
			// The velocity is re-applied every update, so collisions and restitution cannot change
			// the projectile's speed or direction for longer than one step.
			mainBody.setLinearVelocity(linearVelocity);
		}
	}

	private void checkOutOfBounds() {
		if (!created) {
			return;
		}

		// The test is strict, so a center at exactly y = 0 is not destroyed.
		if (mainBody.getWorldCenter().y < 0) {
			entity.destroy(null);
		}
	}

	@Override
	public void update(float delta) {
		if (create) {
			createBodies();
		}

		if (transform) {
			transform();
		}

		adjustLinearVelocity();
		checkOutOfBounds();

		if (destroy) {
			destroyBodies();
		}
	}
}
