/*
 * Models a pooled projectile entity. set binds it to a game state, records the firing point and
 * its distance to the current player's dock, and configures the renderer, physics and audio parts;
 * start then adds it to state.projectiles, and stop removes it. Physics contacts reach
 * beginContact, which sorts the other fixture by its user data and always ends in destroy. destroy
 * checks isDestroyed, so scoring, effects and achievement callbacks run at most once until reset.
 * onStopped returns the instance to POOL, and reset clears the flag and the parts for reuse.
 */
package com.telravel.ephemeral.game.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.audio.ProjectileAudio;
import com.telravel.ephemeral.game.entity.physic.ProjectilePhysic;
import com.telravel.ephemeral.game.entity.renderer.ProjectileRenderer;

public class Projectile extends AEntity {
	
	public static final long SCORE = 200;
	public static final int TYPE_KILLING_SHOT = 0;
	public static final int TYPE_NEUTRALISATION_SHOT = 1;
	
	/**
	 * The constructor is private, and onStopped hands finished projectiles back to this pool.
	 */
	public static final Pool<Projectile> POOL = Pools.get(Projectile.class);

	public GameState state;
	
	public int type;
	/**
	 * Measured once, when set runs, from the firing point to the current player's dock; nothing in
	 * this class updates it later.
	 */
	public float shootOutDistanceToTarget;
	public Vector2 shootOutPosition;
	/**
	 * Blocks both destroy and beginContact after the first destruction; only reset clears it.
	 */
	private boolean isDestroyed = false;
	
	public ProjectileRenderer renderer;
	public ProjectilePhysic physic;
	public ProjectileAudio audio;

	private Projectile() {
		shootOutPosition = new Vector2();
		renderer = new ProjectileRenderer();
		physic = new ProjectilePhysic();
		audio = new ProjectileAudio();
	}
	
	/**
	 * Call this on a pooled instance before start. startPosition is copied into shootOutPosition.
	 * For example, firing from (3,4) at a dock at (0,0) gives a shootOutDistanceToTarget of 5.
	 */
	public void set(GameState state, int type, Vector2 startPosition, Vector2 linearVelocity) {
		super.set(state.entities);
		
		this.state = state;
		this.type = type;
		
		shootOutPosition.set(startPosition);
		shootOutDistanceToTarget = Vector2.dst( 
				shootOutPosition.x, 
				shootOutPosition.y, 
				state.currentPlayer.dock.physic.getPosition().x, 
				state.currentPlayer.dock.physic.getPosition().y);
		
		renderer.set(this);
		physic.set(this, state.physic, startPosition, linearVelocity);
		audio.set(this);
	}
	
	@Override
	public void reset() {
		isDestroyed = false;
		physic.reset();
		renderer.reset();
		audio.reset();
		super.reset();
	}
	
	@Override
	public void start() {
		super.start();
		physic.start();		
		renderer.start();	
		audio.start();
		state.projectiles.add(this);
		state.currentPlayer.achievementHelper.onProjectileFired(this);
	}
	
	@Override
	public void stop() {
		renderer.stop();
		physic.stop();
		audio.stop();
		super.stop();
		// removeValue with true matches by identity, pairing with the add in start.
		state.projectiles.removeValue(this, true);	
	}
		
	/**
	 * A non-null player earns SCORE (200) at the projectile's current position, while null
	 * destroys it without scoring. The flag is set before stop, so a nested call does nothing. The
	 * effect is chosen by type, and an unknown type emits none.
	 */
	public void destroy(Player activePlayer) {
		if (!isDestroyed) {
			audio.onDestroy();
			if (activePlayer != null) {
				activePlayer.changeScore(SCORE, physic.getPosition());
			}
			isDestroyed = true;
			stop();
			
			switch (type) {
			case TYPE_KILLING_SHOT:
				renderer.emitEffect(ProjectileRenderer.EFFECT_KILLING_SHOT_PROJECTILE_DESTROYED);
				break;
			case TYPE_NEUTRALISATION_SHOT:
				renderer.emitEffect(ProjectileRenderer.EFFECT_NEUTRALISATION_SHOT_PROJECTILE_DESTROYED);
				break;
			}
			
			state.currentPlayer.achievementHelper.onProjectileDestroyed(this);
		}
	}
	
	public void beginContact(Contact contact, Fixture otherFixture) {
		// Nothing happens after destruction or for fixtures without user data.
		if (!isDestroyed && otherFixture != null && otherFixture.getUserData() != null) {
			if (otherFixture.getUserData() instanceof DockProtectionShield) {
				DockProtectionShield shield = (DockProtectionShield) otherFixture.getUserData();
				destroy(shield.dock.owner);
				
			} else if (otherFixture.getUserData() instanceof Ball) {
				Ball ball = (Ball) otherFixture.getUserData();
				// A ball that is not launched leaves the projectile intact, but its owner's
				// resetMultiplierInRebound is cleared either way.
				if (ball.isLaunched) {
					destroy(ball.owner);
				}
				ball.owner.resetMultiplierInRebound = false;
				
			} else if (otherFixture.getUserData() instanceof Dock || otherFixture.getUserData() instanceof Bumper) {
				Dock dock;
				if (otherFixture.getUserData() instanceof Dock) {
					dock = (Dock) otherFixture.getUserData();
				} else {
					dock = ((Bumper) otherFixture.getUserData()).dock;
				}
				
				switch (type) {
				case TYPE_KILLING_SHOT:
					dock.hit(Player.LIFE_CHANGE_HIT_BY_KILLING_PROJECTILE);
					break;
				case TYPE_NEUTRALISATION_SHOT:
					dock.toggleParalyze();
					break;
				}
				dock.owner.achievementHelper.onPlayerHitByProjectile(this);
				destroy(null);
				
			} else {
				// Any other tagged fixture destroys the projectile without scoring.
				destroy(null);
			}
		}
	}

	@Override
	public boolean canBeDetached() {
		// Detachable only once the renderer has stopped and the physics part reports destroyed.
		return !renderer.started && physic.destroyed;
	}

	@Override
	public void onStopped() {
		POOL.free(this);		
	}	
}
