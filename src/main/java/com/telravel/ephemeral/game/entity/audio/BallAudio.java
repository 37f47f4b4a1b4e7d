/*
 * Plays the ball's destruction, border-hit and bumper-hit sounds at the player's sound volume. The
 * sounds are fetched from the game's asset manager when set binds this audio to a ball.
 */
package com.telravel.ephemeral.game.entity.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AAudio;
import com.telravel.ephemeral.game.entity.Ball;

public class BallAudio extends AAudio {

	private Ball entity;
	
	private Sound destructionSound;
	/**
	 * Four variants, and onBorderHit picks one at random for each hit.
	 */
	private Sound[] hitBorderSounds = new Sound[4];
	private Sound hitBumperSound;
	
	/**
	 * Registers with the screen's audio collection and stores the entity before loading assets,
	 * because assignAssets reaches the asset manager through the entity.
	 */
	public void set(Ball entity) {
		super.set(entity.state.screen.audios);
		this.entity = entity;
		assignAssets();
	}
	
	@Override
	protected void assignAssets() {
		AssetManager assetManager = entity.state.screen.game.assetManager;
		
		this.hitBorderSounds[0] = assetManager.get(EphemeralGame.ASSET_SOUND_BALL_HIT_BORDER_1);
		this.hitBorderSounds[1] = assetManager.get(EphemeralGame.ASSET_SOUND_BALL_HIT_BORDER_2);
		this.hitBorderSounds[2] = assetManager.get(EphemeralGame.ASSET_SOUND_BALL_HIT_BORDER_3);
		this.hitBorderSounds[3] = assetManager.get(EphemeralGame.ASSET_SOUND_BALL_HIT_BORDER_4);
		
		this.hitBumperSound = assetManager.get(EphemeralGame.ASSET_SOUND_BALL_HIT_BUMPER);
		
		this.destructionSound = assetManager.get(EphemeralGame.ASSET_SOUND_BALL_DESTRUCTION);
	}
	
	public void onDestruction() {
		destructionSound.play(PreferencesService.soundVolume);
	}
	
	public void onBorderHit() {
		// MathUtils.random(3) is inclusive and returns 0 to 3, which covers every index of
		// hitBorderSounds.
		hitBorderSounds[MathUtils.random(3)].play(PreferencesService.soundVolume);
	}
	
	public void onBumperHit() {
		hitBumperSound.play(PreferencesService.soundVolume);
	}
}
