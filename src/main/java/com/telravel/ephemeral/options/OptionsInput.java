package com.telravel.ephemeral.options;

import com.telravel.ephemeral.common.AInput;

/**
 * Input of the options screen: taps and the back key reach the screen through AInput.
 */
public class OptionsInput extends AInput<OptionsScreen> {

	public OptionsInput(OptionsScreen screen) {
		super(screen);
	}

	@Override
	public void update(float delta) {
	}
}
