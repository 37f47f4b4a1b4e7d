/*
 * Plays the dock's damage, paralysis and combo-activation sounds once each, and keeps a looping
 * protection-shield sound whose id is -1 when no loop runs. The shield loop starts only if none is
 * running, and it ends on finish, stop and reset. onLeft stops the loop but keeps its id, so
 * onEnter restarts it. Every sound is fetched from the game's asset manager when set binds this
 * audio to a dock, so set must run before any on method.
 */
package com.telravel.ephemeral.game.entity.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AAudio;
import com.telravel.ephemeral.game.entity.Dock;

public class DockAudio extends AAudio {

	private Dock entity;
	
	private Sound damageSound;
	private Sound paralyzedSound;
	private Sound protectionShieldSound;
	private Sound comboActivationSound;
	
	/**
	 * Id of the running shield loop, or -1 when there is none. Sound.loop also returns -1 on
	 * failure, so a failed start is retried by the next onProtectionShieldStarted.
	 */
	private long protectionShieldSoundId;
	
	private DockAudio() { }
	
	public DockAudio(Dock entity) {
		this();
		set(entity);
	}

	public void set(Dock entity) {
		super.set(entity.state.screen.audios);
		this.entity = entity;
		// Clearing the id here means a fresh binding records no loop.
		this.protectionShieldSoundId = -1l;
		assignAssets();
	}
	
	@Override
	public void stop() {
		// Stops the shield loop and clears the id, so a later shield start plays again.
		if (this.protectionShieldSoundId != -1) {
			this.protectionShieldSound.stop(this.protectionShieldSoundId);
			this.protectionShieldSoundId = -1l;
		}
		super.stop();
	}
	
	@Override
	public void reset() {
		if (this.protectionShieldSoundId != -1) {
			this.protectionShieldSound.stop(this.protectionShieldSoundId);
			this.protectionShieldSoundId = -1l;
		}
		super.reset();
	}
	
	@Override
	protected void assignAssets() {
		AssetManager assetManager = entity.state.screen.game.assetManager;
		
		this.damageSound = assetManager.get(EphemeralGame.ASSET_SOUND_DOCK_DAMAGE);
		this.comboActivationSound = assetManager.get(EphemeralGame.ASSET_SOUND_COMBO_ACTIVATION);
		this.protectionShieldSound = assetManager.get(EphemeralGame.ASSET_SOUND_POWERUP_PROTECTION_SHIELD);
		this.paralyzedSound = assetManager.get(EphemeralGame.ASSET_SOUND_DOCK_PARALYZED);
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		if (this.protectionShieldSoundId != -1) {
			// A new loop replaces the one that onLeft stopped, and the new id is stored.
			this.protectionShieldSoundId = this.protectionShieldSound.loop(PreferencesService.soundVolume);
		}
	}
	
	@Override
	public void onLeft() {
		super.onLeft();
		if (this.protectionShieldSoundId != -1) {
			// The id stays set so that onEnter can restart the loop.
			this.protectionShieldSound.stop(this.protectionShieldSoundId);
		}
	}
	
	public void onProtectionShieldStarted() {
		// Only one shield loop runs at a time, so a repeated start while the shield is active is
		// ignored.
		if (this.protectionShieldSoundId == -1) {
			this.protectionShieldSoundId = protectionShieldSound.loop(PreferencesService.soundVolume);
		}
	}
	
	public void onProtectionShieldFinished() {
		this.protectionShieldSound.stop(this.protectionShieldSoundId);
		this.protectionShieldSoundId = -1l;
	}
	
	public void onDamage() {
		this.damageSound.play(PreferencesService.soundVolume);
	}
	
	public void onComboActivated() {
		this.comboActivationSound.play(PreferencesService.soundVolume);
	}
	
	public void onParalyzed() {
		this.paralyzedSound.play(PreferencesService.soundVolume);
	}
	
	@Override
	public void onSoundVolumeChanged(float volume) {
		super.onSoundVolumeChanged(volume);
		if (this.protectionShieldSoundId != -1) {
			// Applies the stored preference volume to the live loop rather than the volume
			// argument.
			this.protectionShieldSound.setVolume(this.protectionShieldSoundId, PreferencesService.soundVolume);
		}
	}
}
