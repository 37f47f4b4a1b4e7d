/*
 * Loads all game assets while showing progress as a bar of twenty elements. Each update advances
 * the asset manager and reveals elements in proportion to progress. At full progress it fades the
 * elements, pulses the panel, shows a tap prompt and notifies SplashState. The flags make loading
 * begin once and finish once.
 */
package com.telravel.ephemeral.splash.entity;

import com.badlogic.gdx.math.MathUtils;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.splash.SplashState;
import com.telravel.ephemeral.splash.entity.renderer.LoadingBarElementRenderer;
import com.telravel.ephemeral.splash.entity.renderer.LoadingBarPanelRenderer;
import com.telravel.ephemeral.splash.entity.renderer.TapNotificationRenderer;

public class LoadingBar extends AEntity {
    
    /**
     * Each element stands for 5% of loading progress.
     */
    public final LoadingBarElementRenderer[] elementRenderers = new LoadingBarElementRenderer[20];
    public final SplashState state;
    public final LoadingBarPanelRenderer panelRenderer;
    public final TapNotificationRenderer tapRenderer;
    
    private boolean loadingStarted;
    private boolean loadingFinished;
    /**
     * Number of leading elements already started, so each element is revealed only once.
     */
    private int elementsShown;
    
    public LoadingBar(SplashState parent) {
        super(parent.entities);
        
        state = parent;
        
        panelRenderer = new LoadingBarPanelRenderer(this);
        tapRenderer = new TapNotificationRenderer(this);
        
        loadingStarted = false;
        loadingFinished = false;
        elementsShown = 0;
        
        for (int index = 0; index < elementRenderers.length; ++index) {
            elementRenderers[index] = new LoadingBarElementRenderer(this, index);
        }
    }
    
    @Override
    public void start() {
        super.start();
        panelRenderer.start();
    }

    @Override
    public void stop() {
        super.stop();
        panelRenderer.stop();
        
        // Loops up to 20, which matches the length of elementRenderers.
        for (int i = 0; i < 20; ++i) {
            elementRenderers[i].stop();
        }
        
        tapRenderer.stop();
    }
    
    public void appear() {
        panelRenderer.startAppearTween();
    }
    
    public void disappear() {
        tapRenderer.startDisappearTween();
        panelRenderer.startDisappearTween();
    }
    
    @Override
    public void update(float delta) {
        // Loading advances before the base entity update.
        updateLoading();
        super.update(delta);
    }
    
    private void updateLoading() {
        if (!loadingFinished) {
            if (!loadingStarted) {
                // The first call only queues the assets. Progress is read from the next call
                // onwards.
                state.screen.game.loadAllAssets();
                loadingStarted = true;
            } else {
                // AssetManager.update(33) loads for up to about 33 ms per frame, so loading
                // spreads over frames instead of blocking.
                state.screen.game.assetManager.update(33);
                float progress = state.screen.game.assetManager.getProgress();
                // For example, progress 0.43 gives round(8.6) = 9 elements.
                int shouldBeElementsShown = MathUtils.round(progress * 20.0f);
                revealBarsUpTo(shouldBeElementsShown);

                // Exact equality with 1.0 is the finish test, and at that point all 20 elements
                // are revealed.
                if (progress == 1.0f) {
                    onLoadingFinished();
                }
            }
        }
    }
    
    private void revealBarsUpTo(int count) {
        // Starts only indices from elementsShown up to count, so with 9 shown and a count of 12,
        // elements 9, 10 and 11 appear.
        for (int index = elementsShown; index < count; ++index) {
            elementRenderers[index].start();
            elementRenderers[index].startAppearTween();
        }
        elementsShown = count;
    }
    
    private void onLoadingFinished() {
        // Set first so that later updates skip loading entirely.
        loadingFinished = true;
        changeToTapNotification();
        state.onLoadingFinished();
    }
    
    private void changeToTapNotification() {
        // Only elements that were revealed are faded out.
        for (int i = 0; i < elementsShown; ++i) {
            elementRenderers[i].startDisappearTween();
        }
        
        panelRenderer.startPulseTween();
        tapRenderer.start();
        tapRenderer.startAppearTween();
        tapRenderer.startPulseTween();
    }    
}
