/*
 * Shows the end-of-game summary and routes taps and the back key to either a new game or the menu.
 * It owns a SummaryState holding the entities, a SummaryInput and a SummaryAudio. show resets the
 * state and installs the input processor, but input stays off until the state calls setInputActive
 * once the panel background has appeared. Leaving happens in steps: state.leave starts the
 * disappear animations, onLeaving builds a fresh GameScreen for a new game, and onLeft switches
 * the game to the chosen screen. render advances tweens, music and renderers, then draws
 * background, buttons and panel in one sprite batch.
 */
package com.telravel.ephemeral.summary;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.AScreen;
import com.telravel.ephemeral.common.entity.renderer.AEntityRenderer;
import com.telravel.ephemeral.game.GameScreen;

public class SummaryScreen extends AScreen {

    public final SummaryState state;
    public final SummaryInput input;
    public final SummaryAudio audio;

    private boolean inputActive;

    public SummaryScreen(EphemeralGame game) {
        super(game);

        state = new SummaryState(this);
        input = new SummaryInput(this);
        audio = new SummaryAudio(this);

        audio.start();
    }

    public void setInputActive(boolean active) {
        inputActive = active;
    }

    @Override
    public void onPhaseChange() {
        // NOOP
    }

    @Override
    public void render(float delta) {
        tweenManager.update(delta);
        game.musicService.update(delta);
        
        for (AEntityRenderer renderer : renderers) {
            renderer.update(delta);
        }

        GL20 gl = Gdx.gl;
        gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Only the depth buffer is cleared; the colour buffer keeps its contents and the sprites
        // below are drawn over it in order.
        gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);

        game.spriteBatch.begin();

        // Draw order is back to front: background, then the two buttons, then the panel on top.
        state.spaceBackground.renderer.renderSprite(delta, game.spriteBatch);
        state.newGameButton.renderSprite(delta, game.spriteBatch);
        state.backButton.renderSprite(delta, game.spriteBatch);
        state.panel.renderSprite(delta, game.spriteBatch);

        game.spriteBatch.end();
    }

    @Override
    public boolean onClick(float x, float y) {
        // Returning true marks the click as handled; a hit on the back button still returns false
        // after starting the leave.
        if (!state.isLeaving() && inputActive) {
            if (state.newGameButton.isClicked(x, y)) {
                audio.onTap();
                onNewGameClicked();
                return true;
            }

            else if (state.backButton.isClicked(x, y)) {
                onBackPressed();
            }

            // A click that misses both buttons, or hits the back button, is reported as not
            // consumed.
            return false;
        }

        // Clicks are consumed while the screen is inactive or leaving
        return true;
    }

    private void onNewGameClicked() {
        state.leave(SummaryState.DEST_NEW_GAME);
    }

    @Override
    public void show() {
        super.show();

        state.onEnter();
        audio.onEnter();
        Gdx.input.setInputProcessor(input);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        Gdx.input.setCursorCatched(false);
        game.adService.showAds(true);

        // Taps during the intro animation are ignored until SummaryState.onPanelBackgroundAppeared
        // turns input back on.
        inputActive = false;

        game.musicService.onEnterMenu();
    }

    @Override
    public void hide() {
        audio.onLeft();
    }

    @Override
    public void pause() {
        audio.onPaused();
    }

    @Override
    public void resume() {
        audio.onResumed();
    }

    @Override
    public void dispose() {
        // NOOP
    }

    @Override
    public void onBackPressed() {
        // Same guard as onClick, so a back press while leaving or before the panel has appeared
        // plays no sound and does nothing.
        if (!state.isLeaving() && inputActive) {
            audio.onTap();
            state.leave(SummaryState.DEST_MENU);
        }
    }

    @Override
    public float getStaticScale() {
        // Fits a 600x1200 layout inside the screen: on 1080x1920, 1080/600 = 1.8 and 1920/1200 =
        // 1.6, so the scale is 1.6.
        return Math.min(Gdx.graphics.getWidth() / 600f, Gdx.graphics.getHeight() / 1200f);
    }

    public void onLeft() {
        // SummaryState.onPanelBackgroundDisappeared calls this for the menu destination; a
        // destination other than the two constants does nothing.
        switch (state.getDestination()) {
        case SummaryState.DEST_MENU:
            game.menuScreen.state.spaceBackground.instantZoomOut();
            game.setScreen(game.menuScreen);
            break;
            
        case SummaryState.DEST_NEW_GAME:
            // For this destination, onLeaving has already replaced game.gameScreen, so the new
            // game starts on that fresh instance.
            game.gameScreen.state.startNewGame();
            game.setScreen(game.gameScreen);
            break;
        }
    }

    @Override
    public void onLeaving() {
        switch (state.getDestination()) {
        case SummaryState.DEST_MENU:
            // NOOP
            break;

        case SummaryState.DEST_NEW_GAME:
            // The old GameScreen is replaced here rather than reused, before onLeft switches to
            // it.
            game.gameScreen = new GameScreen(game);
            game.adService.showInterstitialAd();
            game.musicService.onLeavingMenu();
            break;
        }
    }
}
