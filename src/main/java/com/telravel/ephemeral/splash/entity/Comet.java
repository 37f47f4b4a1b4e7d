/*
 * Comet entity for the loading phase. It registers in the splash state's entity list and forwards
 * start, stop, appear, disappear and fly to its CometRenderer, which owns the drawing and tweens.
 */
package com.telravel.ephemeral.splash.entity;

import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.splash.SplashState;
import com.telravel.ephemeral.splash.entity.renderer.CometRenderer;

public class Comet extends AEntity {
    
    public final SplashState state;
    public final CometRenderer renderer;
    
    public Comet(SplashState parent) {
        super(parent.entities);
        
        state = parent;
        
        renderer = new CometRenderer(this);
    }
    
    @Override
    public void start() {
        // The entity starts before its renderer, and stop follows the same order.
        super.start();
        renderer.start();
    }
    
    @Override
    public void stop() {
        super.stop();
        renderer.stop();
    }
    
    public void appear() {
        renderer.startAppearTween();
    }
    
    public void disappear() {
        renderer.startDisappearTween();
    }
    
    public void fly() {
        renderer.startFlyTween();
    }
}
