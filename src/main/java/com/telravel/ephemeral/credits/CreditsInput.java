package com.telravel.ephemeral.credits;

import com.telravel.ephemeral.common.AInput;

/**
 * Input of the credits screen: taps and the back key reach the screen through AInput.
 */
public class CreditsInput extends AInput<CreditsScreen> {

	public CreditsInput(CreditsScreen screen) {
		super(screen);
	}

	@Override
	public void update(float delta) {
	}
}
