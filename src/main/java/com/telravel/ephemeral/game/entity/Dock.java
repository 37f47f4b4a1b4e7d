package com.telravel.ephemeral.game.entity;

import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.audio.DockAudio;
import com.telravel.ephemeral.game.entity.physic.DockPhysic;
import com.telravel.ephemeral.game.entity.renderer.DockRenderer;

/** Dock at the bottom of the grid. */
public class Dock extends AEntity {
	
	/**
	 * Compared with the summed deltaTime in update, so it is in the same time unit.
	 */
	private static final float PARALYZE_DURATION = 2f;

	public Player owner;
	public Bumper bumper;
	public DockProtectionShield protectionShield;
	public boolean isDestroyed;
	public boolean isInverted;
	private boolean paralyzed;
	private float timeParalyzedAgo;
	
	public final GameState state;
	
	public DockPhysic physic;
	public DockRenderer renderer;
	public DockAudio audio;
	
	public Dock(GameState state, Player owner) {
		super(state.entities);
		this.state = state;
		this.owner = owner;
		isDestroyed = false;
		isInverted = false;
		paralyzed = false;
		timeParalyzedAgo = 0f;
		
		// Physic.
		physic = new DockPhysic(this, state.physic);
		
		// Renderer.
		renderer = new DockRenderer(this);
		
		// Audio.
		audio = new DockAudio(this);

		// Protection shield.
		protectionShield = new DockProtectionShield(state, this);
		
		// Create the bumper.
		initializeBumper();
	}
	
	/**
	 * Must run last in the constructor, because Bumper reads this dock's physic for its placement.
	 * The bumper is started here; the dock itself is not.
	 */
	private void initializeBumper() {
		bumper = new Bumper(state, this);
		bumper.start();
		physic.attachBumper();
	}
	
	@Override
	public void start() {
		super.start();
		
		physic.start();
		renderer.start();
		audio.start();
	}
	
	@Override
	public void stop() {
		super.stop();
		
		renderer.stop();
		physic.stop();
		audio.stop();
	}
	
	public boolean isProtectionShieldOn() {
		return protectionShield.started;
	}
	
	// Attach/detach protection shield.
	public void setProtectionShield(boolean shielded) {
		// Just in case the protection shield isn't already in the desired state.
		if (isProtectionShieldOn() != shielded) {
			// Called before the shield changes, so isProtectionShieldOn still reports the old
			// state during this call.
			renderer.onProtectionShieldOnChange();
			if (shielded) {
				audio.onProtectionShieldStarted();
				protectionShield.create();
			} else {
				audio.onProtectionShieldFinished();
				protectionShield.destroy();
			}
		}
	}
	
	public void onCombo3x() {
		state.screen.camera.shake();

		renderer.onCombo3x();
	}
	
	public void onCombo2x() {
		renderer.onCombo2x();
	}
	
	/**
	 * A negative lifesDiff is damage; onLifeChange plays the damage sound only in that case.
	 */
	public void hit(int lifesDiff) {
		owner.changeLifes(lifesDiff, true);
	}
	
	public void onLifeChange(int lifesDiff) {
		if (lifesDiff < 0)
			audio.onDamage();
		renderer.updateOverlay();
		bumper.renderer.updateOverlay();
	}
	
	/**
	 * Same guard as Bumper.destroy: the flag is set before bumper.destroy calls back here.
	 */
	public void destroy() {
		if (!isDestroyed) {
			// Protect from other destroy calls.
			isDestroyed = true;
			// Do the destroying.
			bumper.destroy();
			stop();
			renderer.onDestroy();
		}
	}

	public boolean isParalyzed() {
		return paralyzed;
	}
	
	// Toggles the paralyze state of the dock. A paralyzed dock cannot be moved temporarily.
	public void toggleParalyze() {
		// The timer resets either way, so calling this while paralyzed ends the paralysis early.
		timeParalyzedAgo = 0f;
		paralyzed = !paralyzed;
		if (paralyzed)
			audio.onParalyzed();
		renderer.onParalyzedChange();
	}
	
	// Makes the dock follow a path that slides it to the specified destination. 
	public void setHorizontalDestination(float destinationX) {
		// Do not allow to do anything with a paralyzed dock.
		if (!paralyzed) {
			physic.setHorizontalDestination(destinationX);
		}
	}
	
	@Override
	public void update(float deltaTime) {
		if (paralyzed) {
			// Paralyze watchdog. 
			timeParalyzedAgo += deltaTime;
			// Strictly greater, so paralysis lasts just over 2 units before update lifts it.
			if (timeParalyzedAgo > PARALYZE_DURATION) {
				// Disable the paralyze mode automatically.
				toggleParalyze();
			}
		}
		
		super.update(deltaTime);
	}
}
