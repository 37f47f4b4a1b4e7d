/*
 * Draws one active-power icon as a camera-facing decal in a row layout above the grid, tinted by
 * the power's category colour or by a fixed combo colour. Instances come from POOL. set binds the
 * notification, the power and the combo flag, and appear fades the icon in. When the fade-in
 * completes, the callback runs updateTimeLeft and updateIndex, which restart the countdown tweens
 * and slide the icon to its slot. disappear fades and shrinks the icon; when that fade ends,
 * onEvent stops the renderer, removes it from the notification's list and returns it to POOL.
 */
package com.telravel.ephemeral.game.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.ADecalRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.ActivePowerNotification;
import com.telravel.ephemeral.game.entity.physic.GridPhysic;
import com.telravel.ephemeral.game.power.APower;
import com.telravel.ephemeral.pool.ParticlePool;
import com.telravel.ephemeral.tween.accessor.DecalRendererAccessor;

public class ActivePowerIconRenderer extends ADecalRenderer implements TweenCallback, Pool.Poolable {
	
	/**
	 * Alpha is 0 here, so a combo icon is invisible until appear fades it in.
	 */
	private static final Color COLOR_COMBO = new Color(1.0f, 0.9f, 0.21f, 0);
	
	private static final float TIME_TO_DISAPPEAR_NOTIFICATION = 3.0f;
	
	private static final int ROW_MAX_COUNT = 7;
	private static final float MARGIN = 1.5f;
	private static final float MIN_POSITION_Y = 10.0f;
	
	private static final int TWEEN_APPEARED = 0;
	private static final int TWEEN_DISAPPEARED = 1;
	
	private static final float SCALE = 0.05f;
	private static final Vector2 DIMS = new Vector2(64, 64);
	
	/**
	 * Shared scratch vector returned by getIconDestPosition; each call overwrites it, so the
	 * caller must read it before the next call.
	 */
	private static final Vector2 TEMP_VEC2 = new Vector2();
	
	public ActivePowerNotification entity;
	public APower power;
	public boolean combo;
	
	/**
	 * While either flag is set, updateTimeLeft and updateIndex return at once, so they cannot kill
	 * the fade tweens.
	 */
	private boolean appearing = false;
	private boolean disappearing = false;
	
	/*
	 * Constructor methods
	 */
	
	private ActivePowerIconRenderer() {}
	
	public static final Pool<ActivePowerIconRenderer> POOL = Pools.get(ActivePowerIconRenderer.class);
	
	@Override
	protected Array<ParticlePool> getParticlePools() { return null; }
	@Override
	protected String[] getEffectNames() { return null; }
	@Override
	protected long[] getLastEffectTime() { return null; }
	@Override
	protected long[] getEffectInterval() { return null; }

	public void set(ActivePowerNotification entity, APower power, boolean combo) {
		// Starts at the origin with a 64×64 region scaled by 0.05, giving 3.2×3.2 units; the
		// texture is picked by the power's index into APower.ICON_TEXTURE_NAMES.
		super.set(Vector3.Zero, ((GameScreen) entity.state.screen).renderers, ((GameScreen) entity.state.screen).tweenManager, ((GameScreen) entity.state.screen).game.assetManager, ((GameScreen) entity.state.screen).decalBatch, ((GameScreen) entity.state.screen).camera, DIMS.x * SCALE, DIMS.y * SCALE, ((GameScreen) entity.state.screen).game.assetManager.get(EphemeralGame.ASSET_ATLAS_GAME, TextureAtlas.class).findRegion(APower.ICON_TEXTURE_NAMES[power.power]), true);
		this.entity = entity;
		this.power = power;
		this.combo = combo;
		
		// Both branches leave alpha at 0, so the icon stays hidden until appear. It starts large
		// (scale 5) on the grid's upper edge at z 5, then shrinks in updateTimeLeft and slides
		// into place in updateIndex.
		if (!combo) {
			Color categoryColor = APower.CATEGORY_COLORS[power.category];
			decal.setColor(categoryColor.r, categoryColor.g, categoryColor.b, 0.0f);
		} else {
			decal.setColor(COLOR_COMBO);
		}
		decal.setPosition(0.0f, GridPhysic.POSITION.y + GridPhysic.HALFDIMS.y, 5.0f);
		decal.setScale(5.0f);
	}
	
	@Override
	public void reset() {
		// Flags and references are cleared before the base reset, so an instance reused from POOL
		// has no transition pending.
		appearing = false;
		disappearing =  false;
		entity = null;
		power = null;
		
		super.reset();
	}
	
	/*
	 * Fade in tween methods
	 */
	
	public void appear() {
		// The TWEEN_APPEARED user data makes onEvent clear appearing and start the countdown and
		// placement once the 0.5 s fade-in ends.
		appearing = true;
		disappearing = false;
		
		start();
		
		Tween.to(this, DecalRendererAccessor.COLOR_A, 0.5f).target(1.0f).setUserData(TWEEN_APPEARED).setCallback(this).start(tweenManager);
	}
	
	public void updateTimeLeft() {
		// A combo icon counts down the power's combo time; a regular icon counts down its normal
		// time.
		if (disappearing || appearing) return;
		
		float timeLeft;
		
		if (combo) {
			timeLeft = power.comboTimeLeft;
		} else {
			timeLeft = power.timeLeft;
		}
			
		// Earlier colour and scale tweens are killed before the restart, so repeated calls replace
		// the countdown instead of stacking on it.
		tweenManager.killTarget(this, DecalRendererAccessor.COLOR_A);
		tweenManager.killTarget(this, DecalRendererAccessor.COLOR_RGBA);
		tweenManager.killTarget(this, DecalRendererAccessor.SCALE_XY);
		
		decal.setScale(5.0f);
		if (!combo) {
			Color categoryColor = APower.CATEGORY_COLORS[power.category];
			decal.setColor(categoryColor.r, categoryColor.g, categoryColor.b, 0.75f);
		} else {
			decal.setColor(COLOR_COMBO.r, COLOR_COMBO.g, COLOR_COMBO.b, 0.75f);
		}
		
		// Dim over the remaining time, then blink during the last seconds; with less than those
		// seconds left, it blinks at once.
		float regularDuration = Math.max(timeLeft - TIME_TO_DISAPPEAR_NOTIFICATION, 0.0f);
		// The return to scale 1 takes at most 0.5 s, and 0 s when blinking starts at once.
		Tween.to(this, DecalRendererAccessor.SCALE_XY, Math.min(regularDuration, 0.5f)).target(1.0f, 1.0f).start(tweenManager);
		Tween.to(this, DecalRendererAccessor.COLOR_A, regularDuration).target(0.25f).start(tweenManager);
		
		// Each blink goes to opaque red and back in 0.5 s, and repeatYoyo(6) plays it 7 times.
		// With 10 s left, alpha dims from 0.75 to 0.25 over 7 s, then the icon blinks for 3.5 s.
		Tween.to(this, DecalRendererAccessor.COLOR_RGBA, 0.5f).target(1.0f, 0.0f, 0.0f, 1.0f).repeatYoyo(6, 0.0f).delay(regularDuration).start(tweenManager);
		Tween.to(this, DecalRendererAccessor.SCALE_XY, 0.5f).target(1.25f, 1.25f).repeatYoyo(6, 0.0f).delay(regularDuration).start(tweenManager);
	}
	
	public void updateIndex() {
		if (disappearing || appearing) return;
		
		Array<APower> collection;
		
		if (combo) {
			collection = entity.player.activatedComboPowers;
		} else {
			collection = entity.player.powers;
		}
		
		// Identity lookup; if the power is no longer in its list, the index is -1 and the icon
		// stays where it is.
		int index = collection.indexOf(power, true);
		
		if (index != -1) {
			// pos is the shared TEMP_VEC2, read at once before another call can overwrite it.
			Vector2 pos = getIconDestPosition(index);

			tweenManager.killTarget(this, DecalRendererAccessor.POSITION_XYZ);
			Tween.to(this, DecalRendererAccessor.POSITION_XYZ, 0.5f).target(pos.x, pos.y, 0).start(tweenManager);
		}
	}
	
	/**
	 * Slots are numbered with combo powers first and regular powers after them. They are laid out
	 * in rows of 7 centred on x = 0 and stacked upward from y = 10.
	 */
	private Vector2 getIconDestPosition(int index) {
		float destX;
		float destY;
		
		int comboCount = entity.player.activatedComboPowers.size;
		int totalCount = entity.player.activatedComboPowers.size + entity.player.powers.size;
		
		if (combo) {
			int realIndex = index;
			
			int rowIndex = MathUtils.floor(realIndex / ROW_MAX_COUNT);
			int colIndex = realIndex % ROW_MAX_COUNT;
			
			// The last row holds only the remaining icons, so its width and centring use that
			// smaller count.
			int rowSize = Math.min(totalCount - (rowIndex * ROW_MAX_COUNT), ROW_MAX_COUNT);
			
			float width = (decal.getWidth() + MARGIN) * rowSize - MARGIN;
			
			destX = -width / 2 + ((float) colIndex / rowSize) * width + decal.getWidth() / 2;
			destY = MIN_POSITION_Y + rowIndex * (MARGIN + decal.getHeight());
		} else {
			// Example: with 2 combo and 3 regular powers, regular index 1 gives realIndex 3, row
			// 0, column 3 and rowSize 5, so destX = -width/2 + 0.6·width + half an icon and destY
			// = 10. With 10 icons in all, realIndex 8 lands in row 1, column 1 of a 3-icon row,
			// one icon height plus 1.5 higher.
			int realIndex = comboCount + index;
			
			int rowIndex = MathUtils.floor(realIndex / ROW_MAX_COUNT);
			int colIndex = realIndex % ROW_MAX_COUNT;
			
			int rowSize = Math.min(totalCount - (rowIndex * ROW_MAX_COUNT), ROW_MAX_COUNT);
			
			float width = (decal.getWidth() + MARGIN) * rowSize - MARGIN;
			
			destX = -width / 2 + ((float) colIndex / rowSize) * width + decal.getWidth() / 2;
			destY = MIN_POSITION_Y + rowIndex * (MARGIN + decal.getHeight());
		}
		
		TEMP_VEC2.set(destX, destY);
		
		return TEMP_VEC2;
	}
	
	public void disappear() {
		disappearing = true;
		appearing = false;
		
		// The countdown tweens are killed so a pending blink cannot change colour or scale during
		// the fade-out.
		tweenManager.killTarget(this, DecalRendererAccessor.COLOR_RGBA);
		tweenManager.killTarget(this, DecalRendererAccessor.COLOR_A);
		tweenManager.killTarget(this, DecalRendererAccessor.SCALE_XY);
		// The user data TWEEN_DISAPPEARED makes onEvent free the icon when the fade ends.
		Tween.to(this, DecalRendererAccessor.COLOR_A, 0.5f).target(0.0f).setUserData(TWEEN_DISAPPEARED).setCallback(this).start(tweenManager);
		Tween.to(this, DecalRendererAccessor.SCALE_XY, 0.5f).target(0.001f, 0.001f).start(tweenManager);
	}
	
	@Override
	public void onEvent(int type, BaseTween<?> tween) {
		// Only tweens that were given this object as callback reach here, and each of them sets
		// integer user data.
		switch ((Integer) tween.getUserData()) {
			case TWEEN_APPEARED:
				appearing = false;
				updateTimeLeft();
				updateIndex();
				break;
			case TWEEN_DISAPPEARED:
				// The removal needs entity, so it must run before POOL.free, which resets this
				// object through Poolable. Nothing may use this renderer after the free.
				stop();
				entity.activePowerIconRenderers.removeValue(this, true);
				disappearing = false;
				POOL.free(this);
				break;
		}
	}

	@Override
	protected void onStopped() { }

	@Override
	protected void onDetached() { }

}
