/*
 * Holds the resume screen's entities (the space background, continue, new game and back buttons)
 * and drives their enter and leave animations. The entities are started once, at construction.
 * Each onEnter reverts the buttons and replays their appear, so every visit starts from zero.
 * leave acts once per visit: it records the destination through AState, makes the buttons
 * disappear and zooms the background in when heading to the game.
 */
package com.telravel.ephemeral.resume;

import com.telravel.ephemeral.common.AState;
import com.telravel.ephemeral.common.entity.BackButton;
import com.telravel.ephemeral.common.entity.NewGameButton;
import com.telravel.ephemeral.common.entity.SpaceBackground;
import com.telravel.ephemeral.resume.entity.ContinueButton;

public class ResumeState extends AState<ResumeScreen> {

    /**
     * Destination codes passed to leave and compared in ResumeScreen's switches and in
     * onContinueButtonDisappeared.
     */
    public static final int DEST_MENU = 0;
    public static final int DEST_NEW_GAME = 1;
    public static final int DEST_CONTINUE_GAME = 2;

    public SpaceBackground spaceBackground = new SpaceBackground(this);
    public ContinueButton continueButton = new ContinueButton(this);
    public NewGameButton newGameButton = new NewGameButton(this, NewGameButton.RESUME_POSITION);
    public BackButton backButton = new BackButton(this, BackButton.RESUME_POSITION);

    public ResumeState(ResumeScreen screen) {
        super(screen);
        this.spaceBackground.start();
        this.continueButton.start();
        this.newGameButton.start();
        this.backButton.start();
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Reverting before appear makes a second visit start from zero alpha and scale, even
        // though the buttons were left faded out by the previous disappear.
        this.continueButton.revert();
        this.newGameButton.revert();
        this.backButton.revert();
        // Zooming out on entry mirrors the zoom in that leave applies for game destinations.
        this.spaceBackground.zoomOut();
        this.continueButton.appear();
        this.newGameButton.appear();
        this.backButton.appear();
    }

    @Override
    public void update(float delta) {

    }

    /**
     * Leaves the state and initiates the state transition.
     *
     * @param destination the destination
     */
    @Override
    public void leave(int destination) {
        // When the inherited leaving flag is already set, the call does nothing, so a second tap
        // during the exit cannot change the destination.
        if (!leaving) {
            super.leave(destination);
            this.continueButton.disappear();
            this.newGameButton.disappear();
            this.backButton.disappear();
            // DEST_MENU has no case, so the background stays zoomed out when heading back to the
            // menu.
            switch (destination) {
                case DEST_CONTINUE_GAME:
                case DEST_NEW_GAME:
                    this.spaceBackground.zoomIn();
                    break;
            }
        }
    }

    /**
     * Called once the continue button has disappeared; when heading back to the menu,
     * the screen is left right away.
     */
    public void onContinueButtonDisappeared() {
        // Only DEST_MENU acts here; for the two game destinations, the continue button's
        // disappearance triggers nothing in this method.
        switch (this.destination) {
            case DEST_MENU:
                this.screen.onLeft();
                break;
        }
    }

    @Override
    public void dispose() {

    }
}
