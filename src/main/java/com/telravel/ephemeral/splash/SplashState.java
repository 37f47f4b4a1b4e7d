/*
 * Holds the splash sequence as three phases that only move forward: first logo, loading, then the
 * Ephemeral logo. onEnter starts the first logo. Its end, whether natural or skipped, starts the
 * background, comet and loading bar. LoadingBar then calls onLoadingFinished to show the Ephemeral
 * logo, and leave fades everything out.
 */
package com.telravel.ephemeral.splash;

import com.telravel.ephemeral.common.AState;
import com.telravel.ephemeral.common.entity.SpaceBackground;
import com.telravel.ephemeral.splash.entity.Comet;
import com.telravel.ephemeral.splash.entity.EphemeralLogo;
import com.telravel.ephemeral.splash.entity.LoadingBar;
import com.telravel.ephemeral.splash.entity.ParabolaLogo;

public class SplashState extends AState<SplashScreen> {
    
    public static final int DEST_MAIN_MENU = 0;
    
    public static final int PHASE_LOGO_PARABOLA = 0;
    public static final int PHASE_LOADING = 1;
    public static final int PHASE_LOGO_EPHEMERAL = 2;
    
    public ParabolaLogo parabolaLogo;
    public SpaceBackground spaceBackground;
    public Comet comet;
    public LoadingBar loadingBar;
    public EphemeralLogo ephemeralLogo;
    
    public SplashState(SplashScreen parent) {
        super(parent);
        phase = PHASE_LOGO_PARABOLA;
        
        parabolaLogo = new ParabolaLogo(this);
        spaceBackground = new SpaceBackground(this);
        comet = new Comet(this);
        loadingBar = new LoadingBar(this);
        ephemeralLogo = new EphemeralLogo(this);
    }
    
    public void onSkipParabolaLogo() {
        // Stopping first kills tweens on the logo sprite before the loading phase begins.
        parabolaLogo.stop();
        onParabolaSplashFinished();
    }
    
    public void onParabolaSplashFinished() {
        setPhase(PHASE_LOADING);
        screen.onParabolaSplashFinished();
        
        spaceBackground.start();
        // Hiding the background instantly before appear makes it fade in from nothing.
        spaceBackground.instantDisappear();
        spaceBackground.appear();
        
        comet.start();
        comet.appear();
        comet.fly();
        
        loadingBar.start();
        loadingBar.appear();
    }
    
    public void onLoadingFinished() {
        // Assets are initialised before the phase change, so initialisation has already run by the
        // time onClick accepts a leave.
        screen.game.initializeAllAssets();
        
        setPhase(PHASE_LOGO_EPHEMERAL);
        ephemeralLogo.start();
        ephemeralLogo.appear();
    }

    @Override
    public void dispose() {
        
    }
    
    @Override
    public void onEnter() {
        super.onEnter();
        parabolaLogo.start();
        parabolaLogo.splash();
    }
    
    @Override
    public void leave(int destination) {
        // Checked before super.leave, so while leaving is set, repeated calls do not restart the
        // fade-outs.
        if (!leaving) {
            super.leave(destination);
            // EphemeralLogo.onDisappeared is what switches to the menu screen.
            ephemeralLogo.disappear();
            loadingBar.disappear();
            comet.disappear();
        }
    }

}
