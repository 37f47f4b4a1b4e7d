/*
 * Draws the game background texture centred on the world origin, scaled so its height matches the
 * screen height, with an optional cloud particle effect layered over it. The constructor sets up
 * the sprite once. Each frame, renderSprite draws the sprite first and then, if the effect exists,
 * advances and draws it with the same batch.
 */
package com.telravel.ephemeral.game.entity.renderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.SpaceBackground;

public class SpaceBackgroundRenderer extends SpriteRenderer
{
    public final SpaceBackground entity;

    /** The cloud fog particle effect */
    private ParticleEffect cloudEffect;

    /**
     * Constructor
     *
     * @param entity Associated entity
     */
    public SpaceBackgroundRenderer(SpaceBackground entity)
    {
        // The entity's screen is cast to GameScreen to reach the shared renderer list, tween
        // manager and asset manager, so any other screen type fails here with a
        // ClassCastException.
        super(((GameScreen) entity.state.screen).renderers, ((GameScreen) entity.state.screen).tweenManager, ((GameScreen) entity.state.screen).game.assetManager, EphemeralGame.ASSET_TEXTURE_GAME_BACKGROUND);

        this.entity = entity;

        // Linear filtering for both minification and magnification keeps the texture smooth when
        // it is scaled to the screen height.
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        sprite.setOriginCenter();
        sprite.setCenter(0.0F, 0.0F);
        // The scale is applied around the centre origin set above, so the sprite stays centred on
        // (0, 0). For example, a 512 px tall texture on a 1080 px tall screen gets a scale of 1080
        // / 512 ≈ 2.11.
        sprite.setScale(Gdx.graphics.getHeight() / sprite.getHeight());
    }

    /**
     * Starts the cloud particle effect at the center of the sprite
     */
    private void startEffect()
    {
        if (cloudEffect == null) {
            cloudEffect = assetManager.get(EphemeralGame.ASSET_2DEFFECT_SPACE_CLOUD, ParticleEffect.class);
        }

        cloudEffect.setPosition(0.0F, sprite.getY() + sprite.getHeight() / 2.0F);
        cloudEffect.scaleEffect(2.5F);
        cloudEffect.allowCompletion();
        cloudEffect.start();
    }

    @Override
    public void renderSprite(float delta, SpriteBatch batch)
    {
        // The background is drawn before the effect so the cloud appears on top of it.
        super.renderSprite(delta, batch);

        // The effect is only drawn once it has been loaded, so frames before that show the
        // background alone.
        if (cloudEffect != null) {
            cloudEffect.update(delta);
            cloudEffect.draw(batch);
        }
    }
}
