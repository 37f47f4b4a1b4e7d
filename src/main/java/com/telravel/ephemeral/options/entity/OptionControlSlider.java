/*
 * Ten-step slider for a float option from 0.0 to 1.0, drawn as a background plus ten bars, of
 * which the first round(value*10) are lit. Subclasses supply getValue and a setValue that stores
 * the value before calling this one. A click on the background maps its x position, less a 15%
 * margin on each side, to a new value. The value is saved only when the number of lit bars
 * changes.
 */
package com.telravel.ephemeral.options.entity;

import com.badlogic.gdx.math.Rectangle;
import com.telravel.ephemeral.options.OptionsState;
import com.telravel.ephemeral.options.entity.renderer.OptionControlBackgroundRenderer;
import com.telravel.ephemeral.options.entity.renderer.OptionControlSliderBarRenderer;

public abstract class OptionControlSlider extends AOptionControl<Float> {

	// *********** STATIC STUFF ***********

	private static final float SLIDER_MARGIN = 0.15f;

	// *********** PUBLIC FIELDS ***********

	public OptionControlSliderBarRenderer[] barRenderers = new OptionControlSliderBarRenderer[10];
	public OptionControlBackgroundRenderer backgroundRenderer;

	// *********** CONSTRUCTOR ***********

	public OptionControlSlider(OptionsState state, AOptionElement<Float> element) {
		super(element.state, element);
		backgroundRenderer = new OptionControlBackgroundRenderer(this,
				OptionControlBackgroundRenderer.REGION_EMPTY);
		for (int i = 0; i < 10; i++)
			barRenderers[i] = new OptionControlSliderBarRenderer(this, i);
	}

	// *********** PUBLIC OVERRIDDEN METHODS ***********

	@Override
	public void start() {
		super.start();
		this.backgroundRenderer.start();
		for (int i = 0; i < 10; i++)
			this.barRenderers[i].start();
	}

	@Override
	public void stop() {
		this.backgroundRenderer.stop();
		for (int i = 0; i < 10; i++)
			this.barRenderers[i].stop();
		super.stop();
	}

	@Override
	public void revert() {
		this.backgroundRenderer.revert();
		for (int i = 0; i < 10; i++)
			this.barRenderers[i].revert();
	}

	@Override
	public void appear() {
		backgroundRenderer.startAppearTween();
		for (int i = 0; i < 10; i++)
			barRenderers[i].startAppearTween();
		// Relights the bars from the stored value each time the slider appears.
		onValueChanged(getValue());
	}

	@Override
	public void disappear() {
		backgroundRenderer.startDisappearTween();
		for (int i = 0; i < 10; i++)
			barRenderers[i].startDisappearTween();
	}

	@Override
	public void setValue(Float val) {
		super.setValue(val);
		onValueChanged(val);
	}

	private void onValueChanged(Float val) {
		// For example, 0.34 gives round(3.4) = 3 lit bars, 0.36 gives 4, 1.0 lights all ten, and
		// 0.0 lights none.
		int count = Math.round(val * 10.0f);
		for (int i = 0; i < 10; i++) {
			if (i < count)
				barRenderers[i].switchOn();
			else
				barRenderers[i].switchOff();
		}
	}

	@Override
	public boolean isClicked(float x, float y) {
		return backgroundRenderer.sprite.getBoundingRectangle().contains(x, y);
	}

	@Override
	public void onClick(float x, float y) {
		Rectangle rect = backgroundRenderer.sprite.getBoundingRectangle();
		// Only the middle 70% of the background spans the range. With x 100 and width 200, the
		// range starts at 130 and is 140 wide, so a click at 200 gives 0.5.
		float newVal = (x - (rect.getX() + rect.getWidth() * SLIDER_MARGIN))
				/ (rect.getWidth() * (1.0f - 2.0f * SLIDER_MARGIN));
		// Clicks inside the margins clamp to 0.0 on the left or 1.0 on the right.
		newVal = Math.min(Math.max(0.0f, newVal), 1.0f);
		// Bar counts are compared, not raw floats, so a click within the same step neither
		// rewrites the preference nor replays the audio cue.
		if (Math.round(newVal * 10.0f) != Math.round((getValue() * 10.0f))) {
			this.setValue(newVal);
		}
	}

}
