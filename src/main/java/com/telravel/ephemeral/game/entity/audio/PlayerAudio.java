/*
 * Plays the player's feedback sounds and manages one looping sound, whose libGDX instance id is
 * held in crystalActivableId, with -1 meaning no loop is playing. set must run before anything
 * else: it hands the screen's audios to the base class, binds the player and loads every sound
 * from the game's AssetManager. The loop is stopped and its id cleared on reset, stop and
 * onCrystalNotActivable. onLeft stops the loop but keeps the id, so onEnter can restart it. Each
 * sound plays at the current PreferencesService.soundVolume, and volume changes are pushed to a
 * running loop.
 */
package com.telravel.ephemeral.game.entity.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AAudio;
import com.telravel.ephemeral.game.entity.Player;

public class PlayerAudio extends AAudio {
    private Player entity;

    //ASSETS
    private Sound scoreUpSound;
    private Sound scoreDownSound;
    private Sound multiplierIncreaseSound;
    private Sound multiplierDecreaseSound;
    private Sound inRowIncreaseSound;
    private Sound freezingBallComboSound;
    private Sound crystalActivable;
    /**
     * Id returned by Sound.loop for the running loop instance, or -1 when none is active; it is
     * needed to stop the loop or change its volume.
     */
    private long crystalActivableId;

    public void set(Player entity) {
        super.set(entity.state.screen.audios);
        this.entity = entity;
        // Starts each binding with no loop recorded, so a reused instance never stops or retunes
        // an id from an earlier player.
        crystalActivableId = -1;

        assignAssets();
    }

    @Override
    public void reset() {
        if (crystalActivableId != -1) {
            crystalActivable.stop(crystalActivableId);
            crystalActivableId = -1;
        }
        super.reset();
    }

    @Override
    public void stop() {
        if (crystalActivableId != -1) {
            crystalActivable.stop(crystalActivableId);
            crystalActivableId = -1;
        }
        super.stop();
    }

    @Override
    public void onEnter() {
        super.onEnter();

        if (crystalActivableId != -1) {
            // The old instance was stopped in onLeft, so a fresh loop is started and its new id
            // replaces the stale one.
            crystalActivableId = crystalActivable.loop(PreferencesService.soundVolume);
        }
    }

    @Override
    public void onLeft() {
        super.onLeft();

        if (crystalActivableId != -1) {
            // The id is deliberately kept, not reset to -1, so onEnter can tell that the loop
            // should resume.
            crystalActivable.stop(crystalActivableId);
        }
    }

    @Override
    public void onSoundVolumeChanged(float soundVolume) {
        super.onSoundVolumeChanged(soundVolume);

        if (crystalActivableId != -1) {
            crystalActivable.setVolume(crystalActivableId, PreferencesService.soundVolume);
        }
    }

    @Override
    protected void assignAssets() {
        AssetManager assetManager = entity.state.screen.game.assetManager;

        scoreUpSound = assetManager.get(EphemeralGame.ASSET_SOUND_SCORE_UP);
        scoreDownSound = assetManager.get(EphemeralGame.ASSET_SOUND_SCORE_DOWN);
        multiplierIncreaseSound = assetManager.get(EphemeralGame.ASSET_SOUND_MULTIPLIER_INCREASE);
        multiplierDecreaseSound = assetManager.get(EphemeralGame.ASSET_SOUND_MULTIPLIER_DECREASE);
        inRowIncreaseSound = assetManager.get(EphemeralGame.ASSET_SOUND_IN_ROW_INCREASE);
        freezingBallComboSound = assetManager.get(EphemeralGame.ASSET_SOUND_FREEZING_BALL_COMBO);
        crystalActivable = assetManager.get(EphemeralGame.ASSET_SOUND_CRYSTAL_ACTIVABLE);
    }

    public void onCrystalActivable() {
        // Repeated calls while already looping do nothing, so only one loop instance is ever
        // layered.
        if (crystalActivableId == -1) {
            crystalActivableId = crystalActivable.loop(PreferencesService.soundVolume);
        }
    }

    public void onCrystalNotActivable() {
        crystalActivable.stop(crystalActivableId);
        crystalActivableId = -1;
    }

    public void onScoreUp() {
        scoreUpSound.play(PreferencesService.soundVolume);
    }

    public void onScoreDown() {
        scoreDownSound.play(PreferencesService.soundVolume);
    }

    public void onMultiplierIncreased() {
        multiplierIncreaseSound.play(PreferencesService.soundVolume);
    }

    public void onMultiplierDecreased() {
        multiplierDecreaseSound.play(PreferencesService.soundVolume);
    }

    public void onInRowIncreased() {
        // Pitch rises 0.05 per in-row step from 0.5 and is capped at 2, with pan 0 (centre): inRow
        // 1 gives 0.5, inRow 11 gives 1.0, and inRow 31 or more gives 2.0.
        inRowIncreaseSound.play(PreferencesService.soundVolume, Math.min(0.5f + (entity.getInRow() - 1) * 0.05f, 2f), 0.0f);
    }

    public void onFreezingBallCombo() {
        freezingBallComboSound.play(PreferencesService.soundVolume);
    }
}
