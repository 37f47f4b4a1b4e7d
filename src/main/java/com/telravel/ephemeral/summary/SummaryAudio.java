/*
 * Plays the summary screen's two sound effects, a tap and a scores cue, at the volume in
 * PreferencesService.soundVolume. Construction runs set, which registers with the screen's audios
 * through the parent class and then fetches both sounds from the game's asset manager, so those
 * assets must already be loaded.
 */
package com.telravel.ephemeral.summary;

import com.badlogic.gdx.audio.Sound;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AAudio;

public class SummaryAudio extends AAudio {

    private Sound tapSound;
    private Sound scoresSound;
    private SummaryScreen screen;


    private SummaryAudio() {

    }

    public SummaryAudio(SummaryScreen screen) {
        this();
        set(screen);
    }

    public void set(SummaryScreen screen) {
        super.set(screen.audios);
        
        this.screen = screen;
        
        // Runs after this.screen is assigned, because assignAssets reaches the asset manager
        // through screen.
        assignAssets();
    }

    @Override
    protected void assignAssets() {
        tapSound = screen.game.assetManager.get(EphemeralGame.ASSET_SOUND_MENU_TAP);
        scoresSound = screen.game.assetManager.get(EphemeralGame.ASSET_SOUND_SUMMARY_SCORE);
    }

    public void onScoresAppear() {
        scoresSound.play(PreferencesService.soundVolume);
    }

    public void onTap() {
        tapSound.play(PreferencesService.soundVolume);
    }
}
