/*
 * Loads the player's settings from a libGDX Preferences store into public static fields when
 * constructed, so other code can read the current values without holding this object. Each setter
 * updates its static field and writes the value into the store. For every setting except gesture
 * notifications, the setter also pushes the new value to the live screens or input that react to
 * it. Writes stay in memory until persist flushes them. The constructor needs Gdx.app to be ready,
 * and the notify methods read screens from the game and skip any that are null.
 */
package com.telravel.ephemeral;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.telravel.ephemeral.common.AAudio;

public class PreferencesService {
	
	private static final String PREFS_NAME = "com.telravel.ephemeral.prefs";
	
	private static final boolean DEFAULT_GESTURE_NOTIFICATIONS = true;
	private static final String NAME_GESTURE_NOTIFICATIONS = "gesture_notifications";
	
	private static final boolean DEFAULT_ACCELEROMETER_STEERING = false;
	private static final String NAME_ACCELEROMETER_STEERING = "accelerometer_steering";
	
	private static final boolean DEFAULT_VIBRATION = true;
	private static final String NAME_VIBRATION = "vibration";
	
	private static final float DEFAULT_SOUND_VOLUME = 1f;
	private static final String NAME_SOUND_VOLUME = "sound_volume";
	
	private static final float DEFAULT_MUSIC_VOLUME = 1f;
	private static final String NAME_MUSIC_VOLUME = "music_volume";
	
	/**
	 * These start at the defaults and are replaced from the store when the constructor runs. A key
	 * missing from the store keeps its default.
	 */
	public static float musicVolume = DEFAULT_MUSIC_VOLUME;
	public static float soundVolume = DEFAULT_SOUND_VOLUME;

	public static boolean accelerometerSteeringOn = DEFAULT_ACCELEROMETER_STEERING;
	public static boolean gestureNotificationsOn = DEFAULT_GESTURE_NOTIFICATIONS;
	public static boolean vibrationOn = DEFAULT_VIBRATION;
	
	private EphemeralGame game;
	
	private Preferences prefs;

	public PreferencesService(EphemeralGame game) {
		
		this.game = game;
		
		prefs = Gdx.app.getPreferences(PREFS_NAME);
		
		musicVolume = prefs.getFloat(NAME_MUSIC_VOLUME, DEFAULT_MUSIC_VOLUME);
		soundVolume = prefs.getFloat(NAME_SOUND_VOLUME, DEFAULT_SOUND_VOLUME);
		
		accelerometerSteeringOn = prefs.getBoolean(NAME_ACCELEROMETER_STEERING, DEFAULT_ACCELEROMETER_STEERING);
		gestureNotificationsOn = prefs.getBoolean(NAME_GESTURE_NOTIFICATIONS, DEFAULT_GESTURE_NOTIFICATIONS);
		vibrationOn = prefs.getBoolean(NAME_VIBRATION, DEFAULT_VIBRATION);
		
	}

	public void setMusicVolume(float value) {
	
		musicVolume = value;
		
		prefs.putFloat(NAME_MUSIC_VOLUME, value);
		
		onMusicVolumeChanged();
	
	}

	/**
	 * Music volume goes to the music service and to the audio list of each screen already created.
	 * Screens that are still null are skipped.
	 */
	private void onMusicVolumeChanged() {

		game.musicService.onMusicVolumeChanged(musicVolume);
		
		if (game.splashScreen != null) {
			
			for (AAudio audio : game.splashScreen.audios) {
				
				audio.onMusicVolumeChanged(musicVolume);
				
			}
		}
		
		if (game.menuScreen != null) {
			
			for (AAudio audio : game.menuScreen.audios) {
				
				audio.onMusicVolumeChanged(musicVolume);			
				
			}
		}
		
		if (game.resumeScreen != null) {
			
			for (AAudio audio : game.resumeScreen.audios) {
				
				audio.onMusicVolumeChanged(musicVolume);			
				
			}
		}
		
		if (game.summaryScreen != null) {
			
			for (AAudio audio : game.summaryScreen.audios) {
				
				audio.onMusicVolumeChanged(musicVolume);			
				
			}
		}
		
		if (game.optionsScreen != null) {
			
			for (AAudio audio : game.optionsScreen.audios) {
				
				audio.onMusicVolumeChanged(musicVolume);			
				
			}
		}

	}

	public void setSoundVolume(float value) {

		soundVolume = value;
		
		prefs.putFloat(NAME_SOUND_VOLUME, value);
		
		onSoundVolumeChanged();
		
	}

	/**
	 * Sound volume goes only to the screens' audio lists, not to the music service.
	 */
	private void onSoundVolumeChanged() {
		
		if (game.splashScreen != null) {
			
			for (AAudio audio : game.splashScreen.audios) {
				
				audio.onSoundVolumeChanged(soundVolume);
				
			}
		}
		
		if (game.menuScreen != null) {
			
			for (AAudio audio : game.menuScreen.audios) {
				
				audio.onSoundVolumeChanged(soundVolume);			
				
			}
		}
		
		if (game.resumeScreen != null) {
			
			for (AAudio audio : game.resumeScreen.audios) {
				
				audio.onSoundVolumeChanged(soundVolume);			
				
			}
		}
		
		if (game.summaryScreen != null) {
			
			for (AAudio audio : game.summaryScreen.audios) {
				
				audio.onSoundVolumeChanged(soundVolume);			
				
			}
		}
		
		if (game.optionsScreen != null) {
			
			for (AAudio audio : game.optionsScreen.audios) {
				
				audio.onSoundVolumeChanged(soundVolume);			
				
			}
		}
		
	}
	
	public void setAccelerometerSteering(boolean value) {
		
		accelerometerSteeringOn = value;
		
		prefs.putBoolean(NAME_ACCELEROMETER_STEERING, value);
		
		onAccelerometerSteeringOnChange();

	}
	
	/**
	 * Without a game screen, only the static field and the store change.
	 */
	private void onAccelerometerSteeringOnChange() {
	
		if (game.gameScreen != null) {
			
			game.gameScreen.input.onAccelerometerSteeringOnChange(accelerometerSteeringOn);
			
		}
		
	}

	public void setVibration(boolean value) {
		
		vibrationOn = value;
		
		prefs.putBoolean(NAME_VIBRATION, value);
		
		onVibrationOnChange();

	}

	/**
	 * Same rule as steering: with no game screen, nothing is notified.
	 */
	private void onVibrationOnChange() {

		if (game.gameScreen != null) {
			
			game.gameScreen.input.onVibrationOnChange(vibrationOn);
			
		}
		
	}
	
	/**
	 * Stored and kept in the static field only. Nothing is notified.
	 */
	public void setGestureNotifications(boolean value) {
		
		gestureNotificationsOn = value;
		
		prefs.putBoolean(NAME_GESTURE_NOTIFICATIONS, value);

	}

	/**
	 * Flushes the buffered puts to storage. libGDX Preferences keep put values in memory until
	 * flush, so settings changed without a later persist may not survive a restart.
	 */
	public void persist() {

		prefs.flush();
		
	}
}
