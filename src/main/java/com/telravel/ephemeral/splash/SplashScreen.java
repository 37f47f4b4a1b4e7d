/*
 * Runs the splash screen. It drives the tween manager, music, state and entity renderers each
 * frame, clears the screen with a tweenable background colour, and maps clicks to skipping the
 * first logo or leaving for the menu. SplashState calls back into it when the first logo finishes,
 * and EphemeralLogo calls onLeft to hand control to a new MenuScreen.
 */
package com.telravel.ephemeral.splash;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.AScreen;
import com.telravel.ephemeral.common.entity.renderer.AEntityRenderer;
import com.telravel.ephemeral.menu.MenuScreen;
import com.telravel.ephemeral.tween.accessor.ColorAccessor;

public class SplashScreen extends AScreen {
    
    public final SplashState state = new SplashState(this);
    public final SplashInput input = new SplashInput(this);
    public final SplashAudio audio = new SplashAudio(this);
    
    private Color backgroundColor;
    
    public SplashScreen(EphemeralGame game) {
        super(game);
        
        audio.start();
        
        // A copy is needed because the tween below changes this object's fields, and changing
        // Color.WHITE itself would alter the shared constant.
        backgroundColor = Color.WHITE.cpy();
    }
    
    public void onParabolaSplashFinished() {
        startBackgroundChangeTween();
    }
    
    private void startBackgroundChangeTween() {
        // Fades the clear colour from white to opaque black over half a second through
        // ColorAccessor.RGBA.
        Tween.to(backgroundColor, ColorAccessor.RGBA, 0.5f).target(0.0f, 0.0f, 0.0f, 1.0f).start(tweenManager);
    }
    
    public void onLeft() {
        game.menuScreen = new MenuScreen(game);
        game.setScreen(game.menuScreen);
    }
    
    @Override
    public float getStaticScale() {
        // Scales sprites against a 1024-pixel-wide layout, so a 2048-pixel-wide screen gives 2.0
        // and a 512-pixel-wide screen gives 0.5.
        return Gdx.graphics.getWidth() / 1024.0f;
    }
    
    public void onAssetsLoaded() {
        audio.onAssetsLoaded();
        game.musicService.onEnterMenu();
    }
    
    @Override
    public void render(float delta) {
        // Tweens, music and state advance before drawing, so this frame's clear colour and sprites
        // reflect this frame's delta.
        tweenManager.update(delta);
        game.musicService.update(delta);
        
        state.update(delta);
        
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, backgroundColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        
        game.spriteBatch.begin();
        for (AEntityRenderer entityRenderer : renderers) {
            entityRenderer.update(delta);
            entityRenderer.renderSprite(delta, game.spriteBatch);
        }
        game.spriteBatch.end();
    }
    
    @Override
    public void show() {
        super.show();
        
        state.onEnter();
        audio.onEnter();

        Gdx.input.setInputProcessor(input);
        // Passing false leaves the Back key uncaught, so the platform handles it; onBackPressed
        // here does nothing.
        Gdx.input.setCatchKey(Input.Keys.BACK, false);
        Gdx.input.setCursorCatched(true);
        
        game.adService.loadInterstitialAd();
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
        
    }
    
    private void skipParabolaLogo() {
        // Any running fade is killed first so that it cannot overwrite the black set on the next
        // line.
        tweenManager.killTarget(backgroundColor);
        backgroundColor.set(0.0f, 0.0f, 0.0f, 1.0f);
        
        state.onSkipParabolaLogo();
    }
    
    @Override
    public boolean onClick(float x, float y) {
        // Clicks during a leave are consumed and ignored. A click in the first-logo phase skips
        // that logo. A click in a later phase from PHASE_LOGO_EPHEMERAL on starts the leave and
        // plays the tap sound. A click in the loading phase returns false, so it is not consumed.
        boolean consumed = true;
        
        if (!state.isLeaving()) {
            if (state.getPhase() == SplashState.PHASE_LOGO_PARABOLA) {
                skipParabolaLogo();
            } else {
                if (state.getPhase() >= SplashState.PHASE_LOGO_EPHEMERAL) {
                    state.leave(SplashState.DEST_MAIN_MENU);
                    audio.onTap();
                } else {
                    consumed = false;
                }
            }
        }
        
        return consumed;
    }
    
    @Override
    public void onBackPressed() {
        
    }

    @Override
    public void onPhaseChange() {
        
    }

    @Override
    public void onLeaving() {
        
    }
    
}
