/*
 * Plays one sound when a protection band is destroyed. set binds the band, hands the screen's
 * audios to the base class and loads the sound, so it must run before onDestroy.
 */
package com.telravel.ephemeral.game.entity.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AAudio;
import com.telravel.ephemeral.game.entity.ProtectionBand;

public class ProtectionBandAudio extends AAudio {
    private ProtectionBand entity;

    //ASSETS
    private Sound destructionSound;

    public void set(ProtectionBand entity) {
        super.set(entity.state.screen.audios);
        this.entity = entity;

        assignAssets();
    }

    @Override
    protected void assignAssets() {
        AssetManager assetManager = entity.state.screen.game.assetManager;

        destructionSound = assetManager.get(EphemeralGame.ASSET_SOUND_PROTECTION_BAND_HIT);
    }

    /**
     * The sound played is the one loaded from the band-hit asset key, at the volume current when
     * this is called.
     */
    public void onDestroy() {
        destructionSound.play(PreferencesService.soundVolume);
    }
}
