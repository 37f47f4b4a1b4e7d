package com.telravel.ephemeral.resume;

import com.telravel.ephemeral.common.AInput;

/**
 * Input of the resume screen: taps and the back key reach the screen through AInput.
 */
public class ResumeInput extends AInput<ResumeScreen> {

	public ResumeInput(ResumeScreen screen) {
		super(screen);
	}

	@Override
	public void update(float delta) {
	}
}
