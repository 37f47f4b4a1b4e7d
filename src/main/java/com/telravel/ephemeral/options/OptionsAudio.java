package com.telravel.ephemeral.options;

import com.badlogic.gdx.audio.Sound;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AAudio;

/**
 * Plays the options screen's tap and option-change sounds at PreferencesService.soundVolume.
 */
public class OptionsAudio extends AAudio {
    // Reference
    private OptionsScreen screen;

    // Assets
    private Sound tapSound;
    private Sound optionChangeSound;

    /**
     * Private, so an instance can only be built through the screen constructor, which always calls
     * set.
     */
    private OptionsAudio(){
    }

    public OptionsAudio(OptionsScreen screen){
        this();
        set(screen);
    }

    public void set(OptionsScreen screen){
        super.set(screen.audios);
        this.screen = screen;

        assignAssets();
    }

    @Override
    protected void assignAssets() {
        // Both sounds must already be loaded, since AssetManager.get throws for assets that are
        // not loaded.
        tapSound = screen.game.assetManager.get("sounds/menu_tap.mp3");
        optionChangeSound = screen.game.assetManager.get("sounds/option_change.mp3");
    }

    public void onTap(){
        tapSound.play(PreferencesService.soundVolume);
    }

    public void onOptionChange(){
        optionChangeSound.play(PreferencesService.soundVolume);
    }

}
