package com.telravel.ephemeral.game.entity;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.audio.PowerAudio;
import com.telravel.ephemeral.game.entity.physic.PowerHolderPhysic;
import com.telravel.ephemeral.game.entity.renderer.PowerHolderRenderer;
import com.telravel.ephemeral.game.power.APower;

/**
 * A sphere holding a power. The power is consumed by the player whose dock
 * or bumper touches the sphere; if nobody takes it in time, the sphere is destroyed.
 */
public class PowerHolder extends AEntity
{
	/** The state game. */
	public GameState state;
	
	/** The power that the sphere acts as storage. */
	public APower power;
	
	/** The shape of the sphere. */
	public PowerHolderRenderer renderer;
	
	/** Sphere physics. */
	public PowerHolderPhysic physic;
	
	/** Checkpoint to check if the sphere can be removed from the list
	 * of the entities.
	 */
	public boolean isDestroyed = false;
	
	/**
     * Time, in seconds, for which the sphere can live without being consumed. When the
     * time expires, the sphere is destroyed.
     */
	private static final float LIFE_TIME = 5f;
	
	/** The current accumulator time for this object. */
	private float currentLifeTime = 0f;
	
	/** For PowerHolder's audio.
	 */
	private PowerAudio audio;
	
	/** The pool of reusable instances.
	 */
	public static final Pool<PowerHolder> POOL = Pools.get(PowerHolder.class);
	
	/**
	 * This constructor is private: only the {@link Pool} can make a new one.
	 */
	private PowerHolder()
	{
		// The components are created once and reused each time the pool hands out this instance.
		renderer = new PowerHolderRenderer();
		physic = new PowerHolderPhysic();
		audio = new PowerAudio();
	}

	/**
	 * Sets the various elements that make up the instance of "PowerHolder".
	 * 
	 * @param state the state game.
	 * @param power the power available in the sphere.
	 * @param startX x-coordinate of the center of the sphere.
	 * @param startY y-coordinate of the center of the sphere.
	 */
	public void set(final GameState state, final APower power, final float startX, final float startY)
	{
		// Must be called before start, which reads state to register in state.powers.
		super.set(state.entities);
		
		this.state = state;
		this.power = power;
		renderer.set(this, TEMP_VEC3.set(startX, startY, 0));
		physic.set(this, state.physic, TEMP_VEC2.set(startX, startY));
		audio.set(this);
	}

	@Override
	public void reset()
	{
		isDestroyed = false;

		// Drops the power reference so a pooled holder keeps nothing from its last use.
		power = null;
		currentLifeTime = 0;
		
		physic.reset();
		renderer.reset();
		audio.reset();
		
		super.reset();
	}

	@Override
	public void start()
	{
		super.start();
		
		physic.start();
		// stop removes the holder from state.powers again; the two must stay paired.
		state.powers.add(this);
		renderer.startAppearEffect();
		renderer.start();
		audio.start();
	}

	@Override
	public void stop()
	{
		physic.stop();
		renderer.stop();
		audio.stop();
		state.powers.removeValue(this, true);
		super.stop();
	}
	
	private void onConsumed()
	{
		// Powers without a case here, such as magnetism and damage, play no pickup sound.
		switch(power.power)
		{
		case APower.POWER_MULTIPLIER_DOWN:
			audio.onMultiplierDownConsumed();
			break;
		case APower.POWER_MULTIPLIER_UP:
			audio.onMultiplierUpConsumed();
			break;
		case APower.POWER_SCORE_DOWN:
			audio.onScoreDownConsumed();
			break;
		case APower.POWER_SCORE_UP:
			audio.onScoreUpConsumed();
			break;
		case APower.POWER_ICE_BALL:
			audio.onIceBallConsumed();
			break;
		case APower.POWER_SPEED_UP:
			audio.onSpeedUpConsumed();
			break;
		case APower.POWER_SPEED_DOWN:
			audio.onSpeedDownConsumed();
			break;
		case APower.POWER_BALL_SPLIT:
			audio.onBallSplitConsumed();
			break;
		case APower.POWER_GRAVITY_BALL:
			audio.onGravityBallConsumed();
			break;
		case APower.POWER_UNPREDICTABLE_BALL:
			audio.onUnpredictableBallConsumed();
			break;
		case APower.POWER_GHOST_BALL:
			audio.onGhostBallConsumed();
			break;
		case APower.POWER_LIFE_UP:
			audio.onLifeUpConsumed();
			break;
		case APower.POWER_BUMPER_STRENGHTENED:
			audio.onBumperStrengthenedConsumed();
			break;
		case APower.POWER_BUMPER_ENLARGE:
			audio.onBumperEnlargeConsumed();
			break;
		case APower.POWER_BUMPER_SHRINK:
			audio.onBumperShrinkConsumed();
			break;
		case APower.POWER_REVERT:
			audio.onRevertConsumed();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The method that is called if it comes in contact with the sphere.
	 */
	public void beginContact(final Contact contact, final Fixture fixture)
	{
		// The isDestroyed check stops a second contact in the same step from consuming the power
		// twice.
		if (!isDestroyed && fixture != null && fixture.getUserData() != null)
		{
			Player player;
			
			// The classes are compared exactly, so subclasses of Dock or Bumper are not treated as
			// pickers.
			if (fixture.getUserData().getClass() == Dock.class || fixture.getUserData().getClass() == Bumper.class)
			{
				onConsumed();
				if (fixture.getUserData().getClass() == Dock.class)
				{
					final Dock dock = (Dock)fixture.getUserData();
					player = dock.owner;
				}
				else
				{
					final Bumper bumper = (Bumper)fixture.getUserData();
					player = bumper.dock.owner;
				}
				player.consumePower(power);
				// The holder is destroyed only after consumePower, because power is still read by
				// that call.
				destroy(true);
			}
		}
	}

	public void destroy(final boolean consumed)
	{
		// Repeated calls do nothing, so contact and timeout can both trigger destruction safely.
		if (!isDestroyed)
		{
			audio.onDestroy();
			
			isDestroyed = true;
			stop();
			renderer.onDestroy(consumed);
		}
	}
	
	@Override
	public boolean canBeDetached()
	{
		// The holder is detached only after the disappear effect has finished and the body is
		// gone.
		return !renderer.started && physic.destroyed;
	}
	
	@Override
	public void onStopped()
	{
		// Returns the instance to POOL for reuse by a later set.
		POOL.free(this);
	}
	
	@Override
	public void update(final float delta)
	{
		super.update(delta);
		
		// A holder nobody touches is destroyed unconsumed after LIFE_TIME, 5 seconds.
		currentLifeTime += delta;
		if (currentLifeTime > LIFE_TIME)
			destroy(false);
	}
}
