package com.telravel.ephemeral.menu;

import com.telravel.ephemeral.common.AInput;

/**
 * Input of the menu screen: taps and the back key reach the screen through AInput.
 */
public class MenuInput extends AInput<MenuScreen> {

	public MenuInput(MenuScreen screen) {
		super(screen);
	}

	@Override
	public void update(float delta) {
	}
}
