/*
 * Builds the gesture-notifications row at index 4 as a switch. The switch reads its value from the
 * static PreferencesService.gestureNotificationsOn flag. Changes are stored through the game's
 * preferences service before the base switch swaps its backgrounds and notifies the screen's
 * audio.
 */
package com.telravel.ephemeral.options.entity;

import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.options.OptionsState;
import com.telravel.ephemeral.options.entity.renderer.OptionIconRenderer;
import com.telravel.ephemeral.options.entity.renderer.OptionLabelRenderer;

public class GesturesOption extends AOptionElement<Boolean> {

	// *********** CONSTANTS ***********

	private static final String REGION_ICON = "o_gestures_icon";
	private static final String REGION_LABEL = "o_gestures_label";

	// *********** CONSTRUCTOR ***********

	public GesturesOption(OptionsState state) {
		super(state, 4);
		iconRenderer = new OptionIconRenderer(this, REGION_ICON);
		labelRenderer = new OptionLabelRenderer(this, REGION_LABEL);
		control = new OptionControlSwitch(state, this) {
			@Override
			public Boolean getValue() {
				return PreferencesService.gestureNotificationsOn;
			}

			@Override
			public void setValue(Boolean val) {
				state.screen.game.preferencesService.setGestureNotifications(val);
				// Without this call the stored value would change but the switch would not redraw
				// or play its cue.
				super.setValue(val);
			}
		};
	}

}
