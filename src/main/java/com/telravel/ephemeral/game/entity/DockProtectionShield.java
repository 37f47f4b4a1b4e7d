/*
 * A shield entity for a dock, with its renderer built at the dock renderer's position and its
 * physic at the dock physic's position. The dock switches it on and off through create and
 * destroy, which check the started flag, so repeated calls change nothing. create starts both
 * parts, hides the model and then tweens it in; destroy begins the disappear tween and then stops
 * the entity.
 */
package com.telravel.ephemeral.game.entity;

import aurelienribon.tweenengine.TweenEquations;

import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.physic.DockProtectionShieldPhysic;
import com.telravel.ephemeral.game.entity.renderer.DockProtectionShieldRenderer;

/** Represents a shield protecting the dock. */
public class DockProtectionShield extends AEntity {

	public final GameState state;
	
	public Dock dock;
	
	public DockProtectionShieldRenderer renderer;
	public DockProtectionShieldPhysic physic;
	
	// Constructor.
	public DockProtectionShield(GameState state, Dock dock) {
		super(state.entities);
		this.state = state;
		this.dock = dock;
		
		// Renderer.
		renderer = new DockProtectionShieldRenderer(this, dock.renderer.position);
		
		// Physic.
		physic = new DockProtectionShieldPhysic(this, state.physic, dock.physic.getPosition());
	}
	
	@Override
	public void start() {
		super.start();
		
		physic.start();
		renderer.start();
	}
	
	@Override
	public void stop() {
		renderer.stop();
		physic.stop();
		
		super.stop();
	}
	
	// Create the protective shield physic.
	public void create() {
		if (!started) {
			// Physic.
			start();
			
			// Visual.
			renderer.hide();
			// 0.25 times 6 gives a 1.5 second appear tween with an overshooting ease.
			renderer.startAppearTween(.25f * 6f, TweenEquations.easeOutBack);
		}
	}
	
	@Override
	public boolean canBeDetached() {
		// Detaching waits until the physic reports it is destroyed and the renderer is no longer
		// started.
		return physic.destroyed && !renderer.started;
	}
	
	// Destroy the protective shield.
	public void destroy() {
		if (started) {
			// Visual.
			renderer.startDisappearTween(.25f * 6f, TweenEquations.easeInBack);
			
			// Physic.
			stop();
		}
	}
}
