package com.telravel.ephemeral.options.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.options.OptionsState;

public abstract class AOptionControl<T> extends AEntity {

	// *********** STATIC STUFF ***********

	public static final float SCALE_DYNAMIC = 1.5f;

	// *********** PUBLIC FIELDS ***********

	public final OptionsState state;
	public final AOptionElement<T> element;

	// *********** CONSTRUCTOR ***********

	/**
	 * This is a GUI element that allows controlling an option's value by the user.
	 * At this point it supports two entities:
	 * <li>A switch that allows toggling between two values (e.g. on/off)
	 * <li>A slider that allows choosing a discrete value between 0.0f and 1.0f (e.g. volume)
	 */

	public AOptionControl(OptionsState state, AOptionElement<T> element) {
		super(state.entities);
		this.state = state;
		this.element = element;
	}

	// *********** ABSTRACT PUBLIC METHODS ***********

	public abstract T getValue();

	public abstract boolean isClicked(float x, float y);

	public abstract void onClick(float x, float y);

	public abstract void appear();

	public abstract void disappear();

	// *********** PUBLIC METHODS ***********

	public Vector2 getCenterPosition() {
		// Places the control 15% of screen width right of its row's center. Returns TEMP_VEC2
		// itself, not a new vector, so copy the result before calling again.
		return TEMP_VEC2.set(element.getCenterPosition()).add(Gdx.graphics.getWidth() * 0.15f, 0);
	}

	/**
	 * Overrides must store the new value first and then call super, so the screen's audio hears
	 * every change.
	 */
	public void setValue(T val) {
		// Notify the screen's audio of the option change
		state.screen.audio.onOptionChange();
	}

}
