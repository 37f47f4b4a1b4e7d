package com.telravel.ephemeral.game.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.common.entity.StringDecal;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.tween.accessor.StringEntityAccessor;

/** Displays a notification showing how many bricks were hit in a row. */
public class InRowNotification extends AEntity implements TweenCallback {
	// For the combo notification.
	private final BitmapFont font;
	private com.badlogic.gdx.utils.StringBuilder stringBuilder;
	private StringDecal notification;

	public final GameState state;
	
	public InRowNotification(GameState state) {
		super(state.entities);
		this.state = state;
		
		// Initialize the font.
		font = state.screen.game.assetManager.get(EphemeralGame.ASSET_FONT, BitmapFont.class);
		
		// The 'x' is written once and kept as the first character; show truncates back to it.
		stringBuilder = new com.badlogic.gdx.utils.StringBuilder();
		stringBuilder.setLength(0);
		stringBuilder.append('x');
	}
	
	// Setup and show the notification.
	public void show(Vector2 position, int inRow) {
		// Keeps the 'x' and appends the count; for example, inRow 7 gives "x7".
		stringBuilder.setLength(1);
		stringBuilder.append(inRow);

		// If there isn't a notification already.
		if (notification == null) {
			// Create it.
			notification = StringDecal.POOL.obtain();
			// One decal is obtained from the pool on first use and reused for every later
			// notification.
			notification.set(state,
					state.screen.decalBatch, state.screen.camera, 
					font, stringBuilder, .2f, position.x, position.y, .75f);
		} else {
			// The decal reads from stringBuilder, so it must be told the text changed. Alpha 0
			// means the last fade finished; a still-visible notification keeps its place.
			notification.onStringChanged();
			// If the existing notification has been hidden.
			if (notification.color.a == 0f) {
				// Move it to the new position.
				notification.setPosition(position.x, position.y, .75f);
			}
		}

		// Start rendering the notification if it isn't already.
		if (!notification.started) {
			// Next the colour resets to opaque blue and running tweens on the decal are killed. It
			// then drifts over 1 second to x ±0.75, y +1 or +2 (random(1) is an integer 0 or 1),
			// and a third value of 0.75 to 1.75, while fading to alpha 0.
			notification.start();
		}
		
		// Reset the notification color.
		notification.setColor(.2f, .2f, 1f, 1f);
		state.screen.tweenManager.killTarget(notification);

		// Show the notification: move it while fading it out.
		Timeline.createParallel()
			.push(Tween.to(notification, StringEntityAccessor.POSITION_XYZ, 1f)
					.target(position.x + MathUtils.random(1.5f) - .75f, position.y + MathUtils.random(1) + 1f, MathUtils.random(1f) + .75f)
					.ease(TweenEquations.easeOutExpo))
			.push(Tween.to(notification, StringEntityAccessor.COLOR_A, 1f)
					.target(0f))
			.setCallback(this)
			.start(state.screen.tweenManager);
	}
	
	/**
	 * Runs when the timeline completes and hides the faded decal; the next show starts it again.
	 */
	@Override
	public void onEvent(int type, BaseTween<?> source) {
		// Do not render the existing notification anymore.
		notification.stop();
	}
}
