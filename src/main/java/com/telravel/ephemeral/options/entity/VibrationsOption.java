/*
 * Builds the vibration row at index 2 as a switch. The switch reads its value from the static
 * PreferencesService.vibrationOn flag. Changes are stored through the game's preferences service
 * before the base switch swaps its on and off backgrounds and notifies the screen's audio.
 */
package com.telravel.ephemeral.options.entity;

import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.options.OptionsState;
import com.telravel.ephemeral.options.entity.renderer.OptionIconRenderer;
import com.telravel.ephemeral.options.entity.renderer.OptionLabelRenderer;

public class VibrationsOption extends AOptionElement<Boolean> {

	// *********** CONSTANTS ***********

	private static final String REGION_ICON = "o_vibrations_icon";
	private static final String REGION_LABEL = "o_vibrations_label";

	// *********** CONSTRUCTOR ***********

	public VibrationsOption(OptionsState state) {
		super(state,  2);
		iconRenderer = new OptionIconRenderer(this, REGION_ICON);
		labelRenderer = new OptionLabelRenderer(this, REGION_LABEL);
		control = new OptionControlSwitch(state, this) {
			@Override
			public Boolean getValue() {
				return PreferencesService.vibrationOn;
			}

			@Override
			public void setValue(Boolean val) {
				state.screen.game.preferencesService.setVibration(val);
				// Without this call the stored value would change but the switch would not redraw
				// or play its cue.
				super.setValue(val);
			}
		};
	}

}
