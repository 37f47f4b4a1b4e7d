/*
 * Groups the authors frame and its three icons into one entity, so they start, stop, reset and
 * tween together around a shared center. Only the frame renderer reports back: when its disappear
 * tween ends it calls onDisappear, which hands control to the credits state and from there to the
 * screen.
 */
package com.telravel.ephemeral.credits.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.credits.CreditsState;
import com.telravel.ephemeral.credits.entity.renderer.AudioIconRenderer;
import com.telravel.ephemeral.credits.entity.renderer.AuthorsFrameRenderer;
import com.telravel.ephemeral.credits.entity.renderer.CodeIconRenderer;
import com.telravel.ephemeral.credits.entity.renderer.GraphicsIconRenderer;

public class AuthorsSection extends AEntity {

    // References.
    public final CreditsState state;

    // Sprite renderers.
    public final AuthorsFrameRenderer frameRenderer;
    public final CodeIconRenderer codeIconRenderer;
    public final GraphicsIconRenderer graphicsIconRenderer;
    public final AudioIconRenderer audioIconRenderer;

    /**
     * Returns TEMP_VEC2 updated in place rather than a new vector, so callers must read it before
     * anything sets it again. On a screen 800 pixels tall the center is (0, 200).
     */
    public Vector2 getCenterPosition() {
        return TEMP_VEC2.set(0f, Gdx.graphics.getHeight() * 0.25f);
    }

    public AuthorsSection(final CreditsState state) {
        super(state.entities);
        this.state = state;
        // The frame renderer must be built first, because each icon renderer's constructor reads
        // frameRenderer.sprite to place itself and would find null otherwise.
        frameRenderer = new AuthorsFrameRenderer(this);
        codeIconRenderer = new CodeIconRenderer(this);
        graphicsIconRenderer = new GraphicsIconRenderer(this);
        audioIconRenderer = new AudioIconRenderer(this);
    }

    @Override public void start() {
        super.start();

        // Start children renderers.
        frameRenderer.start();
        codeIconRenderer.start();
        graphicsIconRenderer.start();
        audioIconRenderer.start();
    }

    /**
     * Stops the icons before the frame, the reverse of the order used in start.
     */
    @Override public void stop() {
        super.stop();

        // Stop children renderers.
        codeIconRenderer.stop();
        graphicsIconRenderer.stop();
        audioIconRenderer.stop();
        frameRenderer.stop();
    }

    public void appear() {
        codeIconRenderer.startAppearTween();
        graphicsIconRenderer.startAppearTween();
        audioIconRenderer.startAppearTween();
        frameRenderer.startAppearTween();
    }

    /**
     * The frame's tweens start last, and only the frame carries the completion callback. All the
     * alpha and scale tweens last one second.
     */
    public void disappear() {
        codeIconRenderer.startDisappearTween();
        graphicsIconRenderer.startDisappearTween();
        audioIconRenderer.startDisappearTween();
        frameRenderer.startDisappearTween();
    }

    public void onDisappear() { state.onElementsDisappeared(); }

    @Override public void revert() {
        codeIconRenderer.revert();
        graphicsIconRenderer.revert();
        audioIconRenderer.revert();
        frameRenderer.revert();
    }
}
