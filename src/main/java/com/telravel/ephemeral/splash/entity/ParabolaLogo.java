/*
 * Opening logo. Its renderer plays a splash tween, and when the splash ends the logo stops itself
 * and tells SplashState to begin the loading phase.
 */
package com.telravel.ephemeral.splash.entity;

import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.splash.SplashState;
import com.telravel.ephemeral.splash.entity.renderer.ParabolaLogoRenderer;

public class ParabolaLogo extends AEntity {
    
    public final SplashState state;
    public final ParabolaLogoRenderer renderer;
    
    public ParabolaLogo(SplashState parent) {
        super(parent.entities);
        
        state = parent;
        
        renderer = new ParabolaLogoRenderer(this);
    }
    
    public void splash() {
        renderer.startSplashTween();
    }
    
    public void onSplashFinished() {
        // Stops before advancing the state, so the logo's tweens are killed first.
        stop();
        state.onParabolaSplashFinished();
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
        // Kills every tween on the logo sprite, so none keeps driving it after stop.
        state.screen.tweenManager.killTarget(renderer.sprite);
    }
}
