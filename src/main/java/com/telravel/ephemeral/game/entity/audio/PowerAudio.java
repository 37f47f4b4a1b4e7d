/*
 * Plays a one-shot sound for each kind of power being consumed, plus one for its destruction. set
 * must run first: it hands the screen's audios to the base class, binds the holder and fetches all
 * seventeen sounds from the game's AssetManager. Every other method is a stateless trigger. Each
 * starts a new instance at the current PreferencesService.soundVolume, so rapid repeated calls
 * overlap rather than restart one another.
 */
package com.telravel.ephemeral.game.entity.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AAudio;
import com.telravel.ephemeral.game.entity.PowerHolder;

public class PowerAudio extends AAudio {
    /**
     * Kept only to reach the asset manager through state.screen.game when assets are assigned.
     */
    private PowerHolder entity;

    //ASSETS
    private Sound destructionSound;
    private Sound ballSplitConsumedSound;
    private Sound bumperEnlargeConsumedSound;
    private Sound bumperShrinkConsumedSound;
    private Sound bumperStrengthenedConsumedSound;
    private Sound iceBallConsumedSound;
    private Sound ghostBallConsumedSound;
    private Sound gravityBallConsumedSound;
    private Sound unpredictableBallConsumedSound;
    private Sound lifeUpConsumedSound;
    private Sound multiplierDownConsumedSound;
    private Sound multiplierUpConsumedSound;
    private Sound scoreDownConsumedSound;
    private Sound scoreUpConsumedSound;
    private Sound speedDownConsumedSound;
    private Sound speedUpConsumedSound;
    private Sound revertConsumedSound;

    /**
     * Loads the assets eagerly, so the AssetManager must already have finished loading every power
     * sound before a holder is bound.
     */
    public void set(PowerHolder entity) {
        super.set(entity.state.screen.audios);
        this.entity = entity;

        assignAssets();
    }

    /**
     * AssetManager.get throws if an asset has not been loaded, so a missing sound surfaces here
     * rather than later during play.
     */
    @Override
    protected void assignAssets() {
        AssetManager assetManager = entity.state.screen.game.assetManager;

        ballSplitConsumedSound = assetManager.get(EphemeralGame.ASSET_SOUND_POWERUP_BALL_SPLIT);
        bumperEnlargeConsumedSound = assetManager.get(EphemeralGame.ASSET_SOUND_POWERUP_BUMPER_ENLARGE);
        bumperShrinkConsumedSound = assetManager.get(EphemeralGame.ASSET_SOUND_POWERUP_BUMPER_SHRINK);
        bumperStrengthenedConsumedSound = assetManager.get(EphemeralGame.ASSET_SOUND_POWERUP_BUMPER_STRENGTHENED);
        iceBallConsumedSound = assetManager.get(EphemeralGame.ASSET_SOUND_POWERUP_ICE_BALL);
        ghostBallConsumedSound = assetManager.get(EphemeralGame.ASSET_SOUND_POWERUP_GHOST_BALL);
        gravityBallConsumedSound = assetManager.get(EphemeralGame.ASSET_SOUND_POWERUP_GRAVITY_BALL);
        unpredictableBallConsumedSound = assetManager.get(EphemeralGame.ASSET_SOUND_POWERUP_UNPREDICTABLE_BALL);
        lifeUpConsumedSound = assetManager.get(EphemeralGame.ASSET_SOUND_POWERUP_LIFE_UP);
        multiplierDownConsumedSound = assetManager.get(EphemeralGame.ASSET_SOUND_POWERUP_MULTIPLIER_DOWN);
        multiplierUpConsumedSound = assetManager.get(EphemeralGame.ASSET_SOUND_POWERUP_MULTIPLIER_UP);
        scoreDownConsumedSound = assetManager.get(EphemeralGame.ASSET_SOUND_POWERUP_SCORE_DOWN);
        scoreUpConsumedSound = assetManager.get(EphemeralGame.ASSET_SOUND_POWERUP_SCORE_UP);
        speedDownConsumedSound = assetManager.get(EphemeralGame.ASSET_SOUND_POWERUP_SPEED_DOWN);
        speedUpConsumedSound = assetManager.get(EphemeralGame.ASSET_SOUND_POWERUP_SPEED_UP);
        destructionSound = assetManager.get(EphemeralGame.ASSET_SOUND_POWERUP_DESTRUCTION);

        revertConsumedSound = assetManager.get(EphemeralGame.ASSET_SOUND_POWERUP_REVERT);
    }

    /**
     * The volume is read at each call, so a settings change affects the next sound played but not
     * instances already playing.
     */
    public void onRevertConsumed() {
        revertConsumedSound.play(PreferencesService.soundVolume);
    }

    /**
     * Plays the destruction sound, which is separate from the per-power consumption sounds.
     */
    public void onDestroy() {
        destructionSound.play(PreferencesService.soundVolume);
    }

    public void onLifeUpConsumed() {
        lifeUpConsumedSound.play(PreferencesService.soundVolume);
    }

    public void onMultiplierDownConsumed() {
        multiplierDownConsumedSound.play(PreferencesService.soundVolume);
    }

    public void onMultiplierUpConsumed() {
        multiplierUpConsumedSound.play(PreferencesService.soundVolume);
    }

    public void onScoreDownConsumed() {
        scoreDownConsumedSound.play(PreferencesService.soundVolume);
    }

    public void onScoreUpConsumed() {
        scoreUpConsumedSound.play(PreferencesService.soundVolume);
    }

    public void onSpeedDownConsumed() {
        speedDownConsumedSound.play(PreferencesService.soundVolume);
    }

    public void onSpeedUpConsumed() {
        speedUpConsumedSound.play(PreferencesService.soundVolume);
    }

    /**
     * Each of these consumption triggers plays its own sound once, with default pitch and pan, and
     * keeps no instance id, so those instances cannot be stopped individually.
     */
    public void onGhostBallConsumed() {
        ghostBallConsumedSound.play(PreferencesService.soundVolume);
    }

    public void onGravityBallConsumed() {
        gravityBallConsumedSound.play(PreferencesService.soundVolume);
    }

    public void onUnpredictableBallConsumed() {
        unpredictableBallConsumedSound.play(PreferencesService.soundVolume);
    }

    public void onBallSplitConsumed() {
        ballSplitConsumedSound.play(PreferencesService.soundVolume);
    }

    public void onBumperEnlargeConsumed() {
        bumperEnlargeConsumedSound.play(PreferencesService.soundVolume);
    }

    public void onBumperShrinkConsumed() {
        bumperShrinkConsumedSound.play(PreferencesService.soundVolume);
    }

    public void onBumperStrengthenedConsumed() {
        bumperStrengthenedConsumedSound.play(PreferencesService.soundVolume);
    }

    /**
     * Like the other triggers, this assumes set has already run; otherwise the sound field is
     * still null.
     */
    public void onIceBallConsumed() {
        iceBallConsumedSound.play(PreferencesService.soundVolume);
    }
}
