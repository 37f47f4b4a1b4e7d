/*
 * Draws one segment of the loading bar, placed in a row across the panel sprite by its index and
 * faded in or out with half-second alpha tweens. Its position is read from the panel renderer's
 * sprite, so the panel renderer must exist before any segment is built.
 */
package com.telravel.ephemeral.splash.entity.renderer;

import aurelienribon.tweenengine.Tween;

import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.splash.entity.LoadingBar;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class LoadingBarElementRenderer extends SpriteRenderer {

    private static final String REGION_LOADING_BAR = "loading_bar";


    public final LoadingBar entity;


    public LoadingBarElementRenderer(LoadingBar entity, int index) {
        super(entity.state.screen.renderers, entity.state.screen.tweenManager, entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_SPLASH, REGION_LOADING_BAR);
        this.entity = entity;

        float staticScale = entity.state.screen.getStaticScale();

        sprite.setOriginCenter();
        sprite.setScale(entity.state.screen.getStaticScale());
        // x starts 38% of the scaled panel width left of 0 and moves right 4% of it per index,
        // e.g. panel width 500 at scale 1 and index 3 gives -190 + 60 = -130, less half the
        // segment width; y is 29% of the unscaled panel height above the panel's corner.
        sprite.setPosition(-entity.panelRenderer.sprite.getWidth() * 0.38f * staticScale - sprite.getWidth() / 2f + entity.panelRenderer.sprite.getWidth() * 0.04f * index * staticScale, entity.panelRenderer.sprite.getY() + entity.panelRenderer.sprite.getHeight() * 0.29f);

        sprite.setAlpha(0);
    }


    public void startAppearTween() {
        Tween.to(sprite, SpriteAccessor.COLOR_A, 0.5f)
                .target(1)
                .start(tweenManager);
    }


    public void startDisappearTween() {
        Tween.to(sprite, SpriteAccessor.COLOR_A, 0.5f)
                .target(0)
                .start(tweenManager);
    }
}
