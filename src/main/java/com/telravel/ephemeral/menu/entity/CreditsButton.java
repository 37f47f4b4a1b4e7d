/*
 * Wraps a single renderer as the menu's credits button, forwarding start, stop, tweens and revert
 * to it and testing clicks against its sprite's bounding rectangle.
 */
package com.telravel.ephemeral.menu.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.menu.MenuState;
import com.telravel.ephemeral.menu.entity.renderer.CreditsButtonRenderer;

public class CreditsButton extends AEntity
{
	public final MenuState state;
	
	public final CreditsButtonRenderer renderer;
	
	public CreditsButton(MenuState state)
	{
		super(state.entities);
		
		this.state = state;
		
		renderer = new CreditsButtonRenderer(this);
	}
	
	public Vector2 getCenterPosition()
	{
		// Horizontally centered: on an 800x480 screen this gives (0, 144) in TEMP_VEC2.
		return TEMP_VEC2.set(0, Gdx.graphics.getHeight() * 0.3f);
	}
	
	@Override
	public void start()
	{
		super.start();
		
		renderer.start();
	}
	
	@Override
	public void stop()
	{
		super.stop();
		
		renderer.stop();
	}
	
	public void appear()
	{
		renderer.startAppearTween();
	}
	
	public void disappear()
	{
		renderer.startDisappearTween();
	}
	
	@Override
	public void revert()
	{
		renderer.revert();
	}
	
	public boolean isClicked(float screenX, float screenY)
	{
		return renderer.sprite.getBoundingRectangle().contains(screenX, screenY);
	}
}
