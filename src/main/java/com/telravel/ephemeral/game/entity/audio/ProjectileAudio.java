/*
 * Plays a single destruction sound for a projectile. set binds the entity, hands the screen's
 * audios to the base class and loads the sound, and it must run before onDestroy.
 */
package com.telravel.ephemeral.game.entity.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AAudio;
import com.telravel.ephemeral.game.entity.Projectile;

public class ProjectileAudio extends AAudio {
    private Projectile entity;

    //ASSETS
    private Sound destructionSound;

    public void set(Projectile entity) {
        super.set(entity.state.screen.audios);
        this.entity = entity;

        assignAssets();
    }

    @Override
    protected void assignAssets() {
        AssetManager assetManager = entity.state.screen.game.assetManager;

        destructionSound = assetManager.get(EphemeralGame.ASSET_SOUND_PROJECTILE_DESTRUCTION);
    }

    /**
     * Fire-and-forget: the instance id is discarded, so overlapping destructions each play in
     * full.
     */
    public void onDestroy() {
        destructionSound.play(PreferencesService.soundVolume);
    }
}
