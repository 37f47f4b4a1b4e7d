package com.telravel.ephemeral.splash;

import com.telravel.ephemeral.common.AInput;

/**
 * Input of the splash screen: taps and the back key reach the screen through AInput.
 */
public class SplashInput extends AInput<SplashScreen> {

	public SplashInput(SplashScreen screen) {
		super(screen);
	}

	@Override
	public void update(float delta) {
	}
}
