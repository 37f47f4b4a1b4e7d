/*
 * Pairs a label and a plus renderer as the menu button that opens the publisher page, forwarding
 * start, stop, tween and revert calls to both.
 */
package com.telravel.ephemeral.menu.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.menu.MenuState;
import com.telravel.ephemeral.menu.entity.renderer.AppsButtonLabelRenderer;
import com.telravel.ephemeral.menu.entity.renderer.AppsButtonPlusRenderer;

public class AppsButton extends AEntity
{
	public final MenuState state;
	
	public final AppsButtonLabelRenderer labelRenderer;
	public final AppsButtonPlusRenderer plusRenderer;
	
	public AppsButton(MenuState state)
	{
		super(state.entities);
		
		this.state = state;
		
		labelRenderer = new AppsButtonLabelRenderer(this);
		plusRenderer = new AppsButtonPlusRenderer(this);
	}
	
	public Vector2 getCenterPosition()
	{
		// Returned in TEMP_VEC2 rather than a new vector; on an 800x480 screen this is (-200,
		// 144).
		return TEMP_VEC2.set(-Gdx.graphics.getWidth() / 4f, Gdx.graphics.getHeight() * 0.3f);
	}
	
	@Override
	public void start()
	{
		super.start();
		
		labelRenderer.start();
		plusRenderer.start();
	}
	
	@Override
	public void stop()
	{
		super.stop();
		
		labelRenderer.stop();
		plusRenderer.stop();
	}
	
	public void appear()
	{
		labelRenderer.startAppearTween();
		plusRenderer.startAppearTween();
	}
	
	public void disappear()
	{
		labelRenderer.startDisappearTween();
		plusRenderer.startDisappearTween();
	}
	
	public boolean isClicked(float screenX, float screenY)
	{
		// Only the label's bounding rectangle is tested, so a tap on the plus sprite alone does
		// not count.
		return labelRenderer.sprite.getBoundingRectangle().contains(screenX, screenY);
	}

	@Override
	public void revert()
	{
		labelRenderer.revert();
		plusRenderer.revert();
	}
}
