/*
 * Plays the credits screen's tap sound, which it looks up in the game's asset manager once it is
 * bound to its owning screen.
 */
package com.telravel.ephemeral.credits;

import com.badlogic.gdx.audio.Sound;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AAudio;

public class CreditsAudio extends AAudio {

    // References.
    private CreditsScreen screen;

    // Assets.
    private Sound tapSound;

    private CreditsAudio() {}

    public CreditsAudio(final CreditsScreen screen) {
        this();
        set(screen);
    }

    /**
     * Registers with the screen's audio list through the base class, then stores the screen before
     * calling assignAssets, because assignAssets reads screen.game to find the sound.
     */
    public void set(final CreditsScreen screen) {
        super.set(screen.audios);
        this.screen = screen;
        assignAssets();
    }

    @Override protected void assignAssets() {
        tapSound = screen.game.assetManager.get(EphemeralGame.ASSET_SOUND_MENU_TAP);
    }

    public void onTap() { tapSound.play(PreferencesService.soundVolume); }
}
