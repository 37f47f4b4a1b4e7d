/*
 * Builds the central stats panel from a background, four edge bands and six stat rows, and
 * sequences their animations with SummaryState. appear starts only the background; once it has
 * appeared, onBackgroundAppeared starts and shows the rows and bands, plays the scores sound and
 * lets the state enable the buttons and input. Leaving runs the other way: disappear hides bands
 * and rows, onElementsDisappeared then hides the background and informs the state, and
 * onBackgroundDisappeared reports the end so the state can switch screens. Every row is positioned
 * from the one center point this panel returns.
 */
package com.telravel.ephemeral.summary.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.summary.SummaryState;
import com.telravel.ephemeral.summary.entity.renderer.SummaryPanelBackgroundRenderer;
import com.telravel.ephemeral.summary.entity.renderer.SummaryPanelBandRenderer;

public class SummaryPanel extends AEntity {

    /**
     * Back-reference used to reach the screen's audio and the state's panel callbacks.
     */
    public SummaryState state;

    public final SummaryPanelBackgroundRenderer backgroundRenderer;
    public final SummaryPanelBandRenderer leftBandRenderer;
    public final SummaryPanelBandRenderer rightBandRenderer;
    public final SummaryPanelBandRenderer topBandRenderer;
    public final SummaryPanelBandRenderer bottomBandRenderer;

    public final SummaryPanelElement totalTimeElement;
    public final SummaryPanelElement timeWoDmgElement;
    public final SummaryPanelElement levelElement;
    public final SummaryPanelElement multiplierElement;
    public final SummaryPanelElement bricksElement;
    public final SummaryPanelElement scoreElement;

    public SummaryPanel(SummaryState state) {
        super(state.entities);

        this.state = state;

        backgroundRenderer = new SummaryPanelBackgroundRenderer(this);
        leftBandRenderer = new SummaryPanelBandRenderer(this, SummaryPanelBandRenderer.Placement.LEFT);
        rightBandRenderer = new SummaryPanelBandRenderer(this, SummaryPanelBandRenderer.Placement.RIGHT);
        topBandRenderer = new SummaryPanelBandRenderer(this, SummaryPanelBandRenderer.Placement.TOP);
        bottomBandRenderer = new SummaryPanelBandRenderer(this, SummaryPanelBandRenderer.Placement.BOTTOM);

        // Each row gets its own index from 0 to 5 plus a Type, both handed on to its renderers;
        // this index order is not the enum's order.
        totalTimeElement = new SummaryPanelElement(state, this, 0, SummaryPanelElement.Type.TOTAL_TIME);
        timeWoDmgElement = new SummaryPanelElement(state, this, 1, SummaryPanelElement.Type.TIME_WITHOUT_DMG);
        levelElement = new SummaryPanelElement(state, this, 2, SummaryPanelElement.Type.LEVEL);
        multiplierElement = new SummaryPanelElement(state, this, 3, SummaryPanelElement.Type.MULTIPLIER);
        bricksElement = new SummaryPanelElement(state, this, 4, SummaryPanelElement.Type.BRICKS_DESTROYED);
        scoreElement = new SummaryPanelElement(state, this, 5, SummaryPanelElement.Type.SCORE);
    }

    public Vector2 getCenterPosition() {
        // Writes into TEMP_VEC2 and returns it rather than a new vector, so a caller that keeps
        // the result sees it change on the next call. On a 1920-pixel-high screen this gives (0,
        // 288).
        return TEMP_VEC2.set(0, Gdx.graphics.getHeight() * 0.15f);
    }

    public void appear() {
        // The rows stay unstarted until onBackgroundAppeared, so only the background animates
        // first.
        backgroundRenderer.start();
        backgroundRenderer.appear();
    }

    public void onBackgroundAppeared() {
        totalTimeElement.start();
        timeWoDmgElement.start();
        levelElement.start();
        multiplierElement.start();
        bricksElement.start();
        scoreElement.start();

        // The scores sound plays as the rows are started and shown, tying the cue to their
        // appearance.
        state.screen.audio.onScoresAppear();

        leftBandRenderer.appear();
        rightBandRenderer.appear();
        topBandRenderer.appear();
        bottomBandRenderer.appear();

        totalTimeElement.appear();
        timeWoDmgElement.appear();
        levelElement.appear();
        multiplierElement.appear();
        bricksElement.appear();
        scoreElement.appear();

        // The state callback comes last, after every child has begun appearing, so input turns on
        // only once the whole panel is animating in.
        state.onPanelBackgroundAppeared();
    }

    /**
     * The background is left out here; it starts disappearing only in onElementsDisappeared, after
     * the rows and bands have gone.
     */
    public void disappear() {
        leftBandRenderer.disappear();
        rightBandRenderer.disappear();
        topBandRenderer.disappear();
        bottomBandRenderer.disappear();

        totalTimeElement.disappear();
        timeWoDmgElement.disappear();
        levelElement.disappear();
        multiplierElement.disappear();
        bricksElement.disappear();
        scoreElement.disappear();
    }

    public void onElementsDisappeared() {
        // Mirrors the appear order, and lets the state start the background zoom for a new game at
        // the same moment.
        backgroundRenderer.disappear();
        state.onPanelElementsDisappear();
    }

    public void onBackgroundDisappeared() {
        state.onPanelBackgroundDisappeared();
    }

    public void renderSprite(float deltaTime, SpriteBatch spriteBatch) {
        // Bands are drawn before the background and the rows after it, so the background covers
        // the bands and sits beneath the icons and values.
        leftBandRenderer.renderSprite(deltaTime, spriteBatch);
        rightBandRenderer.renderSprite(deltaTime, spriteBatch);
        topBandRenderer.renderSprite(deltaTime, spriteBatch);
        bottomBandRenderer.renderSprite(deltaTime, spriteBatch);
        backgroundRenderer.renderSprite(deltaTime, spriteBatch);
        totalTimeElement.renderSprite(deltaTime, spriteBatch);
        timeWoDmgElement.renderSprite(deltaTime, spriteBatch);
        levelElement.renderSprite(deltaTime, spriteBatch);
        multiplierElement.renderSprite(deltaTime, spriteBatch);
        bricksElement.renderSprite(deltaTime, spriteBatch);
        scoreElement.renderSprite(deltaTime, spriteBatch);
    }

    @Override
    public void revert() {
        // Every child is reverted, the background included, so onEnter can replay the full appear
        // sequence on a later visit.
        leftBandRenderer.revert();
        rightBandRenderer.revert();
        topBandRenderer.revert();
        bottomBandRenderer.revert();
        backgroundRenderer.revert();
        totalTimeElement.revert();
        timeWoDmgElement.revert();
        levelElement.revert();
        multiplierElement.revert();
        bricksElement.revert();
        scoreElement.revert();
    }
}
