/*
 * Two-state control for a boolean option, drawn as an on background and an off background. Exactly
 * one of them is switched on to match the value. Subclasses supply getValue and a setValue that
 * stores the value before calling this one, which notifies audio and swaps the backgrounds. A
 * click on the current background turns the option on in its right half and off in its left half.
 */
package com.telravel.ephemeral.options.entity;

import com.badlogic.gdx.math.Rectangle;
import com.telravel.ephemeral.options.OptionsState;
import com.telravel.ephemeral.options.entity.renderer.OptionControlBackgroundRenderer;

public abstract class OptionControlSwitch extends AOptionControl<Boolean> {

	// *********** PUBLIC FIELDS ***********

	public OptionControlBackgroundRenderer bgOnRenderer;
	public OptionControlBackgroundRenderer bgOffRenderer;

	// *********** CONSTRUCTOR ***********

	public OptionControlSwitch(OptionsState state, AOptionElement<Boolean> element) {
		super(element.state, element);
		bgOnRenderer = new OptionControlBackgroundRenderer(this, OptionControlBackgroundRenderer.REGION_ON);
		bgOffRenderer = new OptionControlBackgroundRenderer(this, OptionControlBackgroundRenderer.REGION_OFF);
	}

	// *********** PUBLIC OVERRIDDEN METHODS ***********

	@Override
	public void start() {
		super.start();
		this.bgOnRenderer.start();
		this.bgOffRenderer.start();
	}

	@Override
	public void stop() {
		this.bgOnRenderer.stop();
		this.bgOffRenderer.stop();
		super.stop();
	}

	@Override
	public void revert() {
		this.bgOnRenderer.revert();
		this.bgOffRenderer.revert();
	}

	@Override
	public void setValue(Boolean val) {
		super.setValue(val);
		onValueChanged(val);
	}

	@Override
	public void appear() {
		bgOnRenderer.startAppearTween();
		bgOffRenderer.startAppearTween();
		onValueChanged(getValue());
	}

	@Override
	public void disappear() {
		bgOnRenderer.startDisappearTween();
		bgOffRenderer.startDisappearTween();
	}

	private void onValueChanged(Boolean val) {
		if (val) {
			bgOnRenderer.switchOn();
			bgOffRenderer.switchOff();
		} else {
			bgOnRenderer.switchOff();
			bgOffRenderer.switchOn();
		}
	}

	@Override
	public boolean isClicked(float x, float y) {
		return bgOnRenderer.sprite.getBoundingRectangle().contains(x, y)
				|| bgOffRenderer.sprite.getBoundingRectangle().contains(x, y);
	}

	@Override
	public void onClick(float x, float y) {
		OptionControlBackgroundRenderer bg;
		// The click is measured against the background for the current value, though isClicked
		// accepts a hit on either sprite.
		if (getValue()) {
			bg = bgOnRenderer;
		} else {
			bg = bgOffRenderer;
		}
		Rectangle rect = bg.sprite.getBoundingRectangle();
		// With rect x 100 and width 80, a click at 140 gives 0.5 and turns the option on, while a
		// click at 139 gives 0.4875 and turns it off.
		boolean on = (x - rect.getX()) / rect.getWidth() >= 0.5f;
		// Only a real change is stored, so clicking the half that already matches the value does
		// nothing.
		if (on != getValue()) {
			setValue(on);
		}
	}

}
