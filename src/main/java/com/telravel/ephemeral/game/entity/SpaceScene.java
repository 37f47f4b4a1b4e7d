/*
 * Wraps a SceneRenderer in an entity: start and stop each run the base entity step first and then
 * start or stop the renderer.
 */
package com.telravel.ephemeral.game.entity;

import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.renderer.SceneRenderer;

public class SpaceScene extends AEntity {

	public final GameState state;

	public SceneRenderer renderer;

	public SpaceScene(GameState state) {
		super(state.entities);
		
		this.state = state;
		this.renderer = new SceneRenderer(this);
	}

	@Override
	public void start() {
		super.start();
		renderer.start();
	}

	@Override
	public void stop() {
		super.stop();
		renderer.stop();
	}
}
