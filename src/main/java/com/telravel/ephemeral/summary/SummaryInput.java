package com.telravel.ephemeral.summary;

import com.telravel.ephemeral.common.AInput;

/**
 * Input of the summary screen: taps and the back key reach the screen through AInput.
 */
public class SummaryInput extends AInput<SummaryScreen> {

	public SummaryInput(SummaryScreen screen) {
		super(screen);
	}

	@Override
	public void update(float delta) {
	}
}
