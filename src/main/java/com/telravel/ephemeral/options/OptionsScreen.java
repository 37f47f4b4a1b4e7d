/*
 * Runs the options screen. The constructor builds the state, input and audio controllers. render
 * advances tweens and music, then updates and draws every registered renderer. onClick forwards
 * taps to the five option toggles and the back button. Leaving goes through the state:
 * onBackPressed asks OptionsState to leave, its onElementsDisappeared calls onLeft, and onLeft
 * switches to the menu screen.
 */
package com.telravel.ephemeral.options;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.AScreen;
import com.telravel.ephemeral.common.entity.renderer.AEntityRenderer;
import com.telravel.ephemeral.menu.MenuScreen;

public class OptionsScreen extends AScreen{
    // States
    public final OptionsState state;

    // Input controller
    public final OptionsInput input;

    // Audio controller
    public final OptionsAudio audio;

    /**
     * Initiates the instance
     * @param game The game object
     */
    public OptionsScreen(EphemeralGame game) {
        super(game);
        state = new OptionsState(this);
        input = new OptionsInput(this);
        audio = new OptionsAudio(this);

        audio.start();
    }

    @Override
    public float getStaticScale() {
        // 329 units span half the screen width. For example, a 720 px wide screen gives 360 / 329
        // ≈ 1.094, which the renderers use as sprite scale.
        return (Gdx.graphics.getWidth() / 2f) / 329f;
    }

    @Override
    public void render(float delta) {
        // Updates timing
        tweenManager.update(delta);

        // Updates the music
        game.musicService.update(delta);

        // Sets the gl viewport and clears the depth buffer
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);

        // Each renderer is updated, then drawn, in list order inside one batch, so later renderers
        // draw over earlier ones.
        game.spriteBatch.begin();
        for(AEntityRenderer renderer : renderers){
            renderer.update(delta);
            renderer.renderSprite(delta, game.spriteBatch);
        }
        game.spriteBatch.end();
    }

    /**
     * Passes a click to the clicked options and the back button
     */
    @Override
    public boolean onClick(float x, float y) {
        // While leaving, nothing is dispatched, so taps cannot toggle options or restart leaving
        // during the disappear tweens.
        if(state.isLeaving()){
            // The input is ignored during leaving process
            return true;
        }

        // The checks are independent, not else-if, so overlapping hit areas would all get the
        // click. The back button is tested last.
        if(state.soundOption.isClicked(x, y))
            state.soundOption.onClick(x, y);

        if(state.musicOption.isClicked(x, y))
            state.musicOption.onClick(x, y);

        if(state.vibrationsOption.isClicked(x, y))
            state.vibrationsOption.onClick(x, y);

        if(state.accelerometerOption.isClicked(x, y))
            state.accelerometerOption.onClick(x, y);

        if(state.gesturesOption.isClicked(x, y))
            state.gesturesOption.onClick(x, y);

        if(state.backButton.isClicked(x, y))
            onBackPressed();

        return false;
    }

    @Override
    public void show() {
        super.show();
        state.onEnter();
        audio.onEnter();

        // Catches input
        Gdx.input.setInputProcessor(input);
        // Catching the BACK key keeps the platform from handling it itself, so the screen's input
        // processor receives it.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        Gdx.input.setCursorCatched(false);

        game.adService.showAds(true);

        game.musicService.onEnterMenu();
    }

    @Override
    public void onLeaving() {
    }

    @Override
    public void onPhaseChange() {

    }

    @Override
    public void dispose() {

    }

    @Override
    public void onBackPressed() {
        // Plays the tap sound on every call, but leave only acts the first time, while not yet
        // leaving.
        audio.onTap();
        state.leave(OptionsState.DEST_MENU);
    }

    public void onLeft(){
        // Only DEST_MENU is handled. The menu screen is created on first need and kept on game, so
        // later returns reuse it.
        switch (state.getDestination()){
            case OptionsState.DEST_MENU:
                if(game.menuScreen == null){
                    game.menuScreen = new MenuScreen(game);
                }
                game.setScreen(game.menuScreen);
                break;
        }
    }

    @Override
    public void hide() {
        // Notifies the audio controller
        audio.onLeft();
    }

    /**
     * Called when the application is paused
     */
    @Override
    public void pause() {
        audio.onPaused();
    }

    /**
     * Called when the application is resumed
     */
    @Override
    public void resume() {
        audio.onResumed();
    }
}
