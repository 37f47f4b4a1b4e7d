/*
 * Builds the static walls around the play area: a top block, left and right bands and a bottom
 * band. Each wall is a box whose inner face lies on the area's border. The area spans x from
 * -HALFDIMS.x to HALFDIMS.x and y from -HALFDIMS.y to 2 * HALFDIMS.y. createBodies builds all four
 * walls and clears create. destroyBodies removes the three bands kept in their own fields after
 * super.destroyBodies runs. Every body and fixture carries the Grid entity as user data.
 */
package com.telravel.ephemeral.game.entity.physic;

import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.telravel.ephemeral.common.entity.physic.AEntity2DPhysic;
import com.telravel.ephemeral.game.GamePhysic;
import com.telravel.ephemeral.game.entity.Grid;

public class GridPhysic extends AEntity2DPhysic {
	//
	// Constants
	//
	public static final float CRITICAL_AREA_HEIGHT = 15f;
	public static final Plane PLANE;
	private static final float FRICTION = 0.2f;
	private static final float RESTITUTION = 0.5f;

	public static final Vector2 POSITION;
	public static final Vector2 HALFDIMS;

	static {
		// The z = 0 plane, with normal +Z through the origin.
		PLANE = new Plane(Vector3.Z, Vector3.Zero);

		POSITION = new Vector2(0, 0);
		// With these values the enclosed area is 35.683 wide and runs from y = -25.5 to y = 51.
		HALFDIMS = new Vector2(17.8415f, 25.5f);
	}

	//
	// Variables
	//
	private Body bottomBand;
	private Body leftBand;
	private Grid entity;
	private Body rightBand;

	//
	// Constructor
	//
	public GridPhysic(Grid entity, GamePhysic worldPhysic) {
		super(worldPhysic, POSITION);

		this.entity = entity;
	}

	@Override
	public void createBodies() {
		super.createBodies();

		// Main body

		{
			BodyDef definition = new BodyDef();
			definition.type = BodyType.StaticBody;
			// The center is at y = 0 + 51 + 20 = 71 with a half height of 20, so the block spans
			// 51 to 91 and its lower face is the area's top edge.
			definition.position.set(POSITION.x, POSITION.y + HALFDIMS.y * 2.0f + 20);

			mainBody = worldPhysic.world.createBody(definition);

			PolygonShape shape = new PolygonShape();
			// A half width of HALFDIMS.x makes the block exactly as wide as the area.
			shape.setAsBox(HALFDIMS.x, 20);

			FixtureDef fixtureDefinition = new FixtureDef();
			fixtureDefinition.shape = shape;
			fixtureDefinition.restitution = RESTITUTION;
			fixtureDefinition.friction = FRICTION;
			fixtureDefinition.filter.categoryBits = 20;
			fixtureDefinition.filter.maskBits = 65;

			Fixture fix = mainBody.createFixture(fixtureDefinition);

			fix.setUserData(entity);
			shape.dispose();

			mainBody.setUserData(entity);
		}

		{
			BodyDef definition = new BodyDef();
			definition.type = BodyType.StaticBody;
			// The center is at x = -17.8415 - 20 = -37.8415 with a half width of 20, so the band's
			// right face sits at x = -17.8415, the area's left edge.
			definition.position.set(POSITION.x - HALFDIMS.x - 20, POSITION.y + HALFDIMS.y);

			leftBand = worldPhysic.world.createBody(definition);

			PolygonShape shape = new PolygonShape();
			// A half height of HALFDIMS.y * 2 = 51 around y = 25.5 spans -25.5 to 76.5, which
			// covers the area's full height and reaches past the top block's lower face.
			shape.setAsBox(20, HALFDIMS.y * 2);

			FixtureDef fixtureDefinition = new FixtureDef();
			fixtureDefinition.shape = shape;
			fixtureDefinition.restitution = RESTITUTION;
			fixtureDefinition.friction = FRICTION;
			fixtureDefinition.filter.categoryBits = 17;
			fixtureDefinition.filter.maskBits = 577;
			// A negative group index shared by both side bands stops their fixtures from colliding
			// with each other, whatever their masks allow.
			fixtureDefinition.filter.groupIndex = -1;

			Fixture fix = leftBand.createFixture(fixtureDefinition);

			fix.setUserData(entity);
			shape.dispose();

			leftBand.setUserData(entity);
		}

		{
			BodyDef definition = new BodyDef();
			definition.type = BodyType.StaticBody;
			// This mirrors the left band: the center is at x = 37.8415, so the band's left face is
			// at x = 17.8415, the area's right edge.
			definition.position.set(POSITION.x + HALFDIMS.x + 20, POSITION.y + HALFDIMS.y);

			rightBand = worldPhysic.world.createBody(definition);

			PolygonShape shape = new PolygonShape();
			shape.setAsBox(20, HALFDIMS.y * 2);

			FixtureDef fixtureDefinition = new FixtureDef();
			fixtureDefinition.shape = shape;
			fixtureDefinition.restitution = RESTITUTION;
			fixtureDefinition.friction = FRICTION;
			fixtureDefinition.filter.categoryBits = 17;
			fixtureDefinition.filter.maskBits = 577;
			fixtureDefinition.filter.groupIndex = -1;

			Fixture fix = rightBand.createFixture(fixtureDefinition);

			fix.setUserData(entity);
			shape.dispose();

			rightBand.setUserData(entity);
		}

		{
			BodyDef definition = new BodyDef();
			definition.type = BodyType.StaticBody;
			// The center is at y = -25.5 - 20 = -45.5, so the band's top face is at y = -25.5, the
			// area's bottom edge.
			definition.position.set(POSITION.x, POSITION.y - HALFDIMS.y - 20);

			bottomBand = worldPhysic.world.createBody(definition);

			PolygonShape shape = new PolygonShape();
			shape.setAsBox(HALFDIMS.x, 20);

			FixtureDef fixtureDefinition = new FixtureDef();
			fixtureDefinition.shape = shape;
			fixtureDefinition.restitution = RESTITUTION;
			fixtureDefinition.friction = FRICTION;
			fixtureDefinition.filter.categoryBits = 17;
			// This mask differs from the side bands' 577 and matches the top block's 65.
			fixtureDefinition.filter.maskBits = 65;

			Fixture fix = bottomBand.createFixture(fixtureDefinition);

			fix.setUserData(entity);
			shape.dispose();

			bottomBand.setUserData(entity);
		}

		create = false;
	}

	@Override
	protected void destroyBodies() {
		super.destroyBodies();

		// The bands are destroyed only while destroyed is still false. destroyBody also removes
		// each band's fixture, and the fields are nulled so no stale body is kept.
		if (!destroyed) {
			worldPhysic.world.destroyBody(leftBand);
			leftBand = null;
			worldPhysic.world.destroyBody(rightBand);
			rightBand = null;
			worldPhysic.world.destroyBody(bottomBand);
			bottomBand = null;
		}
	}
}
