/*
 * Shows floating score changes. emitNotification takes a pooled StringDecal, writes the signed
 * amount at the given position in green for gains or red for losses, and tweens its alpha to zero
 * over one second. The emitter is the tween's callback, so onEvent stops the decal and returns it
 * to the pool when the fade completes.
 */
package com.telravel.ephemeral.game.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.common.entity.StringDecal;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.tween.accessor.StringEntityAccessor;

public class ScoreNotificationEmitter extends AEntity implements TweenCallback {
	
	public GameState state;
	
	private BitmapFont font;
	/**
	 * One builder is reused for every notification and emptied at the start of each call.
	 */
	private com.badlogic.gdx.utils.StringBuilder stringBuilder;
	
	public ScoreNotificationEmitter(GameState state) {
		super(state.entities);
		
		this.state = state;
		this.font = state.screen.game.assetManager.get(EphemeralGame.ASSET_FONT, BitmapFont.class);
		this.stringBuilder = new com.badlogic.gdx.utils.StringBuilder();	
	}
	
	public void emitNotification(Vector2 position, long increase) {
		stringBuilder.setLength(0);
		StringDecal scoreDecal = StringDecal.POOL.obtain();
		// Zero counts as a gain, so 0 shows "+0" in green while -50 shows "-50" in red.
		if (increase >= 0) {
			stringBuilder.append('+');
		}
		stringBuilder.append(increase);
		scoreDecal.set(state, state.screen.decalBatch, state.screen.camera, font, stringBuilder, 0.05f, position.x, position.y, 4);
		if (increase >= 0) {
			scoreDecal.setColor(0.2f, 1, 0.2f, 1);
		} else {
			scoreDecal.setColor(1, 0.2f, 0.2f, 1);
		}
		scoreDecal.start();
		Tween.to(scoreDecal, StringEntityAccessor.COLOR_A, 1)
			.target(0)
			.setUserData(scoreDecal)
			.setCallback(this)
			.start(state.screen.tweenManager);
	}

	@Override
	public void onEvent(int type, BaseTween<?> tween) {
		// The decal travels as tween user data, so each fade gets back its own decal.
		StringDecal sd = (StringDecal) tween.getUserData();
		sd.stop();
		StringDecal.POOL.free(sd);
	}
}
