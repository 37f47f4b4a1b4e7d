/*
 * Places the panel's right corner sprite as a mirror of the left corner, sized by the screen's
 * static scale. The constructor reads entity.baseRenderer.sprite, so the base renderer must
 * already exist and be positioned when this renderer is created.
 */
package com.telravel.ephemeral.game.entity.renderer;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.UiPanel;

public class UiPanelCornerRightRenderer extends SpriteRenderer
{
    public UiPanel entity;

    /**
     * Region used for the corner
     */
    private static final String REGION_PANEL_RIGHT_CORNER = "panel_corner_right";

    /**
     * Constructor
     *
     * @param entity Associated entity
     */
    public UiPanelCornerRightRenderer(UiPanel entity)
    {
        super(((GameScreen) entity.state.screen).renderers, ((GameScreen) entity.state.screen).tweenManager, ((GameScreen) entity.state.screen).game.assetManager, EphemeralGame.ASSET_ATLAS_GAME, REGION_PANEL_RIGHT_CORNER);
        this.entity = entity;

        // scale the sprite depending on the size of the screen
        float scale = entity.state.screen.getStaticScale();
        Sprite base = entity.baseRenderer.sprite;

        // Rotation and scaling pivot on the sprite's right edge at mid-height.
        sprite.setOrigin(sprite.getWidth(), sprite.getHeight() / 2.0F);
        // The base is centred on x = 0, so −base.getX() is its right edge. Subtracting 75% of the
        // scaled width leaves 25% overhanging. For example, with a scaled width of 80, the corner
        // starts 60 left of that edge.
        sprite.setBounds(-base.getX() - sprite.getWidth() * scale * 0.75F,
                         base.getY() + sprite.getHeight() * scale * 0.2F,
                         sprite.getWidth() * scale, sprite.getHeight() * scale);
    }
}
