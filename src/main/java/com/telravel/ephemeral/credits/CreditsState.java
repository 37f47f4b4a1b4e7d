/*
 * Holds the credits entities and drives their entry and exit animations. Entering reverts every
 * section to hidden and then tweens it in. Leaving records the destination and tweens the sections
 * out. The screen is only told to move on when the authors frame reports that its disappear tween
 * has finished.
 */
package com.telravel.ephemeral.credits;

import com.telravel.ephemeral.common.AState;
import com.telravel.ephemeral.common.entity.BackButton;
import com.telravel.ephemeral.common.entity.SpaceBackground;
import com.telravel.ephemeral.credits.entity.AuthorsSection;
import com.telravel.ephemeral.credits.entity.ThanksSection;

public class CreditsState extends AState<CreditsScreen> {

    // Destinations.
    public static final int DEST_MENU = 0;

    // State entities.
    public SpaceBackground spaceBackground = new SpaceBackground(this);
    public AuthorsSection authorsSection = new AuthorsSection(this);
    public ThanksSection thanksSection = new ThanksSection(this);
    public BackButton backButton = new BackButton(this, BackButton.CREDITS_POSITION);

    /**
     * The entity fields are initialized after super(screen) returns and before this body runs, so
     * all four exist by the time they are started here.
     */
    public CreditsState(final CreditsScreen screen) {
        super(screen);
        spaceBackground.start();
        authorsSection.start();
        thanksSection.start();
        backButton.start();
    }

    @Override public void update(final float delta) {
        // Does nothing.
    }

    @Override public void onEnter() {
        super.onEnter();

        // Reset entities.
        authorsSection.revert();
        thanksSection.revert();
        backButton.revert();

        // Zoom out the background.
        spaceBackground.zoomOut();

        // Show entities.
        authorsSection.appear();
        thanksSection.appear();
        backButton.appear();
    }

    /**
     * The leaving guard means repeated calls start the disappear tweens only once.
     */
    @Override public void leave(final int destination) {
        if (!leaving) {
            super.leave(destination);

            // Hide entities.
            authorsSection.disappear();
            thanksSection.disappear();
            backButton.disappear();
        }
    }

    @Override public void dispose() {}

    /**
     * Reached through AuthorsSection.onDisappear when the authors frame's disappear tween
     * completes. ThanksSection has no such callback, so its animation does not drive this step.
     */
    public void onElementsDisappeared() {
        switch (destination) {
            case DEST_MENU:
                screen.onLeft();
            break;
        }
    }
}
