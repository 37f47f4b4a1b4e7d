/*
 * Plays background music from two rotating playlists, one for menus and one for gameplay, and
 * chains tracks through the completion listener. assignAssets must run first to fill the lists.
 * onEnterMenu and onEnterGame then switch modes, which stops the current track and starts the next
 * one from the new list. The leaving methods fade the current track out through a private
 * TweenManager, which advances only when update is called each frame.
 */
package com.telravel.ephemeral.service;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.tween.accessor.MusicAccessor;

public class MusicService implements Music.OnCompletionListener {
	public static final int MODE_MENU = 0;
	public static final int MODE_GAME = 1;
	/**
	 * Any mode other than MODE_MENU, including this starting value, selects the game lists.
	 */
	public static final int MODE_OTHER = -1;

	private AssetManager assetManager;
	private int mode;

	private Array<Music> gameUnplayedTracks;
	private Array<Music> gamePlayedTracks;
	private Array<Music> menuUnplayedTracks;
	private Array<Music> menuPlayedTracks;

	private TweenManager tweenManager;

	private Music surviveTheRiftMusic;
	private Music intoTheFutureMusic;
	private Music beyondTheStarsMusic;
	private Music lostInTime;
	private Music titleTrack;
	private Music floatingInDarkness;
	private Music soundsOfDarkness;

	private Music currentlyPlayedTrack;
	private boolean restartTracks;

	public MusicService(AssetManager assetManager) {
		this.assetManager = assetManager;
		mode = MODE_OTHER;
		gameUnplayedTracks = new Array<Music>();
		gamePlayedTracks = new Array<Music>();
		menuUnplayedTracks = new Array<Music>();
		menuPlayedTracks = new Array<Music>();
		tweenManager = new TweenManager();
	}

	private void setMode(int mode) {
		if (this.mode != mode) {
			// restartTracks stays false while the old track is stopped, so a completion event
			// raised during stop cannot start a track from the old mode's list.
			restartTracks = false;
			if (currentlyPlayedTrack != null) {
				tweenManager.killTarget(currentlyPlayedTrack);
				currentlyPlayedTrack.stop();
			}

			this.mode = mode;
			restartTracks = true;
			// After stop the old track is no longer playing, so a mode change normally starts the
			// next track at once.
			if (currentlyPlayedTrack == null || !currentlyPlayedTrack.isPlaying()) {
				playNextTrack();
			}
		}
	}

	private Array<Music> getUnplayedTracks() {
		return mode == MODE_MENU ? menuUnplayedTracks : gameUnplayedTracks;
	}

	private Array<Music> getPlayedTracks() {
		return mode == MODE_MENU ? menuPlayedTracks : gamePlayedTracks;
	}

	private void playNextTrack() {
		if (currentlyPlayedTrack != null) {
			currentlyPlayedTrack.stop();
		}
		// When a cycle is used up, the played tracks are moved back and reversed so the next cycle
		// repeats the same order. For example, unplayed [A,B,C] pops C, B, A and played becomes
		// [C,B,A]; reversing gives [A,B,C], so C plays first again.
		if (getUnplayedTracks().size == 0) {
			getUnplayedTracks().addAll(getPlayedTracks());
			getUnplayedTracks().reverse();
			getPlayedTracks().clear();
		}
		final Music track = getUnplayedTracks().pop();
		getPlayedTracks().add(track);
		track.play();
		// Volume is taken from the stored preference each time a new track starts.
		track.setVolume(PreferencesService.musicVolume);

		currentlyPlayedTrack = track;
	}

	public void onEnterGame() {
		setMode(MODE_GAME);
	}

	public void onEnterMenu() {
		setMode(MODE_MENU);
	}

	public void onLeavingGame() {
		restartTracks = false;
		// Fades out over 3 s. Because restartTracks is now false, no other track follows when this
		// one ends.
		Tween.to(currentlyPlayedTrack, MusicAccessor.VOLUME, 3f).cast(Music.class).target(0f).start(tweenManager);
	}

	public void onLeavingMenu() {
		restartTracks = false;
		Tween.to(currentlyPlayedTrack, MusicAccessor.VOLUME, 2f).cast(Music.class).target(0f).start(tweenManager);
	}

	public void assignAssets() {
		surviveTheRiftMusic = assetManager.get(EphemeralGame.ASSET_MUSIC_SURVIVE_THE_RIFT);
		intoTheFutureMusic = assetManager.get(EphemeralGame.ASSET_MUSIC_INTO_THE_FUTURE);
		beyondTheStarsMusic = assetManager.get(EphemeralGame.ASSET_MUSIC_BEYOND_THE_STARS);
		lostInTime = assetManager.get(EphemeralGame.ASSET_MUSIC_LOST_IN_TIME);
		titleTrack = assetManager.get(EphemeralGame.ASSET_MUSIC_TITLE);
		floatingInDarkness = assetManager.get(EphemeralGame.ASSET_MUSIC_FLOATING_IN_DARKNESS);
		soundsOfDarkness = assetManager.get(EphemeralGame.ASSET_MUSIC_SOUNDS_OF_DARKNESS);

		surviveTheRiftMusic.setOnCompletionListener(this);
		intoTheFutureMusic.setOnCompletionListener(this);
		beyondTheStarsMusic.setOnCompletionListener(this);
		lostInTime.setOnCompletionListener(this);
		titleTrack.setOnCompletionListener(this);
		floatingInDarkness.setOnCompletionListener(this);
		soundsOfDarkness.setOnCompletionListener(this);

		gameUnplayedTracks.addAll(surviveTheRiftMusic, intoTheFutureMusic, beyondTheStarsMusic, lostInTime);
		gameUnplayedTracks.shuffle();

		menuUnplayedTracks.addAll(floatingInDarkness, soundsOfDarkness);
		menuUnplayedTracks.shuffle();
		// Added after the shuffle so it sits at the end of the list, which makes pop play it first
		// when menu mode starts.
		menuUnplayedTracks.add(titleTrack);
	}

	public void onMusicVolumeChanged(float volume) {
		currentlyPlayedTrack.setVolume(PreferencesService.musicVolume);
	}

	@Override
	public void onCompletion(Music music) {
		if (restartTracks) {
			playNextTrack();
		}
	}

	public void update(float delta) {
		tweenManager.update(delta);
	}
}
