/*
 * Spawns asteroids at random over time. updateTrigger adds up frame time, and once at least one
 * second has built up it rolls a level-based chance and calls startEvent on success. The timer and
 * scratch vectors are static, so all callers share one clock.
 */
package com.telravel.ephemeral.game.event;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.game.entity.Asteroid;
import com.telravel.ephemeral.game.entity.Player;
import com.telravel.ephemeral.game.entity.physic.AsteroidPhysic;
import com.telravel.ephemeral.game.entity.physic.GridPhysic;

public class AsteroidEvent {

	private static final float TRIGGER_INTERVAL = 1f;
	
	private static final Vector2 TEMP_POSITION = new Vector2();
	private static final Vector2 TEMP_VELOCITY = new Vector2();
	
	private static float lastTriggerAgo = 0f;
	
	public static void startEvent(Player player) {
		final float scale = MathUtils.random(0.6f, 1.2f);
		
		// The spawn is at a random x along the top edge, and the asteroid starts hidden with a
		// half-second appear tween.
		TEMP_POSITION.set(MathUtils.random(AsteroidPhysic.MIN_X, AsteroidPhysic.MAX_X), AsteroidPhysic.MAX_Y);
		// The target x stays inside the grid width, inset by scale*RADIUS on each side. Velocity
		// points from the spawn at MAX_Y toward that target, with a speed of 25 to 40.
		TEMP_VELOCITY.set(MathUtils.random(GridPhysic.POSITION.x-GridPhysic.HALFDIMS.x + scale*AsteroidPhysic.RADIUS, GridPhysic.POSITION.x+GridPhysic.HALFDIMS.x - scale*AsteroidPhysic.RADIUS), 0f)
					.sub(TEMP_POSITION).nor().scl(MathUtils.random(25f, 40f));
		
		Asteroid asteroid = Asteroid.POOL.obtain();
		asteroid.set(player.state, scale, TEMP_POSITION.x, TEMP_POSITION.y, TEMP_VELOCITY);
		
		asteroid.renderer.hide();
		asteroid.renderer.startAppearTween(0.5f);
		asteroid.start();
	}
	
	public static void updateTrigger(float delta, Player player) {
		lastTriggerAgo += delta;
		if(lastTriggerAgo >= TRIGGER_INTERVAL) {
			if(MathUtils.randomBoolean(getTriggerChance(player))) {
				startEvent(player);
			}
			// The timer resets whether or not the roll succeeds, so there is at most one roll per
			// accumulated second, and time beyond the interval is dropped.
			lastTriggerAgo = 0f;
		}
	}
	
	private static float getTriggerChance(Player player) {
		// At level 10 this is 10/1000, a 1% chance per roll; it only becomes certain at level
		// 1000.
		return player.getLevel()/1000f;
	}
}
