/*
 * Joins the bricks of a construct with revolute joints and, after a delay, finds which bricks are
 * still reachable from the construct's first drive brick by walking those joints. Bricks that are
 * cut off either split into a new construct, when one of them is a drive brick, or start
 * autodestruction. Both jobs are requested by flags: start() asks for joints when set() allowed
 * them, and planDisconnectedCheck() starts a timer. update() then carries out each request. The
 * static scratch objects are shared by all instances, so their contents only hold during a single
 * call.
 */
package com.telravel.ephemeral.game.entity.physic;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.common.entity.physic.AEntity2DPhysic;
import com.telravel.ephemeral.game.GamePhysic;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.BrickConstruct;
import com.telravel.ephemeral.game.entity.Player;

public class BrickConstructPhysic extends AEntity2DPhysic
{
	public static float BRICK_MIN_DISTANCE = 0.1f;

	private static final Vector2 TEMP_VEC2 = new Vector2();
	private static final RevoluteJointDef TEMP_REVOLUTE_JOINT_DEF = new RevoluteJointDef();
	private static final Array<Brick> TEMP_CONNECTED_BRICK_LIST = new Array<Brick>();
	private static final Array<Brick> TEMP_UNPROCESSED_BRICK_LIST = new Array<Brick>();

	/**
	 * Seconds a planned disconnection check waits before it runs.
	 */
	private static float DISCONNECTED_CHECK_DELAY = 0.5f;

	private BrickConstruct entity;

	private boolean createJoints;
	private boolean allowJointsCreation;

	private boolean plannedDisconnectedCheck;

	private float disconnectedCheckPlannedAgo;
	private Player plannedDisconnectedCheckInitiator;

	/**
	 * The construct itself has no position of its own, so it is placed at the origin.
	 */
	public void set(BrickConstruct entity, GamePhysic worldPhysic,
			boolean allowJointsCreation)
	{
		super.set(worldPhysic, Vector2.Zero);
		this.entity = entity;
		this.allowJointsCreation = allowJointsCreation;
	}

	@Override
	public void reset()
	{
		entity = null;
		createJoints = false;
		allowJointsCreation = false;
		plannedDisconnectedCheck = false;
		disconnectedCheckPlannedAgo = 0f;

		super.reset();
	}

	@Override
	public void start()
	{
		super.start();

		if (allowJointsCreation)
		{
			createJoints = true;
		}
	}

	/**
	 * Each brick is joined only to its neighbour above (y + 1) and to its right (x + 1), so each
	 * adjacent pair gets exactly one joint. For example, (2,3) joins (2,4) and (3,3), and its left
	 * neighbour (1,3) joins it in turn. Bodies are created first when missing, because a joint
	 * needs both bodies.
	 */
	private void createJoints()
	{
		for (int i = 0; i < entity.bricks.size; i++)
		{
			Brick brick = entity.bricks.get(i);
			if (!brick.physic.created)
			{
				brick.physic.createBodies();
			}

			Brick brickAtAnotherPosition = entity.getBrickByPosition(
					(int) brick.constructIndex.x, (int) (brick.constructIndex.y + 1));
			if (brickAtAnotherPosition != null)
			{
				if (!brickAtAnotherPosition.physic.created)
				{
					brickAtAnotherPosition.physic.createBodies();
				}

				connectBricks(brick, brickAtAnotherPosition, worldPhysic.world);
			}

			brickAtAnotherPosition = entity.getBrickByPosition(
					(int) (brick.constructIndex.x + 1), (int) brick.constructIndex.y);
			if (brickAtAnotherPosition != null)
			{
				if (!brickAtAnotherPosition.physic.created)
				{
					brickAtAnotherPosition.physic.createBodies();
				}

				connectBricks(brick, brickAtAnotherPosition, worldPhysic.world);
			}
		}

		createJoints = false;
	}

	/**
	 * A brick with a role is joined through its connector body, and any other brick through its
	 * main body. The anchor is the midpoint of the two bodies, so bodies at (0,0) and (1,0) give
	 * (0.5,0). The joint limit is enabled with whatever limits the shared definition holds. Joined
	 * bricks do not collide with each other.
	 */
	public static void connectBricks(Brick brick1, Brick brick2, World world)
	{
		Body body1, body2;
		if (brick1.role != null)
		{
			body1 = brick1.physic.connectorBody;
		}
		else
		{
			body1 = brick1.physic.mainBody;
		}

		if (brick2.role != null)
		{
			body2 = brick2.physic.connectorBody;
		}
		else
		{
			body2 = brick2.physic.mainBody;
		}

		TEMP_VEC2.set(body1.getPosition()).add(body2.getPosition()).scl(0.5f);

		RevoluteJointDef revoluteJointDef = TEMP_REVOLUTE_JOINT_DEF;
		revoluteJointDef.initialize(body1, body2, TEMP_VEC2);
		revoluteJointDef.enableLimit = true;
		revoluteJointDef.collideConnected = false;

		world.createJoint(revoluteJointDef);
	}

	/**
	 * If a check is already pending for a different player, it runs at once so the earlier player
	 * is credited, and the timer restarts. A repeat request from the same player keeps the running
	 * timer.
	 */
	public void planDisconnectedCheck(Player disconnectedBy)
	{
		if (plannedDisconnectedCheck && disconnectedBy != plannedDisconnectedCheckInitiator)
		{
			updateDisconnectedFromDrive();
			disconnectedCheckPlannedAgo = 0;
		}

		this.plannedDisconnectedCheckInitiator = disconnectedBy;
		plannedDisconnectedCheck = true;
	}

	/**
	 * Bricks not reached from the drive but still marked as connected form the cut-off group. With
	 * no drive brick at all, nothing is reached, so every still-connected brick is cut off. Each
	 * joined body's user data is cast to Brick.
	 */
	private void updateDisconnectedFromDrive()
	{
		Brick newConstructDrive = null;

		TEMP_UNPROCESSED_BRICK_LIST.clear();
		TEMP_CONNECTED_BRICK_LIST.clear();

		Body connectorBody;

		if (entity.driveBricks.size > 0)
		{
			Brick drive = entity.driveBricks.get(0);

			TEMP_CONNECTED_BRICK_LIST.add(drive);

			Body driveConnectorBody = drive.physic.connectorBody;

			if (driveConnectorBody != null)
			{
				for (JointEdge edge : driveConnectorBody.getJointList())
				{
					Brick someBrick;

					Brick one = (Brick) edge.joint.getBodyA().getUserData();
					Brick two = (Brick) edge.joint.getBodyB().getUserData();

					if (one.equals(drive))
					{
						someBrick = two;
					}
					else
					{
						someBrick = one;
					}

					if (!someBrick.isDestroyed)
					{
						TEMP_UNPROCESSED_BRICK_LIST.add(someBrick);
					}
					
					// Walk through all bricks reachable over joints
					while (TEMP_UNPROCESSED_BRICK_LIST.size > 0)
					{
						// Depth-first walk that uses the list as a stack. The identity check
						// against the connected list keeps bricks from being queued again once
						// they are reached.
						Brick currentBrick = TEMP_UNPROCESSED_BRICK_LIST.pop();
						TEMP_CONNECTED_BRICK_LIST.add(currentBrick);

						// Joints sit on the connector body when a brick has one, and on the main
						// body otherwise.
						if (currentBrick.physic.connectorBody != null)
						{
							connectorBody = currentBrick.physic.connectorBody;
						}
						else
						{
							connectorBody = currentBrick.physic.mainBody;
						}
						
						for (int i = 0; i < connectorBody.getJointList().size; i++)
						{
							JointEdge edgeB = connectorBody.getJointList().get(i);
							
							one = (Brick) edgeB.joint.getBodyA().getUserData();
							two = (Brick) edgeB.joint.getBodyB().getUserData();
							
							Brick brickDifferent;
							if (one.equals(currentBrick))
							{
								brickDifferent = two;
							}
							else
							{
								brickDifferent = one;
							}
							
							if (!TEMP_CONNECTED_BRICK_LIST.contains(brickDifferent, true) && !brickDifferent.isDestroyed)
							{
								TEMP_UNPROCESSED_BRICK_LIST.add(brickDifferent);
							}
						}
					}
				}
			}
		}

		for (int i = 0; i < entity.bricks.size; i++)
		{
			Brick brick = entity.bricks.get(i);
			if (!TEMP_CONNECTED_BRICK_LIST.contains(entity.bricks.get(i), true))
			{
				// Of the cut-off bricks that were still connected, any drive brick becomes the
				// new drive. If several exist, the last found wins.
				if (brick.physic.isConnectedToConstruct)
				{
					if (brick.type == Brick.TYPE_DRIVE)
					{
						newConstructDrive = brick;
					}

					TEMP_UNPROCESSED_BRICK_LIST.add(brick);
				}
			}
		}

		// With no drive among the cut-off bricks, each one is detached and starts autodestruction,
		// credited to the player who caused the check.
		if (newConstructDrive == null)
		{
			for (Brick b : TEMP_UNPROCESSED_BRICK_LIST)
			{
				b.physic.isConnectedToConstruct = false;
				b.physic.startAutodestruction(plannedDisconnectedCheckInitiator);
			}
		}
		else
		{
			entity.split(TEMP_UNPROCESSED_BRICK_LIST, plannedDisconnectedCheckInitiator);
		}
	}

	@Override
	public void update(float delta)
	{
		if (createJoints)
		{
			createJoints();
		}

		if (plannedDisconnectedCheck)
		{
			disconnectedCheckPlannedAgo += delta;
			// At a delta of 0.016 the check runs after about 32 updates.
			if (disconnectedCheckPlannedAgo >= DISCONNECTED_CHECK_DELAY)
			{
				updateDisconnectedFromDrive();
				plannedDisconnectedCheck = false;
				plannedDisconnectedCheckInitiator = null;
				disconnectedCheckPlannedAgo = 0f;
			}
		}
	}
}
