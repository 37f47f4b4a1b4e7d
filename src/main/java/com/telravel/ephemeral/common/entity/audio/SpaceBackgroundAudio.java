/*
 * Fetches the zoom-in sound for a space background entity and plays it at the volume in
 * PreferencesService. set passes the screen's audios to the parent's set before it stores the
 * entity, and fetches the sound only outside a splash state.
 */
package com.telravel.ephemeral.common.entity.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AAudio;
import com.telravel.ephemeral.common.entity.SpaceBackground;
import com.telravel.ephemeral.splash.SplashState;

public class SpaceBackgroundAudio extends AAudio {

	private Sound gameZoomIn;

	private SpaceBackground entity;

	private SpaceBackgroundAudio() {
	}

	public SpaceBackgroundAudio( SpaceBackground entity ){
		this();
		set(entity);
	}

	public void set( SpaceBackground entity ){
		super.set(entity.state.screen.audios);
		this.entity = entity;
		// gameZoomIn is only fetched here, so onZoomIn must only be called on an entity whose
		// state is not a SplashState.
		if( !(entity.state instanceof SplashState)){
			assignAssets();
		}
	}

	@Override
	protected void assignAssets() {
		AssetManager assetManager = entity.state.screen.game.assetManager;
		// The asset must already be loaded, since AssetManager.get throws for an asset that is not
		// loaded.
		gameZoomIn = assetManager.get(EphemeralGame.ASSET_SOUND_GAME_ZOOM_IN, Sound.class);
	}

	public void onZoomIn(){
		gameZoomIn.play(PreferencesService.soundVolume);
	}
}
