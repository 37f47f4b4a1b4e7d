/*
 * Shows the resume screen with its continue, new game and back buttons, and sends the player to
 * the game or the menu. Navigation happens in two steps: clicks and back presses only call
 * state.leave, which starts the exit animations, and onLeft, called back by the state, performs
 * the setScreen. The state, the input handler and the audio are field initialisers, so they are
 * built in that order after the AScreen constructor returns and before audio.start runs.
 */
package com.telravel.ephemeral.resume;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.AScreen;
import com.telravel.ephemeral.common.entity.renderer.AEntityRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.menu.MenuScreen;

/**
 * The resume game screen
 */
public class ResumeScreen extends AScreen {

    public final ResumeState state = new ResumeState(this);
    public final ResumeInput input = new ResumeInput(this);
    public final ResumeAudio audio = new ResumeAudio(this);

    public ResumeScreen(EphemeralGame game) {
        super(game);
        audio.start();
    }

    @Override
    public float getStaticScale() {
        // Half the screen width divided by 329; a screen 1080 pixels wide gives 540 / 329 ≈ 1.64.
        return Gdx.graphics.getWidth() / 2f / 329f;
    }

    @Override
    public void render(float delta) {
        // Tweens advance before drawing, so the sprites show this frame's tweened values.
        tweenManager.update(delta);
        game.musicService.update(delta);

        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // The colour buffer is not cleared here, so each frame is drawn over the previous one.
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);

        game.spriteBatch.begin();
        // Renderers are updated and drawn in list order within one batch, so the later ones draw
        // on top.
        for (AEntityRenderer renderer : renderers) {
            renderer.update(delta);
            renderer.renderSprite(delta, game.spriteBatch);
        }
        game.spriteBatch.end();
    }

    @Override
    public boolean onClick(float screenX, float screenY) {
        // The return value reports whether the click was consumed: it is true for continue and new
        // game, and true while leaving so that clicks during the exit animation are swallowed. It
        // is false for the back button and for misses.
        boolean ret = true;
        if (!state.isLeaving()) {
            if (state.continueButton.isClicked(screenX, screenY)) {
                this.audio.onTap();
                this.onContinueClicked();
            } else if (state.newGameButton.isClicked(screenX, screenY)) {
                this.audio.onTap();
                this.onNewGameClicked();
            } else {
                if (state.backButton.isClicked(screenX, screenY)) {
                    // onBackPressed plays the tap sound itself, so this branch makes no audio call
                    // of its own.
                    this.onBackPressed();
                }
                ret = false;
            }
        }
        return ret;
    }

    private void onContinueClicked() {
        state.leave(ResumeState.DEST_CONTINUE_GAME);
    }

    private void onNewGameClicked() {
        state.leave(ResumeState.DEST_NEW_GAME);
    }

    @Override
    public void onPhaseChange() {
    }

    @Override
    public void onBackPressed() {
        audio.onTap();
        state.leave(ResumeState.DEST_MENU);
    }

    /**
     * Callback of the state from which we navigate to the destination screen, depending on the user click.
     */
    public void onLeft() {
        // For DEST_NEW_GAME, startNewGame runs on whatever game.gameScreen holds at this point,
        // which onLeaving replaces with a fresh GameScreen for that destination. The menu screen
        // is created on first use and reused after that.
        switch (state.getDestination()) {
            case ResumeState.DEST_MENU:
                if (game.menuScreen == null) {
                    game.menuScreen = new MenuScreen(game);
                }
                game.setScreen(game.menuScreen);
                break;
            case ResumeState.DEST_NEW_GAME:
                game.gameScreen.state.startNewGame();
                game.setScreen(game.gameScreen);
                break;
            case ResumeState.DEST_CONTINUE_GAME:
                game.setScreen(game.gameScreen);
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        state.onEnter();
        audio.onEnter();
        Gdx.input.setInputProcessor(input);
        // Catching the back key sends it to the input processor, which leads to onBackPressed,
        // instead of letting the platform handle it.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        Gdx.input.setCursorCatched(false);
        game.adService.showAds(true);
        game.musicService.onEnterMenu();
    }

    @Override
    public void hide() {
        // Hiding only notifies the audio; the state and the input processor are left as they are.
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
    }

    @Override
    public void onLeaving() {
        // DEST_MENU has no case, so going back to the menu leaves the game screen, the ads and the
        // music service as they are.
        switch (state.getDestination()) {
            case ResumeState.DEST_NEW_GAME:
                game.gameScreen = new GameScreen(game);
                game.adService.showInterstitialAd();
                game.musicService.onLeavingMenu();
                break;
            case ResumeState.DEST_CONTINUE_GAME:
                game.musicService.onLeavingMenu();
                break;
        }
    }


}
