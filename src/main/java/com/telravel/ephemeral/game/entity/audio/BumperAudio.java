/*
 * Manages the bumper's looping magnetism sound alongside the shared audio lifecycle.
 * magnetismSoundId holds the id of the running loop, or -1 when no loop plays. A start call
 * creates a loop only when none exists, and finish, stop and reset end it. Leaving the screen
 * stops the loop but keeps its id, so entering the screen restarts it.
 */
package com.telravel.ephemeral.game.entity.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AAudio;
import com.telravel.ephemeral.game.entity.Bumper;

public class BumperAudio extends AAudio {

	private Bumper entity;
	private Sound magnetismSound;
	/**
	 * -1 means no loop. Sound.loop also returns -1 on failure, so a failed start can be retried by
	 * a later onMagnetismStarted.
	 */
	private long magnetismSoundId;
	
	private BumperAudio() { }
	
	public BumperAudio(Bumper entity) {
		this();
		set(entity);
	}
	
	public void set(Bumper entity) {
		super.set(entity.state.screen.audios);
		this.entity = entity;
		this.magnetismSoundId = -1l;
		assignAssets();
	}
	
	@Override
	public void reset() {
		// Ending the loop and clearing the id lets a later onMagnetismStarted begin a fresh loop.
		if (this.magnetismSoundId != -1) {
			this.magnetismSound.stop(this.magnetismSoundId);
			this.magnetismSoundId = -1l;
		}
		super.reset();
	}
	
	@Override
	public void stop() {
		if (this.magnetismSoundId != -1) {
			this.magnetismSound.stop(this.magnetismSoundId);
			this.magnetismSoundId = -1l;
		}
		super.stop();
	}

	@Override
	protected void assignAssets() {
		AssetManager assetManager = entity.state.screen.game.assetManager;
	
		this.magnetismSound = assetManager.get(EphemeralGame.ASSET_SOUND_POWERUP_MAGNETISM);
	}
	
	public void onMagnetismStarted() {
		// This guard keeps a second loop from stacking on the first when magnetism starts again
		// while it is active.
		if (this.magnetismSoundId == -1) {
			this.magnetismSoundId = magnetismSound.loop(PreferencesService.soundVolume);
		}
	}
	
	public void onMagnetismFinished() {
		this.magnetismSound.stop(this.magnetismSoundId);
		this.magnetismSoundId = -1l;
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		// An id other than -1 marks a loop that onLeft stopped. A new loop replaces it and the new
		// id is stored.
		if (this.magnetismSoundId != -1) {
			this.magnetismSoundId = this.magnetismSound.loop(PreferencesService.soundVolume);
		}
	}
	
	@Override
	public void onLeft() {
		super.onLeft();
		if (this.magnetismSoundId != -1) {
			// The id is kept rather than cleared, so that onEnter knows to restart the loop.
			magnetismSound.stop(this.magnetismSoundId);
		}
	}
	
	@Override
	public void onSoundVolumeChanged(float volume) {
		super.onSoundVolumeChanged(volume);
		if (this.magnetismSoundId != -1) {
			// The running loop takes the stored preference value rather than the volume argument.
			magnetismSound.setVolume(this.magnetismSoundId, PreferencesService.soundVolume);
		}
	}
}
