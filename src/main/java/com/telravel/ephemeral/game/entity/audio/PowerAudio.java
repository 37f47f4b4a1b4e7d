package com.telravel.ephemeral.game.entity.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AAudio;
import com.telravel.ephemeral.game.entity.PowerHolder;

/**
 * One-shot sounds for power pickups and for a power's destruction. Each call starts a new instance
 * at the current sound volume, so repeated events overlap rather than restart one another.
 */
public class PowerAudio extends AAudio {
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
     * Must be called before any of the event methods, since until then every sound field is null.
     */
    public void set(PowerHolder entity) {
        super.set(entity.state.screen.audios);
        this.entity = entity;

        // Runs after entity is assigned, because the asset manager is reached through the entity's
        // screen.
        assignAssets();
    }

    @Override
    protected void assignAssets() {
        // Every path below must already be loaded, because AssetManager.get throws for an asset
        // that is missing or still loading.
        AssetManager assetManager = entity.state.screen.game.assetManager;

        ballSplitConsumedSound = assetManager.get("sounds/powerup_ball_split.mp3");
        bumperEnlargeConsumedSound = assetManager.get("sounds/powerup_bumper_enlarge.mp3");
        bumperShrinkConsumedSound = assetManager.get("sounds/powerup_bumper_shrink.mp3");
        bumperStrengthenedConsumedSound = assetManager.get("sounds/powerup_bumper_strengthened.mp3");
        iceBallConsumedSound = assetManager.get("sounds/powerup_iceball.mp3");
        ghostBallConsumedSound = assetManager.get("sounds/powerup_ghostball.mp3");
        gravityBallConsumedSound = assetManager.get("sounds/powerup_gravity_ball.mp3");
        unpredictableBallConsumedSound = assetManager.get("sounds/powerup_unpredictable_ball.mp3");
        lifeUpConsumedSound = assetManager.get("sounds/powerup_lifeup.mp3");
        multiplierDownConsumedSound = assetManager.get("sounds/powerup_multiplier_down.mp3");
        multiplierUpConsumedSound = assetManager.get("sounds/powerup_multiplier_up.mp3");
        scoreDownConsumedSound = assetManager.get("sounds/powerup_score_down.mp3");
        scoreUpConsumedSound = assetManager.get("sounds/powerup_score_up.mp3");
        speedDownConsumedSound = assetManager.get("sounds/powerup_speed_down.mp3");
        speedUpConsumedSound = assetManager.get("sounds/powerup_speed_up.mp3");
        destructionSound = assetManager.get("sounds/powerup_destruction.mp3");

        // This file falls outside the powerup_ naming used by the other sounds.
        revertConsumedSound = assetManager.get("sounds/revert_power.mp3");
    }

    public void onRevertConsumed() {
        revertConsumedSound.play(PreferencesService.soundVolume);
    }

    /**
     * Played when the power itself is destroyed, which is separate from any of the consumed
     * events.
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

    public void onIceBallConsumed() {
        iceBallConsumedSound.play(PreferencesService.soundVolume);
    }
}
