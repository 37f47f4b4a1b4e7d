package com.telravel.ephemeral.game;

import com.badlogic.gdx.audio.Sound;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AAudio;

public class GameAudio extends AAudio {

    private GameScreen screen;

    private Sound countdownSound;

    public GameAudio(GameScreen screen) {
        set(screen);
    }

    /**
     * Re-links this audio to the screen's audio list and fetches the sound again.
     * ASSET_SOUND_COUNTDOWN must already be loaded in the asset manager.
     */
    public void set(GameScreen screen){
        super.set(screen.audios);

        this.screen = screen;
        assignAssets();
    }

    @Override
    protected void assignAssets() {
        countdownSound = screen.game.assetManager.get(EphemeralGame.ASSET_SOUND_COUNTDOWN);
    }

    public void onCountdown() {
        countdownSound.play(PreferencesService.soundVolume);
    }
}
