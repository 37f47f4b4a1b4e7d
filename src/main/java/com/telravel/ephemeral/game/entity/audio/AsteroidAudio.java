/*
 * Plays the asteroid destruction sound at the player's sound volume, after set has bound this
 * audio to an asteroid and fetched the sound from the game's asset manager.
 */
package com.telravel.ephemeral.game.entity.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AAudio;
import com.telravel.ephemeral.game.entity.Asteroid;

public class AsteroidAudio extends AAudio {

	private Asteroid entity;
	
	private Sound destructionSound;
	
	/**
	 * set must run before onDestroy. The sound asset must already be loaded, because
	 * AssetManager.get fails for assets that are not loaded.
	 */
	public void set(Asteroid entity) {
		super.set(entity.state.screen.audios);
		this.entity = entity;
		assignAssets();
	}

	@Override
	protected void assignAssets() {
		AssetManager assetManager = entity.state.screen.game.assetManager;
	
		this.destructionSound = assetManager.get(EphemeralGame.ASSET_SOUND_ASTEROID_DESTRUCTION);
	}
	
	public void onDestroy() {
		destructionSound.play(PreferencesService.soundVolume);
	}
}
