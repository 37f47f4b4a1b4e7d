/*
 * Draws the summary panel's background sprite centred on the panel, then scales it up to the
 * screen's static scale or down to zero over one second. Each scale tween carries an Integer tag
 * as user data, so the one onEvent callback can tell the panel whether the background has finished
 * appearing or disappearing. revert sets the scale to zero, so the next appear grows the sprite
 * from nothing.
 */
package com.telravel.ephemeral.summary.entity.renderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.entity.renderer.SpriteRenderer;
import com.telravel.ephemeral.summary.entity.SummaryPanel;
import com.telravel.ephemeral.tween.accessor.SpriteAccessor;

public class SummaryPanelBackgroundRenderer extends
		SpriteRenderer implements TweenCallback {

	/**
	 * These tags are stored as tween user data, and onEvent switches on them to choose which panel
	 * callback to run.
	 */
	private static final int TWEEN_APPEARED = 0;
	private static final int TWEEN_DISAPPEARED = 1;

	private static final String REGION_PANEL = "summary_panel";
	
	public final SummaryPanel entity;

	public SummaryPanelBackgroundRenderer(SummaryPanel entity) {
		super(entity.state.screen.renderers,
			  entity.state.screen.tweenManager,
			  entity.state.screen.game.assetManager,
			  EphemeralGame.ASSET_ATLAS_MENU,
			  REGION_PANEL);
		
		this.entity = entity;
		
		// Initialize the sprite
		sprite.setOriginCenter();
		
		// The origin was set to the centre first, so the scale tweens grow the sprite around the
		// panel centre rather than around a corner.
		Vector2 position = entity.getCenterPosition();
		sprite.setCenter(position.x, position.y);
	}
	
	public void appear() {
		float staticScale = entity.state.screen.getStaticScale();
		Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f)
			.target(staticScale)
			.setCallback(this)
			.setUserData(TWEEN_APPEARED)
			.start(tweenManager);
	}

	public void disappear(){
		Tween.to(sprite, SpriteAccessor.SCALE_XY, 1f)
			.target(0f)
			.setCallback(this)
			.setUserData(TWEEN_DISAPPEARED)
			.start(tweenManager);
	}
	
	@Override
	public void onEvent(int type, BaseTween<?> source) {
	        // Every tween that uses this callback must carry an Integer tag, because the cast
	        // unboxes it. Tags other than the two constants are ignored.
	        switch ((Integer) source.getUserData()) {
	            case TWEEN_APPEARED:
	            	entity.onBackgroundAppeared();
	                break;
	                
	            case TWEEN_DISAPPEARED:
	            	entity.onBackgroundDisappeared();
	                break;
	        }
	}

	@Override
	public void revert() {
		sprite.setScale(0f);
	}
}
