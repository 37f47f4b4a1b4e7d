/*
 * Models a pooled protection band whose position comes from ProtectionBandPhysic.POSITION, indexed
 * by type. set wires the renderer, physics and audio. create starts the band with an appear tween
 * only if it has not started yet. destroy plays the disappear tween, records who broke the band
 * and clears its slot in grid.protectionBand. onStopped returns it to POOL, and reset clears the
 * destruction state and the grid link.
 */
package com.telravel.ephemeral.game.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.audio.ProtectionBandAudio;
import com.telravel.ephemeral.game.entity.physic.ProtectionBandPhysic;
import com.telravel.ephemeral.game.entity.renderer.ProtectionBandRenderer;

public class ProtectionBand extends AEntity {
	
	/**
	 * These side constants are the indices that type uses into ProtectionBandPhysic.POSITION.
	 */
	public static final int PROTECTION_BAND_SIDE_LEFT = 0;
	public static final int PROTECTION_BAND_SIDE_CENTER = 1;
	public static final int PROTECTION_BAND_SIDE_RIGHT = 2;
	
	public static final Pool<ProtectionBand> POOL = Pools.get(ProtectionBand.class);
	
	public GameState state;
	
	public boolean isDestroyed = false;
	public Grid grid;
	public Player destroyedBy;
	public int type;
	
	public ProtectionBandRenderer renderer;
	public ProtectionBandPhysic physic;
	public ProtectionBandAudio audio;

	private ProtectionBand() {
		renderer = new ProtectionBandRenderer();
		physic = new ProtectionBandPhysic();
		audio = new ProtectionBandAudio();
	}
	
	public void set(GameState state, Grid grid, int type) {
		super.set(state.entities);
		
		this.state = state;
		this.type = type;
		this.grid = grid;
		
		renderer.set(this, TEMP_VEC3.set(ProtectionBandPhysic.POSITION[type].x, ProtectionBandPhysic.POSITION[type].y, 0));
		// The last argument is a random float in [0, 3) passed to the physics part.
		physic.set(this, state.physic, ProtectionBandPhysic.POSITION[type], MathUtils.random(3f));
		audio.set(this);
	}
	
	@Override
	public void reset() {
		isDestroyed = false;
		destroyedBy = null;
		grid = null;
				
		physic.reset();
		renderer.reset();
		audio.reset();
		super.reset();
	}
	
	@Override
	public void start() {
		super.start();
		physic.start();		
		renderer.start();	
		audio.start();
		state.protectionBands.add(this);
	}
	
	@Override
	public void stop() {
		renderer.stop();
		physic.stop();
		audio.stop();
		super.stop();
		state.protectionBands.removeValue(this, true);	
	}
		
	public void create() {
		// Calling create on a started band does nothing, so repeated calls don't restart the
		// appear tween.
		if (!started) {
			start();
			renderer.hide();
			renderer.startAppearTween(1);
		}
	}	
	
	public void destroy(Player activePlayer) {
		// Only a started band that isn't yet destroyed reacts; destroyedBy may be null.
		if (started && !isDestroyed) {
			isDestroyed = true;
			destroyedBy = activePlayer;
			
			renderer.startDisappearTween(1);
			physic.onDestroy();
			audio.onDestroy();
			
			// Only the first slot holding this band, compared with equals, is cleared.
			for (int i = 0; i < grid.protectionBand.length; i++) {
				if (grid.protectionBand[i] != null && grid.protectionBand[i].equals(this)) {
					grid.protectionBand[i] = null;
					break;
				}
			}
		}
	}
	
	public void hitByBall(Ball ball) {
		destroy(ball.owner);	
		// The achievement callback goes to state.currentPlayer, not ball.owner, and runs even if
		// the band was already destroyed.
		state.currentPlayer.achievementHelper.onBallHitProtectionBand(this, ball);
	}

	@Override
	public boolean canBeDetached() {
		return !renderer.started && physic.destroyed;
	}

	@Override
	public void onStopped() {
		POOL.free(this);		
	}	
}
