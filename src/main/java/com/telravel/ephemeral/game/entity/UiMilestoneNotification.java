/*
 * Shows one of seven praise labels when the multiplier reaches a milestone. onMilestoneReached
 * maps an exact multiplier value to one renderer and makes it appear, and renderSprite draws all
 * seven renderers in ascending order on every call.
 */
package com.telravel.ephemeral.game.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.renderer.UiMilestoneNotificationRenderer;

public class UiMilestoneNotification extends AEntity {
	
	public GameState state;
	
	public final UiMilestoneNotificationRenderer milestone10Renderer;
	public final UiMilestoneNotificationRenderer milestone20Renderer;
	public final UiMilestoneNotificationRenderer milestone30Renderer;
	public final UiMilestoneNotificationRenderer milestone40Renderer;
	public final UiMilestoneNotificationRenderer milestone50Renderer;
	public final UiMilestoneNotificationRenderer milestone60Renderer;
	public final UiMilestoneNotificationRenderer milestone70Renderer;
	
	public UiMilestoneNotification(GameState state) {
		super(state.entities);
		
		this.state = state;
		// Each renderer gets its own label key, from "nice" for the lowest milestone up to
		// "insane" for the highest.
		milestone10Renderer = new UiMilestoneNotificationRenderer(this, "nice");
		milestone20Renderer = new UiMilestoneNotificationRenderer(this, "good");
		milestone30Renderer = new UiMilestoneNotificationRenderer(this, "excellent");
		milestone40Renderer = new UiMilestoneNotificationRenderer(this, "outstanding");
		milestone50Renderer = new UiMilestoneNotificationRenderer(this, "incredible");
		milestone60Renderer = new UiMilestoneNotificationRenderer(this, "unstoppable");
		milestone70Renderer = new UiMilestoneNotificationRenderer(this, "insane");
	}
	
	public void onMilestoneReached(int multiplier) { 
		// Only exact values show a label. Multiplier 20 shows milestone10Renderer and 140 shows
		// milestone70Renderer; values in between, or above 140, show nothing.
		switch (multiplier) {
		// Each case is twice the number in its renderer's name, so a multiplier of 60 picks
		// milestone30Renderer.
		case 2*10 :
			milestone10Renderer.appear();
			break;
		case 2*20:
			milestone20Renderer.appear();
			break;
		case 2*30:
			milestone30Renderer.appear();
			break;
		case 2*40:
			milestone40Renderer.appear();
			break;
		case 2*50:
			milestone50Renderer.appear();
			break;
		case 2*60:
			milestone60Renderer.appear();
			break;
		case 2*70:
			milestone70Renderer.appear();
			break;
		}
	}
	
	/**
	 * All seven are drawn on every call, whichever one last appeared; later renderers are drawn
	 * over earlier ones where they overlap.
	 */
	public void renderSprite(float delta, SpriteBatch spriteBatch) {
		milestone10Renderer.renderSprite(delta, spriteBatch);
		milestone20Renderer.renderSprite(delta, spriteBatch);
		milestone30Renderer.renderSprite(delta, spriteBatch);
		milestone40Renderer.renderSprite(delta, spriteBatch);
		milestone50Renderer.renderSprite(delta, spriteBatch);
		milestone60Renderer.renderSprite(delta, spriteBatch);
		milestone70Renderer.renderSprite(delta, spriteBatch);
	}
}
