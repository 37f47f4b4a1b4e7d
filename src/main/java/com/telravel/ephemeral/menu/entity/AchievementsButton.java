/*
 * Groups a crystal and a leafs renderer into one menu button, forwarding every lifecycle, tween,
 * slide and enable call to both in turn. MenuState reverts it and plays appear and slideIn on
 * entry, plays disappear and slideOut when leaving, and enables it only while the player is signed
 * in.
 */
package com.telravel.ephemeral.menu.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.menu.MenuState;
import com.telravel.ephemeral.menu.entity.renderer.AchievementsButtonCrystalRenderer;
import com.telravel.ephemeral.menu.entity.renderer.AchievementsButtonLeafsRenderer;

public class AchievementsButton extends AEntity
{
	public final MenuState state;
	
	public final AchievementsButtonCrystalRenderer crystalRenderer;
	public final AchievementsButtonLeafsRenderer leafsRenderer;
	
	public AchievementsButton(MenuState state)
	{
		super(state.entities);
		
		this.state = state;
		
		crystalRenderer = new AchievementsButtonCrystalRenderer(this);
		leafsRenderer = new AchievementsButtonLeafsRenderer(this);
	}
	
	public Vector2 getCenterPosition()
	{
		// Returns TEMP_VEC2 itself rather than a new vector, so read it before the next call that
		// sets it; on an 800x480 screen this is (-200, -120).
		return TEMP_VEC2.set(-Gdx.graphics.getWidth()/4f, -Gdx.graphics.getHeight() * 0.25f);
	}
	
	@Override
	public void start()
	{
		super.start();
		
		crystalRenderer.start();
		leafsRenderer.start();
	}
	
	@Override
	public void stop()
	{
		super.stop();
		
		crystalRenderer.stop();
		leafsRenderer.stop();
	}
	
	public void onLoggedChange(boolean logged)
	{
		if(logged)
			enable();
		else
			disable();
	}
	
	public void enable()
	{
		crystalRenderer.enable();
		leafsRenderer.enable();
	}
	
	public void disable()
	{
		crystalRenderer.disable();
		leafsRenderer.disable();
	}
	
	public void slideIn()
	{
		crystalRenderer.slideIn();
		leafsRenderer.slideIn();
	}
	
	public void slideOut()
	{
		crystalRenderer.slideOut();
		leafsRenderer.slideOut();
	}
	
	public void appear()
	{
		crystalRenderer.startAppearTween();
		leafsRenderer.startAppearTween();
	}
	
	public void disappear()
	{
		crystalRenderer.startDisappearTween();
		leafsRenderer.startDisappearTween();
	}
	
	public boolean isClicked(float screenX, float screenY)
	{
		// A click counts if it falls in either sprite's bounding rectangle; enabled or disabled
		// state is not checked here.
		boolean clicked = crystalRenderer.sprite.getBoundingRectangle().contains(screenX, screenY);
		clicked |= leafsRenderer.sprite.getBoundingRectangle().contains(screenX, screenY);
		
		return clicked;
	}

	@Override
	public void revert()
	{
		crystalRenderer.revert();
		leafsRenderer.revert();
	}
}
