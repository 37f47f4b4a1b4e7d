/*
 * One stat row on the summary panel, pairing an icon renderer with a value renderer that both
 * receive the row's index and Type. Each lifecycle call, start, stop, appear, disappear, revert
 * and renderSprite, is forwarded to both renderers in the same icon-then-value order, so the two
 * stay in step. Positions come from the owning panel's center point.
 */
package com.telravel.ephemeral.summary.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.summary.SummaryState;
import com.telravel.ephemeral.summary.entity.renderer.SummaryPanelElementIconRenderer;
import com.telravel.ephemeral.summary.entity.renderer.SummaryPanelElementValueRenderer;

public class SummaryPanelElement extends AEntity {

    /**
     * The constant order here does not match the index the panel passes with each type; SCORE is
     * first here but gets index 5.
     */
    public static enum Type {
        SCORE,
        TOTAL_TIME,
        TIME_WITHOUT_DMG,
        LEVEL,
        MULTIPLIER,
        BRICKS_DESTROYED
    }

    public SummaryState state;
    public SummaryPanel panel;

    public final SummaryPanelElementIconRenderer iconRenderer;
    public final SummaryPanelElementValueRenderer valueRenderer;
    
    private int index;
    private Type type;

    public SummaryPanelElement(SummaryState state, SummaryPanel panel, int index, Type type) {
        super(state.entities);

        this.state = state;
        this.panel = panel;
        this.index = index;
        this.type = type;

        iconRenderer = new SummaryPanelElementIconRenderer(this, index, type);
        valueRenderer = new SummaryPanelElementValueRenderer(this, index, type);
    }

    public Vector2 getCenterPosition() {
        // Delegates to the panel, so it returns the panel's reused TEMP_VEC2 rather than a copy.
        return panel.getCenterPosition();
    }
    
    @Override
    public void start() {
        iconRenderer.start();
        valueRenderer.start();
    }
    
    @Override
    public void stop() {
        iconRenderer.stop();
        valueRenderer.stop();
    }

    public void appear() {
        iconRenderer.appear();
        valueRenderer.appear();
    }
    
    public void disappear() {
        iconRenderer.disappear();
        valueRenderer.disappear();
    }

    /**
     * The icon is drawn before the value, so the value lands on top where they overlap.
     */
    public void renderSprite(float deltaTime, SpriteBatch spriteBatch) {
        iconRenderer.renderSprite(deltaTime, spriteBatch);
        valueRenderer.renderSprite(deltaTime, spriteBatch);
    }

    @Override
    public void revert() {
        iconRenderer.revert();
        valueRenderer.revert();
    }
}
