/*
 * Loads the options screen's tap and option-change sounds from the game's asset manager. onTap and
 * onOptionChange play them at PreferencesService.soundVolume. set must run before either play
 * method, because assignAssets fills both sound fields.
 */
package com.telravel.ephemeral.options;

import com.badlogic.gdx.audio.Sound;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AAudio;

public class OptionsAudio extends AAudio {
    // Reference
    private OptionsScreen screen;

    // Assets
    private Sound tapSound;
    private Sound optionChangeSound;

    /**
     * Private, so outside code must use the screen constructor, which calls set at once.
     */
    private OptionsAudio(){
    }

    public OptionsAudio(OptionsScreen screen){
        this();
        set(screen);
    }

    public void set(OptionsScreen screen){
        // Passes the screen's audios collection to the parent before loading assets.
        super.set(screen.audios);
        this.screen = screen;

        assignAssets();
    }

    @Override
    protected void assignAssets() {
        tapSound = screen.game.assetManager.get(EphemeralGame.ASSET_SOUND_MENU_TAP);
        optionChangeSound = screen.game.assetManager.get(EphemeralGame.ASSET_SOUND_OPTION_CHANGE);
    }

    public void onTap(){
        tapSound.play(PreferencesService.soundVolume);
    }

    public void onOptionChange(){
        optionChangeSound.play(PreferencesService.soundVolume);
    }

}
