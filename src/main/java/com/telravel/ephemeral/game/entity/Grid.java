/*
 * The back of the playing field, made of a renderer and a physic body, plus three protection
 * bands. start starts the physic before the renderer, and stop stops both before the base entity.
 */
package com.telravel.ephemeral.game.entity;

import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.physic.GridPhysic;
import com.telravel.ephemeral.game.entity.renderer.GridRenderer;

/** Represents the grid (rear side) of the game field where all the bricks are placed. */
public class Grid extends AEntity {
	
	public final GameState state;
	
	// Components.
	public GridRenderer renderer;
	public GridPhysic physic;

	public ProtectionBand[] protectionBand;
	
	// Constructor.
	public Grid(GameState state) {
		super(state.entities);
		this.state = state;
		
		renderer = new GridRenderer(this);
		physic = new GridPhysic(this, state.physic);
		protectionBand = new ProtectionBand[3];
	}
	
	@Override
	public void start() {
		super.start();
		
		physic.start();
		renderer.start();
	}
	
	@Override
	public void stop() {
		renderer.stop();
		physic.stop();
		
		super.stop();
	}
	
	/**
	 * A slot is filled from the pool only while it is null, so later calls reuse the same three
	 * bands and only call create again on each.
	 */
	public void createProtectionBand() {
		for (int i = 0; i < 3; ++i) {
			if (protectionBand[i] == null) {
				protectionBand[i] = ProtectionBand.POOL.obtain();
				protectionBand[i].set(state, this, i);
			}
		}
		for (int i = 0; i < 3; ++i) {
			protectionBand[i].create();
		}
	}

	/**
	 * Slots are not cleared here, so a later createProtectionBand reuses these bands; null slots,
	 * as before any create, are skipped.
	 */
	public void destroyProtectionBand() {
		for (int i = 0; i < 3; ++i) {
			if (protectionBand[i] != null) {
				protectionBand[i].destroy(null);
			}
		}
	}
}
