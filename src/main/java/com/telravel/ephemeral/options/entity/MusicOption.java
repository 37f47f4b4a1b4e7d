/*
 * Builds the music-volume row at index 1 as a ten-step slider. The slider reads its value from the
 * static PreferencesService.musicVolume. New volumes are stored through the game's preferences
 * service before the base slider relights its bars and notifies the screen's audio.
 */
package com.telravel.ephemeral.options.entity;

import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.options.OptionsState;
import com.telravel.ephemeral.options.entity.renderer.OptionIconRenderer;
import com.telravel.ephemeral.options.entity.renderer.OptionLabelRenderer;

public class MusicOption extends AOptionElement<Float> {

	// *********** CONSTANTS ***********

	private static final String REGION_ICON = "o_music_icon";
	private static final String REGION_LABEL = "o_music_label";

	// *********** CONSTRUCTOR ***********

	public MusicOption(OptionsState state) {
		super(state, 1);
		iconRenderer = new OptionIconRenderer(this, REGION_ICON);
		labelRenderer = new OptionLabelRenderer(this, REGION_LABEL);
		control = new OptionControlSlider(state, this) {
			@Override
			public Float getValue() {
				return PreferencesService.musicVolume;
			}

			@Override
			public void setValue(Float val) {
				state.screen.game.preferencesService.setMusicVolume(val);
				// The super call relights the bars for the new volume and plays the option-change
				// cue.
				super.setValue(val);
			}
		};
	}

}
