/*
 * Combines a line renderer and three renderers named first, second and third into one menu button,
 * forwarding lifecycle, slide, tween and enable calls to all four. MenuState enables it only while
 * signed in, and MenuScreen opens the leaderboards on a click only then. A click counts on any of
 * the four sprites' bounding rectangles.
 */
package com.telravel.ephemeral.menu.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.menu.MenuState;
import com.telravel.ephemeral.menu.entity.renderer.LeaderboardsButtonFirstRenderer;
import com.telravel.ephemeral.menu.entity.renderer.LeaderboardsButtonLineRenderer;
import com.telravel.ephemeral.menu.entity.renderer.LeaderboardsButtonSecondRenderer;
import com.telravel.ephemeral.menu.entity.renderer.LeaderboardsButtonThirdRenderer;

public class LeaderboardsButton extends AEntity
{
	public final MenuState state;
	
	public final LeaderboardsButtonLineRenderer lineRenderer;
	public final LeaderboardsButtonFirstRenderer firstRenderer;
	public final LeaderboardsButtonSecondRenderer secondRenderer;
	public final LeaderboardsButtonThirdRenderer thirdRenderer;
	
	public LeaderboardsButton(MenuState state)
	{
		super(state.entities);
		
		this.state = state;
		
		lineRenderer = new LeaderboardsButtonLineRenderer(this);
		firstRenderer = new LeaderboardsButtonFirstRenderer(this);
		secondRenderer = new LeaderboardsButtonSecondRenderer(this);
		thirdRenderer = new LeaderboardsButtonThirdRenderer(this);
	}
	
	/**
	 * The y value is a quarter of the screen height down, less half the first sprite's height
	 * times getStaticScale; e.g. on a 1316x740 screen the scale is 2, so a 40-unit sprite gives
	 * -185 - 2 * 20 = -225, with x = 0.
	 */
	public Vector2 getBottomPosition()
	{
		Vector2 v = TEMP_VEC2;
		float y = -Gdx.graphics.getHeight() * 0.25f;
		float x = 0;
		float hh = firstRenderer.sprite.getHeight()/2f;
		
		return v.set(x, y - state.screen.getStaticScale() * hh);
	}
	
	@Override
	public void start()
	{
		super.start();
		
		firstRenderer.start();
		secondRenderer.start();
		thirdRenderer.start();
		lineRenderer.start();
	}
	
	@Override
	public void stop()
	{
		super.stop();
		
		firstRenderer.stop();
		secondRenderer.stop();
		thirdRenderer.stop();
		lineRenderer.stop();
	}
	
	/**
	 * Called by MenuState whenever the sign-in result changes and again on each menu entry.
	 */
	public void onLoggedChange(boolean logged)
	{
		if(logged)
			enable();
		else
			disable();
	}
	
	public void enable()
	{
		firstRenderer.enable();
		secondRenderer.enable();
		thirdRenderer.enable();
		lineRenderer.enable();
	}
	
	public void disable()
	{
		firstRenderer.disable();
		secondRenderer.disable();
		thirdRenderer.disable();
		lineRenderer.disable();
	}
	
	public void slideIn()
	{
		firstRenderer.slideIn();
		secondRenderer.slideIn();
		thirdRenderer.slideIn();
		lineRenderer.slideIn();
	}
	
	public void slideOut()
	{
		firstRenderer.slideOut();
		secondRenderer.slideOut();
		thirdRenderer.slideOut();
		lineRenderer.slideOut();
	}
	
	public void appear()
	{
		firstRenderer.startAppearTween();
		secondRenderer.startAppearTween();
		thirdRenderer.startAppearTween();
		lineRenderer.startAppearTween();
	}
	
	public void disappear()
	{
		firstRenderer.startDisappearTween();
		secondRenderer.startDisappearTween();
		thirdRenderer.startDisappearTween();
		lineRenderer.startDisappearTween();
	}
	
	public boolean isClicked(float screenX, float screenY)
	{
		// Uses |= instead of ||, so all four rectangles are tested each time; the result is the
		// same.
		boolean clicked = firstRenderer.sprite.getBoundingRectangle().contains(screenX, screenY);
		clicked |= secondRenderer.sprite.getBoundingRectangle().contains(screenX, screenY);
		clicked |= thirdRenderer.sprite.getBoundingRectangle().contains(screenX, screenY);
		clicked |= lineRenderer.sprite.getBoundingRectangle().contains(screenX, screenY);
		
		return clicked;
	}
	
	@Override
	public void revert()
	{
		lineRenderer.revert();
		firstRenderer.revert();
		secondRenderer.revert();
		thirdRenderer.revert();
	}
}
