/*
 * Plays the menu tap sound for the resume screen at the volume held in
 * PreferencesService.soundVolume. The sound is fetched from the game's asset manager inside set,
 * so that asset must already be loaded when the screen is built.
 */
package com.telravel.ephemeral.resume;

import com.badlogic.gdx.audio.Sound;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AAudio;

public class ResumeAudio extends AAudio {

    private ResumeScreen screen;

    private Sound tapSound;

    private ResumeAudio() {
    }

    public ResumeAudio(ResumeScreen screen) {
        this();
        set(screen);
    }

    public void set(ResumeScreen screen) {
        // Registers this audio with the screen's audio list before the assets are assigned.
        super.set(screen.audios);
        this.screen = screen;
        assignAssets();
    }

    @Override
    protected void assignAssets() {
        this.tapSound = screen.game.assetManager.get(EphemeralGame.ASSET_SOUND_MENU_TAP);
    }

    public void onTap() {
        tapSound.play(PreferencesService.soundVolume);
    }
}
