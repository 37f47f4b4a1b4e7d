/*
 * Plays the splash screen's tap sound. The sound is fetched from the game's asset manager only
 * when onAssetsLoaded runs, and each tap plays it at the volume stored in PreferencesService.
 */
package com.telravel.ephemeral.splash;

import com.badlogic.gdx.audio.Sound;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AAudio;

public class SplashAudio extends AAudio {
    
    private Sound tapSound;
    
    private SplashScreen screen;
    
    private SplashAudio() {
        
    }
    
    public SplashAudio(SplashScreen parent) {
        this();
        set(parent);
    }
    
    public void set(SplashScreen parent) {
        super.set(parent.audios);
        screen = parent;
    }
    
    public void onAssetsLoaded() {
        assignAssets();
    }
    
    /**
     * Requires onAssetsLoaded to have run first, because tapSound is assigned only in
     * assignAssets.
     */
    public void onTap() {
        tapSound.play(PreferencesService.soundVolume);
    }
    
    @Override
    protected void assignAssets() {
        tapSound = screen.game.assetManager.get(EphemeralGame.ASSET_SOUND_MENU_TAP);
    }
}
