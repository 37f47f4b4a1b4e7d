/*
 * Brick role that adds bricks to a nearby brick construct: its AI picks a construct and a grid
 * index, the role turns toward that spot's world position, and once within 15 degrees the action
 * creates a brick there. The new brick starts at zero scale, grows with a tween, takes the angle
 * of the connector of the construct's first drive brick, and is joined to each qualifying
 * neighbour to its left, right, above and below. The sensor callbacks track bricks in range and
 * drop the candidate construct when its first drive brick leaves or it has none left.
 */
package com.telravel.ephemeral.game.brick.role;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.brick.role.ai.BrickCreatorRoleAI;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.physic.BrickConstructPhysic;

public class BrickCreatorRole extends ABrickRole {

	private static final float TORQUE = 50.f;
	private static final float ACTION_BASE_INTERVAL = 10.f;// seconds
	private static final float ACTION_RANGE = 20.f;
	private static final float ANGLE_TOLERANCE = 15.f;

	private static final Vector2 TEMP_VEC2 = new Vector2();

	public static final Pool<BrickCreatorRole> POOL = Pools
			.get(BrickCreatorRole.class);

	/**
	 * Spot position computed by the latest getTargetAngle call; createBrick uses it as the spawn
	 * point.
	 */
	private Vector2 targetPosition = new Vector2();

	public Array<Brick> bricksInRange = new Array<Brick>();
	private BrickCreatorRoleAI roleAi = new BrickCreatorRoleAI(this);

	protected BrickCreatorRole() {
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
	protected void action() {
		super.action();
		createBrick();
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
		// The brick turns only while the candidate construct still has drive bricks, because the
		// new brick's angle is taken from the first of them.
		if (roleAi.isCandidateFound && roleAi.candidateConstruct.driveBricks.size != 0) {
			super.turn(delta);
		}
	}

	private void createBrick() {
		// An invalid spot makes the AI reassess, and the next update tries again at once.
		// Otherwise the candidate is cleared before creation, so each pick produces at most one
		// brick.
		if (roleAi.isCandidateFound
				&& Math.abs(differenceAngle) <= ANGLE_TOLERANCE) {
			if (!roleAi.isBrickSpotValid(roleAi.candidateConstruct,
					(int) roleAi.candidateIndex.x,
					(int) roleAi.candidateIndex.y)) {
				roleAi.assess();// Reconsider options
				lastActionAgo = getActionInterval();
			} else {
				brick.initiateCreatorVortex(true);
				roleAi.isCandidateFound = false;
				Brick brickToCreate = roleAi.candidateConstruct.createBrick(
						(int) roleAi.candidateIndex.x,
						(int) roleAi.candidateIndex.y, 1);
				// Order matters: the brick is started and its physics updated with zero time
				// before setTransform and planRecalculateDimensions read its body and construct,
				// and the zero scale is set before the grow tween.
				brickToCreate.initialize(roleAi.candidateConstruct.type,
						targetPosition.x, targetPosition.y);
				brickToCreate.start();
				brickToCreate.renderer.setZeroScale();
				brickToCreate.physic.update(0.f);
				brickToCreate.initiateCreatorVortex(false);
				brickToCreate.renderer.scaleUpTween();
				// Keeps the position and copies the rotation of the first drive brick's connector
				// body, so the new brick lines up with the construct.
				brickToCreate.physic.mainBody.setTransform(
						brickToCreate.physic.mainBody.getPosition(),
						brickToCreate.construct.driveBricks.get(0).physic.connectorBody
								.getAngle());
				brickToCreate.construct.planRecalculateDimensions();
				// i takes -1 and then 1, which checks (x-1,y), (x+1,y), (x,y-1) and (x,y+1); a
				// neighbour not connected to the construct, or one whose autodestruction has
				// started, gets no joint.
				for (int i = -1; i <= 1; i += 2) {
					Brick brickNeighbour = roleAi.candidateConstruct.getBrickByPosition(
							(int) (roleAi.candidateIndex.x + i),
							(int) roleAi.candidateIndex.y);
					if (brickNeighbour != null
							&& brickNeighbour.physic.isConnectedToConstruct
							&& !brickNeighbour.physic
									.isAutodestructionStarted()) {
						BrickConstructPhysic.connectBricks(brickToCreate,
								brickNeighbour, brickToCreate.state.physic.world);
					}
					brickNeighbour = roleAi.candidateConstruct.getBrickByPosition(
							(int) roleAi.candidateIndex.x,
							(int) (roleAi.candidateIndex.y + i));
					if (brickNeighbour != null
							&& brickNeighbour.physic.isConnectedToConstruct
							&& !brickNeighbour.physic
									.isAutodestructionStarted()) {
						BrickConstructPhysic.connectBricks(brickToCreate,
								brickNeighbour, brickToCreate.state.physic.world);
					}
				}
			}
		}
	}

	@Override
	public void onFixtureEnterSensor(Fixture fixture) {
		// Any Brick, subclasses included, counts here because of instanceof; sensor fixtures are
		// ignored.
		if (fixture != null && !fixture.isSensor()
				&& fixture.getUserData() != null
				&& fixture.getUserData() instanceof Brick) {
			Brick brick = (Brick) fixture.getUserData();
			if (!bricksInRange.contains(brick, true))
				bricksInRange.add(brick);
		}
	}

	@Override
	public void onFixtureLeaveSensor(Fixture fixture) {
		if (fixture != null && !fixture.isSensor()
				&& fixture.getUserData() != null
				&& fixture.getUserData() instanceof Brick) {
			Brick brickExit = (Brick) fixture.getUserData();
			bricksInRange.removeValue(brickExit, true);
			// The candidate construct is dropped when it has no drive bricks left or its first
			// drive brick leaves range, even if other bricks of it are still in range.
			if (roleAi.candidateConstruct != null
					&& (roleAi.candidateConstruct.driveBricks.size == 0
							|| roleAi.candidateConstruct.driveBricks.get(0).equals(brickExit))) {
				roleAi.isCandidateFound = false;
				roleAi.candidateConstruct = null;
			}
		}
	}

	@Override
	public float getTargetAngle() {
		// Also refreshes targetPosition for createBrick. Example: this brick at (0,0) and the spot
		// at (0,5) give 90 degrees.
		targetPosition.set(roleAi.getTargetPosition(roleAi.candidateConstruct,
				roleAi.candidateIndex));
		return TEMP_VEC2.set(targetPosition).sub(brick.physic.getPosition()).angle();
	}
}
