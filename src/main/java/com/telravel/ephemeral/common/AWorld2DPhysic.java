package com.telravel.ephemeral.common;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.common.entity.physic.AEntity2DPhysic;

/**
 * AWorld2DPhysic.<br>
 * <br>
 * A physic world, attached to scenes.<br>
 *
 */
public abstract class AWorld2DPhysic implements ContactListener {
	/**
	 * Position iteration
	 */
	private final static int POSITION_ITERATIONS = 3;
	/**
	 * Velocity iterations
	 */
	private final static int VELOCITY_ITERATIONS = 8;

	/**
	 * Normal environment gravitation
	 */
	public static final Vector2 REGULAR_GRAVITATION = new Vector2(0, -15);
	/**
	 * Modifier for each world step
	 */
	public static final float STEP_MODIFIER = 1.0f;

	/**
	 * The physic world
	 */
	public World world;
	/**
	 * Container for every entity physic
	 */
	public Array<AEntity2DPhysic> entityPhysics;
	/**
	 * Physic world gravitation
	 */
	protected Vector2 gravity;

	public AWorld2DPhysic() {
		this.entityPhysics = new Array<AEntity2DPhysic>();
		// Copies the shared constant so it is never mutated through gravity.
		this.gravity = new Vector2(AWorld2DPhysic.REGULAR_GRAVITATION);
		initializeWorld();
	}

	private void initializeWorld() {
		// Passing true lets resting bodies sleep, so Box2D skips them until they are disturbed.
		this.world = new World(this.gravity, true);
		// This object receives every contact callback, so subclasses implement the ContactListener
		// methods.
		this.world.setContactListener(this);
	}

	public void update(float delta) {
		// A physic that destroyed its bodies has left entityPhysics, so its index is visited again.
		for (int i = 0; i < entityPhysics.size; i++) {
			AEntity2DPhysic physic = entityPhysics.get(i);
			physic.update(delta);
			if (i < entityPhysics.size && entityPhysics.get(i) != physic)
				i--;
		}
		// Entities update before the step, so their changes take part in this step; the variable
		// delta is passed straight to Box2D.
		this.world.step(delta, AWorld2DPhysic.VELOCITY_ITERATIONS, AWorld2DPhysic.POSITION_ITERATIONS);
	}

	public void dispose() {
		this.world.dispose();
	}

	public static boolean isFixtureOfClass(Fixture fixture, Class<?> klass) {
		// Requires an exact class match, so a subclass of klass returns false; a null fixture or
		// null user data also gives false.
		return fixture != null && fixture.getUserData() != null && fixture.getUserData().getClass() == klass;
	}
}
