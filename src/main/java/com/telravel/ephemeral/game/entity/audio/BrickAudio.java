package com.telravel.ephemeral.game.entity.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AAudio;
import com.telravel.ephemeral.game.entity.Brick;

public class BrickAudio extends AAudio {

	private Brick entity;
	
	private Sound[] explosionSounds = new Sound[2];
	private Sound motorExplosionSound;
	private Sound killingGunFiredSound;
	private Sound paralyzeGunFiredSound;
	private Sound launcherSound;
	private Sound freezingHitSound;
	private Sound hitSound;
	
	/**
	 * Registers with the GameScreen audios, then loads sounds through the entity's screen, so the
	 * entity must be set first.
	 */
	public void set(Brick entity) {
		super.set(entity.state.screen.audios);
		this.entity = entity;
		assignAssets();
	}

	@Override
	protected void assignAssets() {
		AssetManager assetManager = entity.state.screen.game.assetManager;
		
		// All of these sounds must already be loaded, or AssetManager.get throws.
		this.explosionSounds[0] = (Sound) assetManager.get("sounds/brick_explosion_1.mp3");
		this.explosionSounds[1] = (Sound) assetManager.get("sounds/brick_explosion_2.mp3");
		this.motorExplosionSound = (Sound) assetManager.get("sounds/brick_motor_explosion.mp3");
		this.killingGunFiredSound = (Sound) assetManager.get("sounds/brick_killing_gun_fired.mp3");
		this.paralyzeGunFiredSound = (Sound) assetManager.get("sounds/brick_paralyze_gun_fired.mp3");
		this.launcherSound = (Sound) assetManager.get("sounds/brick_launcher.mp3");
		this.hitSound = (Sound) assetManager.get("sounds/ball_hit_brick.mp3");
		this.freezingHitSound = (Sound) assetManager.get("sounds/freezing_hit.mp3");
	}
	
	public void onFreezingHit() {
		this.freezingHitSound.play(PreferencesService.soundVolume);
	}
	
	public void onHit() {
		this.hitSound.play(PreferencesService.soundVolume);
	}
	
	public void onExplode() {
		// MathUtils.random(1) is inclusive and picks either of the two explosion sounds.
		this.explosionSounds[MathUtils.random(1)].play(PreferencesService.soundVolume);
	}
	
	public void onBrickLaunched() {
		launcherSound.play(PreferencesService.soundVolume);
	}
	
	public void onMotorExplode() {
		this.motorExplosionSound.play(PreferencesService.soundVolume);
	}
	
	public void onKillingGunFired() {
		this.killingGunFiredSound.play(PreferencesService.soundVolume);
	}
	
	public void onParalyzeGunFired() {
		this.paralyzeGunFiredSound.play(PreferencesService.soundVolume);
	}
}
