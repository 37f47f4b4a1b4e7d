package com.telravel.ephemeral.game.entity.renderer;

import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.UiPanel;

/**
 * Base plate of the panel. The other panel renderers position themselves from its bounds.
 */
public class UiPanelBaseRenderer extends SpriteRenderer
{
    public UiPanel entity;

    /**
     * The sprite region name used for the panel base
     */
    private static final String REGION_PANEL_BASE = "panel_base";

    /**
     * Constructor
     *
     * @param entity Associated entity
     */
    public UiPanelBaseRenderer(UiPanel entity)
    {
        super(((GameScreen) entity.state.screen).renderers, ((GameScreen) entity.state.screen).tweenManager, ((GameScreen) entity.state.screen).game.assetManager, EphemeralGame.ASSET_ATLAS_GAME, REGION_PANEL_BASE);
        this.entity = entity;

        // scale the sprite depending on the size of the screen
        float scale = entity.state.screen.getStaticScale();

        sprite.setOriginCenter();
        // x of minus half the scaled width centres the base on 0. y puts it 45% of its own scaled
        // height below the crystal sprite, so the entity's crystalRenderer must exist first.
        sprite.setBounds(-sprite.getWidth() * scale * 0.5F,
                entity.crystalRenderer.sprite.getY() - sprite.getHeight() * scale * 0.45F,
                sprite.getWidth() * scale, sprite.getHeight() * scale);
    }
}
