/*
 * One row of the options menu, built from an icon renderer, a label renderer and a value control.
 * Subclass constructors must assign all three before any method here runs. Start, stop, revert,
 * appear and disappear are passed on to every part, while clicks go only to the control. The row's
 * index sets its vertical place on screen.
 */
package com.telravel.ephemeral.options.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.options.OptionsState;
import com.telravel.ephemeral.options.entity.renderer.OptionIconRenderer;
import com.telravel.ephemeral.options.entity.renderer.OptionLabelRenderer;

public class AOptionElement<T> extends AEntity {

	// *********** PUBLIC FIELDS ***********

	public final OptionsState state;

	// *********** PROTECTED FIELDS ***********

	protected OptionIconRenderer iconRenderer;
	protected OptionLabelRenderer labelRenderer;
	protected AOptionControl<T> control;

	// *********** PUBLIC FIELDS ***********

	public int index;

	// *********** CONSTRUCTOR ***********

	public AOptionElement(OptionsState state, int index) {
		super(state.entities);
		this.state = state;
		this.index = index;
	}

	// *********** PUBLIC METHODS ***********

	public void appear() {
		iconRenderer.startAppearTween();
		labelRenderer.startAppearTween();
		control.appear();
	}

	public void disappear() {
		iconRenderer.startDisappearTween();
		labelRenderer.startDisappearTween();
		control.disappear();
	}

	public boolean isClicked(float x, float y) {
		return control.isClicked(x, y);
	}

	public void onClick(float x, float y) {
		control.onClick(x, y);
	}

	// *********** OVERRIDDEN PUBLIC METHODS ***********

	@Override
	public void start() {
		// The element starts before its parts; stop reverses this, so the parts stop before the
		// element itself.
		super.start();
		iconRenderer.start();
		labelRenderer.start();
		control.start();
	}

	@Override
	public void stop() {
		iconRenderer.stop();
		labelRenderer.stop();
		control.stop();
		super.stop();
	}

	@Override
	public void revert() {
		this.iconRenderer.revert();
		this.labelRenderer.revert();
		this.control.revert();
	}

	// *********** PUBLIC METHODS ***********

	public Vector2 getCenterPosition() {
		// x is 0, and y is 40% of screen height minus 14% per index; on a 1000-pixel-high screen,
		// index 0 sits at 400 and index 3 at -20. The result is TEMP_VEC2 itself, not a new
		// vector.
		return TEMP_VEC2.set(0.0f, Gdx.graphics.getHeight() * 0.4f - index * (Gdx.graphics.getHeight() * 0.14f));
	}

	public void onFirstElementDisappeared() {
		state.onElementsDisappeared();
	}

}
