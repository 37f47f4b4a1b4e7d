/*
 * Draws the space backdrop from one background renderer and 30 asteroid renderers. start builds
 * new asteroid renderers on each call and starts each with a random value. renderSprite draws the
 * background with blending off, then the asteroids with blending on.
 */
package com.telravel.ephemeral.game.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.renderer.SpaceBackgroundAsteroidRenderer;
import com.telravel.ephemeral.game.entity.renderer.SpaceBackgroundRenderer;

public class SpaceBackground extends AEntity {
	
	private static final int ASTEROID_COUNT = 30;
	
	public final GameState state;
	public final SpaceBackgroundRenderer backgroundRenderer;
	/**
	 * Filled only in start, so stop and renderSprite expect start to have run first.
	 */
	public final SpaceBackgroundAsteroidRenderer asteroidRenderer[] = new SpaceBackgroundAsteroidRenderer[ASTEROID_COUNT];
	
	
	public SpaceBackground(GameState state) {
		super(state.entities);
		
		this.state = state;
		this.backgroundRenderer = new SpaceBackgroundRenderer(this);
	}
	
	@Override
	public void start() {
		super.start();
		backgroundRenderer.start();
		for (int i = 0; i < ASTEROID_COUNT; i++) {
			asteroidRenderer[i] = new SpaceBackgroundAsteroidRenderer(this);
			// MathUtils.random() gives each asteroid its own value in [0, 1).
			asteroidRenderer[i].start(MathUtils.random());
		}
	}

	@Override
	public void stop() {
		super.stop();
		backgroundRenderer.stop();
		for (int i = 0; i < ASTEROID_COUNT; i++) {
			asteroidRenderer[i].stop();
		}
	}

	public void renderSprite(float delta, SpriteBatch spriteBatch) {
		// The background is drawn without blending. Blending is switched back on so the asteroids
		// drawn after it blend over it.
		spriteBatch.disableBlending();
		backgroundRenderer.renderSprite(delta, spriteBatch);
		spriteBatch.enableBlending();
		
		for (int i = 0; i < ASTEROID_COUNT; i++) {
			asteroidRenderer[i].renderSprite(delta, spriteBatch);
		}
	}
}
