package com.telravel.ephemeral.menu.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.menu.MenuState;
import com.telravel.ephemeral.menu.entity.renderer.OptionsButtonCircleRenderer;
import com.telravel.ephemeral.menu.entity.renderer.OptionsButtonGearBigRenderer;
import com.telravel.ephemeral.menu.entity.renderer.OptionsButtonGearSmallRenderer;
import com.telravel.ephemeral.menu.entity.renderer.OptionsButtonLabelRenderer;

/**
 * The options (settings) button of the main menu screen.
 */
public class OptionsButton extends AEntity {
	// --------------------------------
	// ---------- ATTRIBUTES ----------
	// --------------------------------
	/** The state that manages this entity. */
	public final MenuState state;
	
	/** The renderer of the options button label. */
	public final OptionsButtonLabelRenderer labelRenderer;
	
	/** The renderer of the options button big gear. */
	public final OptionsButtonGearBigRenderer gearBigRenderer;
	
	/** The renderer of the options button small gear. */
	public final OptionsButtonGearSmallRenderer gearSmallRenderer;
	
	/** The renderer of the options button circle. */
	public final OptionsButtonCircleRenderer circleRenderer;
	

	// ----------------------------
	// ---------- LOGIC ----------
	// ----------------------------
	/**
	 * Creates a new options button.
	 * @param state - the state that manages this entity.
	 */
	public OptionsButton(MenuState state) {
		// The renderers below receive this while it is still being built. State must be assigned
		// first, and a renderer can only see renderer fields assigned above it.
		super(state.entities);
		this.state = state;
		
		labelRenderer = new OptionsButtonLabelRenderer(this);
		gearBigRenderer = new OptionsButtonGearBigRenderer(this);
		gearSmallRenderer = new OptionsButtonGearSmallRenderer(this);
		circleRenderer = new OptionsButtonCircleRenderer(this);
	}
	
	/**
	 * Button centre is a quarter of the screen width to the right and 30% of the height up, e.g.
	 * (200, 144) on 800x480. The result is TEMP_VEC2 itself, not a new vector, so read x and y
	 * before anything sets it again.
	 */
	public Vector2 getCenterPosition() {
		return TEMP_VEC2.set(Gdx.graphics.getWidth() / 4f, Gdx.graphics.getHeight() * 0.3f);
	}
	
	@Override
	public void start() {
		super.start();
		
		labelRenderer.start();
		gearBigRenderer.start();
		gearSmallRenderer.start();
		circleRenderer.start();
	}
	
	@Override
	public void stop() {
		super.stop();
		
		labelRenderer.stop();
		gearBigRenderer.stop();
		gearSmallRenderer.stop();
		circleRenderer.stop();
	}
	
	
	// --------------------------------
	// ---------- ANIMATIONS ----------
	// --------------------------------
	public void appear() {
		labelRenderer.startAppearTween();
		gearBigRenderer.startAppearTween();
		gearSmallRenderer.startAppearTween();
		circleRenderer.startAppearTween();
	}
	
	public void disappear() {
		labelRenderer.startDisappearTween();
		gearBigRenderer.startDisappearTween();
		gearSmallRenderer.startDisappearTween();
		circleRenderer.startDisappearTween();
	}
	
	
	// -------------------------------------
	// ---------- INPUT RECEIVERS ----------
	// -------------------------------------
	public boolean isClicked(float screenX, float screenY) {
		// Only the circle sprite is hit-tested. Its bounding rectangle follows the sprite's
		// current scale and rotation. The point must be in the same coordinate space as the sprite
		// positions.
		return circleRenderer.sprite.getBoundingRectangle().contains(screenX, screenY);
	}
	

	// -----------------------
	// ---------- API ----------
	// -----------------------
	@Override
	public void revert() {
		labelRenderer.revert();
		gearBigRenderer.revert();
		gearSmallRenderer.revert();
		circleRenderer.revert();
	}
}
