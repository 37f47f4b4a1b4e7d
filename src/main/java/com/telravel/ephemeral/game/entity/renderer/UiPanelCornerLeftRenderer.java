/*
 * Places the panel's left corner sprite relative to the panel base sprite, sized by the screen's
 * static scale. The constructor reads entity.baseRenderer.sprite, so the base renderer must
 * already exist and be positioned when this renderer is created.
 */
package com.telravel.ephemeral.game.entity.renderer;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.UiPanel;

public class UiPanelCornerLeftRenderer extends SpriteRenderer
{
    public UiPanel entity;

    /**
     * Region used for the corner
     */
    private static final String REGION_PANEL_LEFT_CORNER = "panel_corner_left";

    /**
     * Constructor
     *
     * @param entity Associated entity
     */
    public UiPanelCornerLeftRenderer(UiPanel entity)
    {
        super(((GameScreen) entity.state.screen).renderers, ((GameScreen) entity.state.screen).tweenManager, ((GameScreen) entity.state.screen).game.assetManager, EphemeralGame.ASSET_ATLAS_GAME, REGION_PANEL_LEFT_CORNER);
        this.entity = entity;

        // scale the sprite depending on the size of the screen
        float scale = entity.state.screen.getStaticScale();
        Sprite base = entity.baseRenderer.sprite;

        // Rotation and scaling pivot on the sprite's left edge at mid-height.
        sprite.setOrigin(0.0F, sprite.getHeight() / 2.0F);
        // The corner starts a quarter of its scaled width left of the base's left edge and sits
        // 20% of its scaled height above the base's bottom. For example, with a scaled width of
        // 80, x = base.getX() − 20.
        sprite.setBounds(base.getX() - sprite.getWidth() * scale * 0.25F,
                         base.getY() + sprite.getHeight() * scale * 0.2F,
                         sprite.getWidth() * scale, sprite.getHeight() * scale);
    }
}
