/*
 * Draws an option element's icon to the left of the element's centre and animates it in and out.
 * Unlike the control sprites, it scales to the plain static scale, without SCALE_DYNAMIC. It also
 * serves as the callback of its own disappear scale tween: when that tween ends and the element
 * has index 0, it tells the element through onFirstElementDisappeared.
 */
package com.telravel.ephemeral.options.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.options.entity.AOptionElement;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class OptionIconRenderer extends SpriteRenderer implements TweenCallback {

    public AOptionElement<?> entity;

    public OptionIconRenderer(AOptionElement<?> entity, String region) {
        super(entity.state.screen.renderers, entity.state.screen.tweenManager, entity.state.screen.game.assetManager, EphemeralGame.ASSET_ATLAS_MENU, region);
        this.entity = entity;
        Vector2 position = entity.getCenterPosition();
        sprite.setOriginCenter();
        // The offset is 30% of the screen width at build time; on a 1080-pixel-wide screen, the
        // icon's centre sits 324 px left of the element's centre.
        sprite.setCenter(position.x - 0.3f * Gdx.graphics.getWidth(), position.y);
    }

    public void startAppearTween() {
        tweenManager.killTarget(sprite);
        float scale = entity.state.screen.getStaticScale();
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1f)
                .target(1f)
                .start(tweenManager);
        Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f)
                .ease(TweenEquations.easeOutBounce)
                .target(scale)
                .start(tweenManager);
    }

    public void startDisappearTween() {
        tweenManager.killTarget(sprite);
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1f)
                .target(0f)
                .start(tweenManager);

        Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f)
                .ease(TweenEquations.easeInBounce)
                .target(0f)
                .setCallback(this)
                .start(tweenManager);
    }

    @Override
    public void revert() {
        sprite.setAlpha(0f);
        sprite.setScale(0f);
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        if (entity.index == 0) {
            entity.onFirstElementDisappeared();
        }
    }
}
