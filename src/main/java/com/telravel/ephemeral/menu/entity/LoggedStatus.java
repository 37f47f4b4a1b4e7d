/*
 * Shows a controller renderer and a username renderer at the top left while the player is signed
 * in. MenuState starts it and plays appear when a sign-in is detected, and plays disappear on
 * sign-out or when leaving. onDisappeared stops the entity and both renderers, so they run only
 * between those points.
 */
package com.telravel.ephemeral.menu.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.menu.MenuState;
import com.telravel.ephemeral.menu.entity.renderer.LoggedStatusControllerRenderer;
import com.telravel.ephemeral.menu.entity.renderer.LoggedStatusUsernameRenderer;

public class LoggedStatus extends AEntity
{
	public final MenuState state;
	
	public final LoggedStatusControllerRenderer controllerRenderer;
	public final LoggedStatusUsernameRenderer usernameRenderer;
	
	public LoggedStatus(MenuState state)
	{
		super(state.entities);
		
		this.state = state;
		
		controllerRenderer = new LoggedStatusControllerRenderer(this);
		usernameRenderer = new LoggedStatusUsernameRenderer(this);
	}
	
	public Vector2 getLeftPosition()
	{
		// Offset by 45% of the width and height; on an 800x480 screen this is (-360, 216),
		// returned in TEMP_VEC2.
		return TEMP_VEC2.set(-Gdx.graphics.getWidth()*0.45f, Gdx.graphics.getHeight() * 0.45f);
	}

	@Override
	public void start()
	{
		super.start();
		
		controllerRenderer.start();
		usernameRenderer.start();
	}

	@Override
	public void stop()
	{
		super.stop();
		
		controllerRenderer.stop();
		usernameRenderer.stop();
	}

	public void onDisappeared()
	{
		stop();
	}
	
	public void appear()
	{
		controllerRenderer.startAppearTween();
		usernameRenderer.startAppearTween();
	}
	
	public void disappear()
	{
		controllerRenderer.startDisappearTween();
		usernameRenderer.startDisappearTween();
	}

	@Override
	public void revert()
	{
		controllerRenderer.revert();
		usernameRenderer.revert();
	}
}
