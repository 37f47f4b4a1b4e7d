/*
 * Draws the power container sprite centered on x = 0, slightly above the base sprite's bottom
 * edge, and clears the three power slots with an animation. resetPowerProgress drops and fades
 * each occupied icon in parallel and registers this object as the timeline's callback. onEvent
 * then empties the slots, clears entity.ongoingPowerInsertion and starts the next queued power, if
 * any. The flag therefore stays set until the animation ends, unless no slot was occupied.
 */
package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.UiPanel;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class UiPanelPowerContainerRenderer extends SpriteRenderer implements TweenCallback {

	private static final String REGION_PANEL_POWERS = "panel_powers";

	public UiPanel entity;

	public UiPanelPowerContainerRenderer(UiPanel entity) {
		super(((GameScreen) entity.state.screen).renderers,
				((GameScreen) entity.state.screen).tweenManager,
				((GameScreen) entity.state.screen).game.assetManager, EphemeralGame.ASSET_ATLAS_GAME, REGION_PANEL_POWERS);
		this.entity = entity;

		final float staticScale = entity.state.screen.getStaticScale();
		final Sprite baseSprite = entity.baseRenderer.sprite;
		sprite.setOriginCenter();
		sprite.setScale(staticScale);
		// Center y is the base's bottom plus 0.2 of the scaled height; base y 300, height 50,
		// scale 2 gives 320.
		sprite.setCenter(0.f, baseSprite.getY() + sprite.getHeight() * staticScale * 0.2f);
	}

	public void resetPowerProgress() {
		final float staticScale = entity.state.screen.getStaticScale();
		boolean tweened = false;
		final Timeline timeline = Timeline.createParallel();
		// There are exactly three slots. Each occupied one emits its out effect, drops two scaled
		// container heights and fades to alpha 0 over one second.
		for (int i = 0; i < 3; i++) {
			if (entity.currentPowers[i] != null) {
				entity.powerIconRenderer[i].emitOutEffect();
				tweened = true;
				// Two scaled container heights; height 50 at scale 2 drops each icon 200 units.
				float offset = sprite.getHeight() * staticScale * 2.f;
				timeline.push(Tween.to(entity.powerIconRenderer[i].sprite, SpriteAccessor.POSITION_Y, 1.f).target(entity.powerIconRenderer[i].sprite.getY() - offset));
				timeline.push(Tween.to(entity.powerIconRenderer[i].sprite, SpriteAccessor.COLOR_A, 1.f).target(0.f));
			}
		}
		timeline.setCallback(this).start(tweenManager);
		// With no occupied slot nothing is animated, so the flag is cleared here without waiting
		// for the callback.
		if (!tweened) {
			entity.ongoingPowerInsertion = false;
		}
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		for (int i = 0; i < 3; i++) {
			if (entity.currentPowers[i] != null) {
				entity.currentPowers[i] = null;
			}
		}
		// Cleared before insertNextPower, so the next insertion is not seen as still in progress.
		entity.ongoingPowerInsertion = false;
		if (entity.queuedNewPowers.size > 0) {
			entity.insertNextPower();
		}
	}
}
