/*
 * Runs the credits screen. Each frame it advances the tween manager and the music, then updates
 * and draws every registered renderer inside one sprite batch. Showing the screen resets the
 * credits entities and tweens them in. The back button or the back key starts a leave, and once
 * the elements have finished disappearing, onLeft switches to the menu screen. The state, input
 * and audio fields are built in declaration order by field initializers, which run after the
 * AScreen constructor.
 */
package com.telravel.ephemeral.credits;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.AScreen;
import com.telravel.ephemeral.common.entity.renderer.AEntityRenderer;
import com.telravel.ephemeral.menu.MenuScreen;

public class CreditsScreen extends AScreen {

    // State machine.
    public final CreditsState state = new CreditsState(this);

    // Input processor.
    public final CreditsInput input = new CreditsInput(this);

    // Audio service.
    public final CreditsAudio audio = new CreditsAudio(this);

    public CreditsScreen(final EphemeralGame game) {
        super(game);
        audio.start();
    }

    /**
     * Fits a layout 329 units wide into half the screen width. A screen 1316 pixels wide gives
     * 1316 / 2 / 329 = 2.0.
     */
    @Override public float getStaticScale() {
        return Gdx.graphics.getWidth() / 2f / 329f;
    }

    @Override public void render(final float delta) {
        // Animate tween manager.
        tweenManager.update(delta);

        // Update music service.
        game.musicService.update(delta);

        // Clear the depth buffer.
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);

        // Render every entity.
        game.spriteBatch.begin();
        // Each renderer is updated just before it is drawn, and the renderers are drawn in list
        // order.
        for (AEntityRenderer renderer : renderers) {
            renderer.update(delta);
            renderer.renderSprite(delta, game.spriteBatch);
        }
        game.spriteBatch.end();
    }

    @Override public void show() {
        super.show();

        // Start states and effects.
        state.onEnter();
        audio.onEnter();

        // Set event handler.
        Gdx.input.setInputProcessor(input);
        // Catching BACK stops the platform from handling the key itself while this screen is
        // shown.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        Gdx.input.setCursorCatched(false);

        // Ads.
        game.adService.showAds(false);

        // Music.
        game.musicService.onEnterMenu();
    }

    @Override public void hide() { audio.onLeft(); }

    @Override public void pause() { audio.onPaused(); }

    @Override public void resume() { audio.onResumed(); }

    @Override public void dispose() {}

    /**
     * Returns true only while the state is leaving, so clicks during the exit animation do
     * nothing. Otherwise a hit on the back button acts like the back key.
     */
    @Override public boolean onClick(final float x, final float y) {
        if (state.isLeaving()) return true;
        if (state.backButton.isClicked(x, y)) onBackPressed();
        return false;
    }

    @Override public void onBackPressed() {
        audio.onTap();
        state.leave(CreditsState.DEST_MENU);
    }

    /**
     * Called when the exit animation ends. The menu screen is created on first use and reused on
     * later visits. Any destination other than DEST_MENU does nothing.
     */
    public void onLeft() {
        switch (state.getDestination()) {
            case CreditsState.DEST_MENU:
                if (game.menuScreen == null) game.menuScreen = new MenuScreen(game);
                game.setScreen(game.menuScreen);
                break;
        }
    }

    @Override public void onPhaseChange() {}

    @Override public void onLeaving() {}
}
