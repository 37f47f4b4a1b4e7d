/*
 * Builds the accelerometer-steering row at index 3 as a switch. The switch reads its value from
 * the static PreferencesService.accelerometerSteeringOn flag. Changes go through the game's
 * preferences service first; then the base switch updates its backgrounds and notifies the
 * screen's audio.
 */
package com.telravel.ephemeral.options.entity;

import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.options.OptionsState;
import com.telravel.ephemeral.options.entity.renderer.OptionIconRenderer;
import com.telravel.ephemeral.options.entity.renderer.OptionLabelRenderer;

public class AccelerometerOption extends AOptionElement<Boolean> {

	// *********** CONSTANTS ***********

	private static final String REGION_ICON = "o_accelerometer_icon";
	private static final String REGION_LABEL = "o_accelerometer_label";

	// *********** CONSTRUCTOR ***********

	public AccelerometerOption(OptionsState state) {
		super(state, 3);
		iconRenderer = new OptionIconRenderer(this, REGION_ICON);
		labelRenderer = new OptionLabelRenderer(this, REGION_LABEL);
		control = new OptionControlSwitch(state, this) {
			@Override
			public Boolean getValue() {
				return PreferencesService.accelerometerSteeringOn;
			}

			@Override
			public void setValue(Boolean val) {
				state.screen.game.preferencesService.setAccelerometerSteering(val);
				// The super call keeps the on and off backgrounds and the audio cue in step with
				// the new value.
				super.setValue(val);
			}
		};
	}

}
