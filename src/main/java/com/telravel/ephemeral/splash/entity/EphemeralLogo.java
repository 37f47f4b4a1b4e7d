/*
 * Final splash logo. It lives in the state's entity list, forwards its lifecycle and tweens to
 * EphemeralLogoRenderer, and ends the splash when it has disappeared.
 */
package com.telravel.ephemeral.splash.entity;

import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.splash.SplashState;
import com.telravel.ephemeral.splash.entity.renderer.EphemeralLogoRenderer;

public class EphemeralLogo extends AEntity {
    
    public final SplashState state;
    public final EphemeralLogoRenderer renderer;
    
    public EphemeralLogo(SplashState state) {
        super(state.entities);
        
        this.state = state;
        
        renderer = new EphemeralLogoRenderer(this);
    }
    
    @Override
    public void start() {
        super.start();
        renderer.start();
    }
    
    @Override
    public void stop() {
        super.stop();
        renderer.stop();
    }
    
    /**
     * Calls SplashScreen.onLeft, which builds a new MenuScreen and makes it the current screen.
     */
    public void onDisappeared() {
        state.screen.onLeft();
    }
    
    public void appear() {
        renderer.startAppearTween();
    }
    
    public void disappear() {
        // The renderer's effect is stopped before the fade-out tween starts.
        renderer.stopEffect();
        renderer.startDisappearTween();
    }

}
