/*
 * Pairs the thanks frame with its icon, so they start, stop, reset and tween as one entity
 * centered 5% of the screen height below y = 0. Unlike AuthorsSection it has no disappear
 * callback, so the end of its animation does not advance the leave.
 */
package com.telravel.ephemeral.credits.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.credits.CreditsState;
import com.telravel.ephemeral.credits.entity.renderer.ThanksFrameRenderer;
import com.telravel.ephemeral.credits.entity.renderer.ThanksIconRenderer;

public class ThanksSection extends AEntity {

    // References.
    public final CreditsState state;

    // Sprite renderers.
    public final ThanksFrameRenderer frameRenderer;
    public final ThanksIconRenderer iconRenderer;

    /**
     * Shares TEMP_VEC2 in the same way as the authors section. A screen 1000 pixels tall gives (0,
     * -50).
     */
    public Vector2 getCenterPosition() {
        return TEMP_VEC2.set(0f, -Gdx.graphics.getHeight() * 0.05f);
    }

    public ThanksSection(final CreditsState state) {
        super(state.entities);
        this.state = state;
        // Built before the icon renderer, whose constructor reads frameRenderer.sprite to compute
        // its offset.
        frameRenderer = new ThanksFrameRenderer(this);
        iconRenderer = new ThanksIconRenderer(this);
    }

    @Override public void start() {
        super.start();

        // Start children renderers.
        iconRenderer.start();
        frameRenderer.start();
    }

    @Override public void stop() {
        super.stop();

        // Stop children renderers.
        iconRenderer.stop();
        frameRenderer.stop();
    }

    public void appear() {
        iconRenderer.startAppearTween();
        frameRenderer.startAppearTween();
    }

    public void disappear() {
        iconRenderer.startDisappearTween();
        frameRenderer.startDisappearTween();
    }

    @Override public void revert() {
        iconRenderer.revert();
        frameRenderer.revert();
    }
}
