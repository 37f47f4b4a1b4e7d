/*
 * Plays the main menu's tap sound; set hands the screen's audio collection to the superclass,
 * keeps the screen, then fetches the sound from the game's asset manager.
 */
package com.telravel.ephemeral.menu;

import com.badlogic.gdx.audio.Sound;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AAudio;

public class MenuAudio extends AAudio
{
	private MenuScreen screen;
	
	private Sound tapSound;
	
	private MenuAudio() { }
	
	public MenuAudio(MenuScreen screen)
	{
		this();
		
		set(screen);
	}
	
	public void set(MenuScreen screen)
	{
		super.set(screen.audios);
		
		this.screen = screen;
		
		assignAssets();
	}
	
	@Override
	protected void assignAssets()
	{
		tapSound = screen.game.assetManager.get(EphemeralGame.ASSET_SOUND_MENU_TAP);
	}
	
	public void onTap()
	{
		// Volume is read on every tap, so a changed preference applies at once.
		tapSound.play(PreferencesService.soundVolume);
	}
}
