/*
 * Builds a zero-gravity dynamic circle for a dock's shield and pins it to the dock's main body
 * with a revolute joint, so the shield follows the dock. createBodies reads the dock's main body
 * twice, so the dock's bodies must already exist when it runs. At the end it clears create so that
 * a per-update creation check does not build a second body.
 */
package com.telravel.ephemeral.game.entity.physic;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.telravel.ephemeral.common.entity.physic.AEntity2DPhysic;
import com.telravel.ephemeral.game.GamePhysic;
import com.telravel.ephemeral.game.entity.DockProtectionShield;

public class DockProtectionShieldPhysic extends AEntity2DPhysic {
	//
	// Constants
	//
	private static final float DENSITY = 0;
	private static final float FRICTION = 0.5f;
	private static final float RADIUS = 7.09f;
	private static final float RESTITUTION = 0.5f;

	//
	// Variables
	//
	private DockProtectionShield entity;

	public DockProtectionShieldPhysic(DockProtectionShield entity, GamePhysic worldPhysic, Vector2 startPosition) {
		super(worldPhysic, startPosition);

		this.entity = entity;
	}

	@Override
	public void createBodies() {
		super.createBodies();

		// Main body
		{
			BodyDef definition = new BodyDef();
			definition.type = BodyType.DynamicBody;
			// Starting on the dock's center makes the joint anchor below coincide with both
			// bodies.
			definition.position.set(entity.dock.physic.mainBody.getPosition());

			mainBody = worldPhysic.world.createBody(definition);
			mainBody.setFixedRotation(true);
			mainBody.setLinearDamping(0);

			FixtureDef fixtureDefinition = new FixtureDef();
			fixtureDefinition.density = DENSITY;
			fixtureDefinition.restitution = RESTITUTION;
			fixtureDefinition.friction = FRICTION;
			// Box2D pairs two fixtures only when each one's category bits overlap the other's
			// mask. Projectile fixtures (category 64, mask 1328) and this one (256, 74) pass that
			// test both ways.
			fixtureDefinition.filter.categoryBits = 256;
			fixtureDefinition.filter.maskBits = 74;

			CircleShape shape = new CircleShape();
			shape.setRadius(RADIUS);
			fixtureDefinition.shape = shape;

			mainBody.createFixture(fixtureDefinition);

			// createFixture copies the shape into the fixture, so the native shape can be freed
			// here.
			shape.dispose();
			
			mainBody.setUserData(entity);
			for (Fixture f : mainBody.getFixtureList()) {
				f.setUserData(entity);
			}

			mainBody.setGravityScale(0);
		}

		// Joints
		{
			RevoluteJointDef def = new RevoluteJointDef();

			def.initialize(entity.dock.physic.mainBody, mainBody, entity.dock.physic.mainBody.getPosition());
			// The limit uses the def's lower and upper angles, which are left at zero, so the
			// angle relative to the dock stays at the reference set by initialize.
			def.enableLimit = true;
			def.collideConnected = false;

			worldPhysic.world.createJoint(def);
		}

		create = false;
	}
}
