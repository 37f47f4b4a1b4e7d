package com.telravel.ephemeral.game.entity.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AAudio;
import com.telravel.ephemeral.game.entity.Ball;

public class BallAudio extends AAudio {

	private Ball entity;
	
	private Sound destructionSound;
	private Sound[] hitBorderSounds = new Sound[4];
	private Sound hitBumperSound;
	
	/**
	 * The entity is assigned first because assignAssets reaches the asset manager through it.
	 */
	public void set(Ball entity) {
		super.set(entity.state.screen.audios);
		this.entity = entity;
		assignAssets();
	}
	
	@Override
	protected void assignAssets() {
		AssetManager assetManager = entity.state.screen.game.assetManager;
		
		this.hitBorderSounds[0] = (Sound) assetManager.get("sounds/ball_hit_border_1.mp3");
		this.hitBorderSounds[1] = (Sound) assetManager.get("sounds/ball_hit_border_2.mp3");
		this.hitBorderSounds[2] = (Sound) assetManager.get("sounds/ball_hit_border_3.mp3");
		this.hitBorderSounds[3] = (Sound) assetManager.get("sounds/ball_hit_border_4.mp3");
		
		this.hitBumperSound = (Sound) assetManager.get("sounds/ball_hit_bumper.mp3");
		
		this.destructionSound = (Sound) assetManager.get("sounds/ball_destruction.mp3");
	}
	
	public void onDestruction() {
		destructionSound.play(PreferencesService.soundVolume);
	}
	
	public void onBorderHit() {
		// MathUtils.random(3) is inclusive, giving 0 to 3, one index for each of the four border
		// sounds.
		hitBorderSounds[MathUtils.random(3)].play(PreferencesService.soundVolume);
	}
	
	public void onBumperHit() {
		hitBumperSound.play(PreferencesService.soundVolume);
	}
}
