/*
 * Builds the sound-volume row at index 0, the top row, as a ten-step slider. The slider reads its
 * value from the static PreferencesService.soundVolume. New volumes are stored through the game's
 * preferences service before the base slider relights its bars and notifies the screen's audio.
 */
package com.telravel.ephemeral.options.entity;

import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.options.OptionsState;
import com.telravel.ephemeral.options.entity.renderer.OptionIconRenderer;
import com.telravel.ephemeral.options.entity.renderer.OptionLabelRenderer;

public class SoundOption extends AOptionElement<Float> {

	// *********** CONSTANTS ***********

	private static final String REGION_ICON = "o_sound_icon";
	private static final String REGION_LABEL = "o_sound_label";

	// *********** CONSTRUCTOR ***********

	public SoundOption(OptionsState state) {
		super(state, 0);
		iconRenderer = new OptionIconRenderer(this, REGION_ICON);
		labelRenderer = new OptionLabelRenderer(this, REGION_LABEL);
		control = new OptionControlSlider(state, this) {
			@Override
			public Float getValue() {
				return PreferencesService.soundVolume;
			}

			@Override
			public void setValue(Float val) {
				state.screen.game.preferencesService.setSoundVolume(val);
				// The super call relights the bars for the new volume and plays the option-change
				// cue.
				super.setValue(val);
			}
		};
	}

}
