/*
 * Plays a brick's one-shot sounds (hits, freezing hits, explosions, motor explosions, launches and
 * gun fire) at the player's sound volume. set binds this audio to a brick and its screen's audio
 * collection, then fetches every sound from the game's asset manager. Each on method therefore
 * needs set to have run first.
 */
package com.telravel.ephemeral.game.entity.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AAudio;
import com.telravel.ephemeral.game.entity.Brick;

public class BrickAudio extends AAudio {

	private Brick entity;
	
	/**
	 * Two explosion variants, one of which is chosen at random for each explosion.
	 */
	private Sound[] explosionSounds = new Sound[2];
	private Sound motorExplosionSound;
	private Sound killingGunFiredSound;
	private Sound paralyzeGunFiredSound;
	private Sound launcherSound;
	private Sound freezingHitSound;
	private Sound hitSound;
	
	/**
	 * The entity must be stored before assignAssets runs, because assignAssets reaches the asset
	 * manager through it.
	 */
	public void set(Brick entity) {
		super.set(entity.state.screen.audios);
		this.entity = entity;
		assignAssets();
	}

	@Override
	protected void assignAssets() {
		AssetManager assetManager = entity.state.screen.game.assetManager;
		
		this.explosionSounds[0] = assetManager.get(EphemeralGame.ASSET_SOUND_BRICK_EXPLOSION_1);
		this.explosionSounds[1] = assetManager.get(EphemeralGame.ASSET_SOUND_BRICK_EXPLOSION_2);
		this.motorExplosionSound = assetManager.get(EphemeralGame.ASSET_SOUND_BRICK_MOTOR_EXPLOSION);
		this.killingGunFiredSound = assetManager.get(EphemeralGame.ASSET_SOUND_BRICK_KILLING_GUN_FIRED);
		this.paralyzeGunFiredSound = assetManager.get(EphemeralGame.ASSET_SOUND_BRICK_PARALYZE_GUN_FIRED);
		this.launcherSound = assetManager.get(EphemeralGame.ASSET_SOUND_BRICK_LAUNCHER);
		// The plain hit sound is the ball-hits-brick asset.
		this.hitSound = assetManager.get(EphemeralGame.ASSET_SOUND_BALL_HIT_BRICK);
		this.freezingHitSound = assetManager.get(EphemeralGame.ASSET_SOUND_FREEZING_HIT);
	}
	
	public void onFreezingHit() {
		this.freezingHitSound.play(PreferencesService.soundVolume);
	}
	
	public void onHit() {
		this.hitSound.play(PreferencesService.soundVolume);
	}
	
	public void onExplode() {
		// MathUtils.random(1) returns 0 or 1, which matches the two array slots.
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
