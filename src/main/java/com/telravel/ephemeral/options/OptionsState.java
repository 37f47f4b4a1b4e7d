/*
 * Owns the options screen's entities: a space background, five option toggles and a back button,
 * all created and started once in the constructor. onEnter reverts and then shows the six
 * foreground elements, and leave makes them disappear only once. onElementsDisappeared hands
 * control to the screen for the chosen destination. The space background is never reverted, shown
 * or hidden here.
 */
package com.telravel.ephemeral.options;

import com.telravel.ephemeral.common.AState;
import com.telravel.ephemeral.common.entity.BackButton;
import com.telravel.ephemeral.common.entity.SpaceBackground;
import com.telravel.ephemeral.options.entity.AccelerometerOption;
import com.telravel.ephemeral.options.entity.GesturesOption;
import com.telravel.ephemeral.options.entity.MusicOption;
import com.telravel.ephemeral.options.entity.SoundOption;
import com.telravel.ephemeral.options.entity.VibrationsOption;

public class OptionsState extends AState<OptionsScreen> {
    // Destinations
    public static final int DEST_MENU = 0;

    // Elements
    public SpaceBackground spaceBackground;
    public SoundOption soundOption;
    public MusicOption musicOption;
    public VibrationsOption vibrationsOption;
    public AccelerometerOption accelerometerOption;
    public GesturesOption gesturesOption;
    public BackButton backButton;

    /**
     * @param screen Reference to the screen object
     */
    public OptionsState(OptionsScreen screen) {
        super(screen);

        spaceBackground = new SpaceBackground(this);
        soundOption = new SoundOption(this);
        musicOption = new MusicOption(this);
        vibrationsOption = new VibrationsOption(this);
        accelerometerOption = new AccelerometerOption(this);
        gesturesOption = new GesturesOption(this);
        // The back button gets the options-screen placement constant.
        backButton = new BackButton(this, BackButton.OPTIONS_POSITION);

        // All seven entities are started only here. Re-entering the screen reverts and re-appears
        // them, but does not start them again.
        spaceBackground.start();
        soundOption.start();
        musicOption.start();
        vibrationsOption.start();
        accelerometerOption.start();
        gesturesOption.start();
        backButton.start();
    }

    @Override
    public void onEnter() {
        super.onEnter();

        // Every element is reverted before any appear call, so each appear begins from the hidden
        // starting state and not from wherever the last leave left it.
        soundOption.revert();
        musicOption.revert();
        vibrationsOption.revert();
        accelerometerOption.revert();
        gesturesOption.revert();
        backButton.revert();

        soundOption.appear();
        musicOption.appear();
        vibrationsOption.appear();
        accelerometerOption.appear();
        gesturesOption.appear();
        backButton.appear();
    }

    /**
     * Switches to another screen
     *
     * @param destination Screen identifier
     */
    @Override
    public void leave(int destination) {
        // The leaving flag makes repeat calls no-ops, so a second back tap during the fade does
        // not restart the disappear tweens.
        if (!leaving) {
            super.leave(destination);

            soundOption.disappear();
            musicOption.disappear();
            vibrationsOption.disappear();
            accelerometerOption.disappear();
            gesturesOption.disappear();
            backButton.disappear();
        }
    }

    /**
     * Handles elements disappearing
     */
    public void onElementsDisappeared() {
        // Only DEST_MENU is mapped. Any other destination value falls through and leaves the
        // screen in place.
        switch (destination) {
            case DEST_MENU: {
                screen.onLeft();
                break;
            }
        }
    }
    
    /**
     * Updates the logic of the screen
     *
     * @param delta Elapsed time since last frame
     */
    @Override
    public void update(float delta) {

    }

    @Override
    public void dispose() {

    }
}
