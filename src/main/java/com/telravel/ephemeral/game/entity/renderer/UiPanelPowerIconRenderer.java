/*
 * Shows one power icon in a three-slot row on the panel's power container and runs its life cycle
 * with tweens. An instance comes from POOL, and set() places the icon at its slot, fades it in and
 * scales it down. When that sequence ends, onEvent plays the in effect and a decal flash. It then
 * rearranges the entity's currentPowers, powerIconRenderer and currentPowersTranslation arrays and
 * moves the staged entry at index 3 into this slot. remove() drops and fades the icon, after which
 * stop() returns the instance to the pool; translate() slides it to another slot.
 */
package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.UiPanel;
import com.telravel.ephemeral.game.power.APower;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class UiPanelPowerIconRenderer extends SpriteRenderer implements TweenCallback {
    private static final String REGION_INSERT = "socket_light_decal";
    /**
     * User-data tags put on the tweens that call back into onEvent, so the single callback can
     * tell which animation finished.
     */
    private static final int TWEEN_INSERT_FINISHED = 0;
    private static final int TWEEN_REMOVE_FINISHED = 1;
    private static final int TWEEN_INSERT_SPRITE_FINISHED = 2;

    /**
     * Instances come from here and are set up with set(); the constructor is private, so code
     * outside the class goes through this pool, and stop() hands the instance back.
     */
    public static final Pool<UiPanelPowerIconRenderer> POOL = Pools
            .get(UiPanelPowerIconRenderer.class);

    public UiPanel entity;

    /**
     * Index in the entity's power arrays that receives the staged entry from index 3 once the
     * insert animation ends.
     */
    private int slot;
    private Sprite insertSprite;
    /**
     * True only while the decal flash started by startInsertSprite is running.
     */
    private boolean renderInsertSprite;

    private ParticleEffect inEffect;
    private ParticleEffect outEffect;

    private UiPanelPowerIconRenderer() {
    }

    /**
     * Prepares a pooled instance: power and category index APower.ICON_TEXTURE_NAMES and
     * APower.CATEGORY_COLORS, so each must be in range of those arrays.
     */
    public void set(UiPanel entity, int power, int category, int slot) {
        super.set(((GameScreen) entity.state.screen).renderers,
                ((GameScreen) entity.state.screen).tweenManager,
                ((GameScreen) entity.state.screen).game.assetManager,
                EphemeralGame.ASSET_ATLAS_GAME, APower.ICON_TEXTURE_NAMES[power]);

        this.entity = entity;
        this.slot = slot;

        final float staticScale = entity.state.screen.getStaticScale();
        final Sprite powerContainerSprite = entity.powerContainerRenderer.sprite;

        // The icon starts invisible at twice its size, scaling about its centre; the tweens below
        // bring it to full alpha and then down to staticScale.
        sprite.setOriginCenter();
        sprite.setScale(2);
        sprite.setColor(APower.CATEGORY_COLORS[category]);
        sprite.setAlpha(0);

        float spriteX = 0;
        float spriteY = 0;

        // Positions are relative to x = 0 and centre the icon on a point of the container. Slots 0
        // and 2 sit 0.26 of the scaled container width to the left and right, 0.095 of its scaled
        // height below its centre; slot 1 sits at x = 0 and 0.18 below, so the middle slot is
        // lowest. With a 400-wide container, staticScale 1 and a 64-wide icon, slot 0 gives x =
        // -104 - 32 = -136. Any other slot leaves the icon at (0, 0).
        switch (slot) {
            case 0:
                spriteX = -(powerContainerSprite.getWidth()
                        * 0.26f * staticScale)
                        - (sprite.getWidth() / 2);
                spriteY = (powerContainerSprite.getY() + (powerContainerSprite.getHeight() / 2))
                        - (powerContainerSprite.getHeight()
                        * 0.095f * staticScale)
                        - (sprite.getHeight() / 2);
                break;
            case 1:
                spriteX = -(sprite.getWidth() / 2);
                spriteY = (powerContainerSprite.getY() + (powerContainerSprite.getHeight() / 2))
                        - (powerContainerSprite.getHeight()
                        * 0.18f * staticScale)
                        - (sprite.getHeight() / 2);
                break;
            case 2:
                spriteX = (powerContainerSprite.getWidth()
                        * 0.26f * staticScale)
                        - (sprite.getWidth() / 2);
                spriteY = (powerContainerSprite.getY() + (powerContainerSprite.getHeight() / 2))
                        - (powerContainerSprite.getHeight()
                        * 0.095f * staticScale)
                        - (sprite.getHeight() / 2);
                break;
        }

        sprite.setPosition(spriteX, spriteY);

        // Fades in over 0.25 s, then scales from 2 to staticScale over 0.75 s; the timeline tagged
        // TWEEN_INSERT_FINISHED starts the slot bookkeeping in onEvent about one second after
        // set().
        final Tween colorIn = Tween.to(sprite, SpriteAccessor.COLOR_A, 0.25f).target(1f);
        final Tween scaleIn = Tween.to(sprite, SpriteAccessor.SCALE_XY, 0.75f).target(staticScale,
                staticScale);

        Timeline.createSequence().push(colorIn).push(scaleIn).setCallback(this)
                .setUserData(TWEEN_INSERT_FINISHED).start(tweenManager);

        // The effects and the decal are created once per pooled instance and kept across reuse;
        // the effects are scaled once, when created.
        if (inEffect == null) {
            inEffect = new ParticleEffect(
                    assetManager.get(EphemeralGame.ASSET_2DEFFECT_POWER_IN, ParticleEffect.class));
            inEffect.scaleEffect(entity.state.screen.getStaticScale());
        }

        if (outEffect == null) {
            outEffect = new ParticleEffect(
                    assetManager.get(EphemeralGame.ASSET_2DEFFECT_POWER_OUT, ParticleEffect.class));
            outEffect.scaleEffect(entity.state.screen.getStaticScale());
        }

        if (insertSprite == null) {
            insertSprite = new Sprite(assetManager.get(EphemeralGame.ASSET_ATLAS_GAME, TextureAtlas.class)
                    .findRegion(REGION_INSERT));
        }

        start();
    }

    @Override
    public void reset() {
        // Cleared before the superclass reset so that a reused instance does not draw the previous
        // owner's decal.
        renderInsertSprite = false;
        super.reset();
    }

    private void startInsertSprite() {
        renderInsertSprite = true;

        final float staticScale = entity.state.screen.getStaticScale();
        // The start and end angles lie on opposite sides of zero, so the decal always swings
        // through upright, e.g. from -30 to 45 degrees.
        final float startRotation = MathUtils.random(-60f, -15f);
        final float endRotation = MathUtils.random(15f, 60f);

        insertSprite.setOriginCenter();
        insertSprite.setScale(0);
        insertSprite.setRotation(startRotation);
        insertSprite.setCenter(sprite.getX() + (sprite.getWidth() / 2),
                sprite.getY() + (sprite.getHeight() / 2));

        // Both tweens run one second out and, through repeatYoyo(1, 0), one second back, so the
        // decal grows from 0 to 1.33 times staticScale and shrinks to 0 again over two seconds.
        // Only the rotation tween carries the callback; it has the same length, so it ends with
        // the scale tween and hides the decal.
        Tween.to(insertSprite, SpriteAccessor.SCALE_XY, 1f).target(1.33f * staticScale).repeatYoyo(1, 0f)
                .ease(TweenEquations.easeOutBack).start(tweenManager);

        Tween.to(insertSprite, SpriteAccessor.ROTATION, 1f).target(endRotation).repeatYoyo(1, 0f)
                .ease(TweenEquations.easeOutExpo).setCallback(this).setUserData(TWEEN_INSERT_SPRITE_FINISHED)
                .start(tweenManager);
    }

    private void emitInEffect() {
        // Centred on the icon from its unscaled bounds; because the origin is the centre, scaling
        // does not move that point.
        inEffect.setPosition(sprite.getX() + (sprite.getWidth() / 2),
                sprite.getY() + (sprite.getHeight() / 2));

        final Color color = sprite.getColor();
        // Overwrites the first two RGB stops of the first emitter's tint so the particles take the
        // icon's category colour. The tint array must hold at least six values, and the icon's
        // alpha is not copied.
        final float[] colors = inEffect.getEmitters().first().getTint().getColors();
        colors[0] = color.r;
        colors[1] = color.g;
        colors[2] = color.b;
        colors[3] = color.r;
        colors[4] = color.g;
        colors[5] = color.b;

        inEffect.start();
    }

    /**
     * Same tinting and placement as emitInEffect, applied to the out effect; remove() calls it
     * first.
     */
    public void emitOutEffect() {
        outEffect.setPosition(sprite.getX() + (sprite.getWidth() / 2),
                sprite.getY() + (sprite.getHeight() / 2));

        final Color color = sprite.getColor();
        final float[] colors = outEffect.getEmitters().first().getTint().getColors();
        colors[0] = color.r;
        colors[1] = color.g;
        colors[2] = color.b;
        colors[3] = color.r;
        colors[4] = color.g;
        colors[5] = color.b;

        outEffect.start();
    }

    public void remove() {
        emitOutEffect();

        final float staticScale = entity.state.screen.getStaticScale();
        final Sprite powerContainerSprite = entity.powerContainerRenderer.sprite;
        // The icon drops by twice the scaled container height while it fades, e.g. 200 units for a
        // 100-high container at staticScale 1.
        final float offset = powerContainerSprite.getHeight() * staticScale * 2f;

        Tween.to(sprite, SpriteAccessor.POSITION_Y, 1f).target(sprite.getY() - offset).start(tweenManager);
        // Only the fade carries the callback; both tweens last one second, so stop() runs once the
        // icon has finished falling and is invisible.
        Tween.to(sprite, SpriteAccessor.COLOR_A, 1f).target(0f).setCallback(this)
                .setUserData(TWEEN_REMOVE_FINISHED).start(tweenManager);
    }

    /**
     * Slides the icon to another slot's position over one second, using the same layout as set();
     * only the sprite moves, and neither the slot field nor the entity arrays change.
     */
    public void translate(int newSlot) {
        final float staticScale = entity.state.screen.getStaticScale();
        final Sprite powerContainerSprite = entity.powerContainerRenderer.sprite;

        float spriteX = 0;
        float spriteY = 0;

        switch (newSlot) {
            case 0:
                spriteX = -(powerContainerSprite.getWidth()
                        * 0.26f * staticScale)
                        - (sprite.getWidth() / 2);
                spriteY = (powerContainerSprite.getY() + (powerContainerSprite.getHeight() / 2))
                        - (powerContainerSprite.getHeight()
                        * 0.095f * staticScale)
                        - (sprite.getHeight() / 2);
                break;
            case 1:
                spriteX = -(sprite.getWidth() / 2);
                spriteY = (powerContainerSprite.getY() + (powerContainerSprite.getHeight() / 2))
                        - (powerContainerSprite.getHeight()
                        * 0.18f * staticScale)
                        - (sprite.getHeight() / 2);
                break;
            case 2:
                spriteX = (powerContainerSprite.getWidth()
                        * 0.26f * staticScale)
                        - (sprite.getWidth() / 2);
                spriteY = (powerContainerSprite.getY() + (powerContainerSprite.getHeight() / 2))
                        - (powerContainerSprite.getHeight()
                        * 0.095f * staticScale)
                        - (sprite.getHeight() / 2);
                break;
        }

        Tween.to(sprite, SpriteAccessor.POSITION_XY, 1f).target(spriteX, spriteY).start(tweenManager);
    }

    @Override
    public void onEvent(int type, BaseTween<?> tween) {
        // Each tween that registers this callback sets one of the three Integer tags, which is
        // unboxed here for the switch.
        switch ((Integer) tween.getUserData()) {
            case TWEEN_INSERT_FINISHED:
                emitInEffect();
                startInsertSprite();

                // Shift the following powers down over every slot marked for translation
                for (int i = 0; i < 2; i++) {
                    // Copying entries i+1 to 2 down one place overwrites entry i and empties index
                    // 2, e.g. marks [1, 0, 0] with powers [A, B, C] give [B, C, null].
                    if (entity.currentPowersTranslation[i] == 1) {
                        for (int j = i + 1; j < 3; j++) {
                            entity.currentPowers[j - 1] = entity.currentPowers[j];
                            entity.powerIconRenderer[j - 1] = entity.powerIconRenderer[j];
                            entity.currentPowersTranslation[j - 1] = entity.currentPowersTranslation[j];

                            entity.currentPowers[j] = null;
                            entity.powerIconRenderer[j] = null;
                            entity.currentPowersTranslation[j] = 0;
                        }

                        // Index i is tested again because the entry that slid into it may also be
                        // marked. Each shift brings an unmarked empty entry in at index 2, so the
                        // loop ends.
                        i--;
                    }
                }

                // Index 3 holds the power being inserted; it moves into slot only after the shift
                // above, so slot refers to a position in the compacted arrays. Clearing
                // ongoingPowerInsertion marks the insertion as done.
                entity.currentPowers[slot] = entity.currentPowers[3];
                entity.powerIconRenderer[slot] = entity.powerIconRenderer[3];
                entity.currentPowers[3] = null;
                entity.powerIconRenderer[3] = null;
                entity.ongoingPowerInsertion = false;

                // Any power equal to POWER_REVERT, including one just inserted, is taken out at
                // once: its icon falls and fades, and its entry is emptied.
                for (int i = 0; i < entity.currentPowers.length; i++) {
                    if (entity.currentPowers[i] != null
                            && entity.currentPowers[i].power == APower.POWER_REVERT) {
                        entity.powerIconRenderer[i].remove();
                        entity.currentPowers[i] = null;
                    }
                }

                // The next queued power is inserted from here, after this insertion's bookkeeping
                // is complete.
                if (entity.queuedNewPowers.size > 0) {
                    entity.insertNextPower();
                }
                break;
            case TWEEN_REMOVE_FINISHED:
                // Removal has finished and the icon is invisible, so the instance can go back to
                // the pool.
                stop();
                break;
            case TWEEN_INSERT_SPRITE_FINISHED:
                renderInsertSprite = false;
                break;
        }
    }

    @Override
    public void stop() {
        super.stop();
        POOL.free(this);
    }

    @Override
    public void renderSprite(float delta, SpriteBatch spriteBatch) {
        // Draw order puts the decal behind the icon and both particle effects on top; each effect
        // is drawn, and advanced by delta, only until it completes.
        if (renderInsertSprite) {
            insertSprite.draw(spriteBatch);
        }

        super.renderSprite(delta, spriteBatch);

        if (!inEffect.isComplete()) {
            inEffect.draw(spriteBatch, delta);
        }

        if (!outEffect.isComplete()) {
            outEffect.draw(spriteBatch, delta);
        }
    }
}
