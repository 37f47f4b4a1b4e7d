package com.telravel.ephemeral.game.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.renderer.UiMilestoneNotificationRenderer;

/**
 * Holds one renderer per multiplier milestone. The number in each name is half the multiplier that
 * shows it.
 */
public class UiMilestoneNotification extends AEntity {
	
	public GameState state;
	
	public final UiMilestoneNotificationRenderer milesonte10Renderer;
	public final UiMilestoneNotificationRenderer milesonte20Renderer;
	public final UiMilestoneNotificationRenderer milesonte30Renderer;
	public final UiMilestoneNotificationRenderer milesonte40Renderer;
	public final UiMilestoneNotificationRenderer milesonte50Renderer;
	public final UiMilestoneNotificationRenderer milesonte60Renderer;
	public final UiMilestoneNotificationRenderer milesonte70Renderer;
	
	public UiMilestoneNotification(GameState state) {
		super(state.entities);
		
		this.state = state;
		milesonte10Renderer = new UiMilestoneNotificationRenderer(this, "nice");
		milesonte20Renderer = new UiMilestoneNotificationRenderer(this, "good");
		milesonte30Renderer = new UiMilestoneNotificationRenderer(this, "excellent");
		milesonte40Renderer = new UiMilestoneNotificationRenderer(this, "outstanding");
		milesonte50Renderer = new UiMilestoneNotificationRenderer(this, "incredible");
		milesonte60Renderer = new UiMilestoneNotificationRenderer(this, "unstoppable");
		milesonte70Renderer = new UiMilestoneNotificationRenderer(this, "insane");
	}
	
	public void onMilestoneReached(int multiplier) { 
		// Only exact values show a label. Multiplier 20 shows milesonte10Renderer and 140 shows
		// milesonte70Renderer; values in between, or above 140, show nothing.
		switch (multiplier) {
		case 2*10 :
			milesonte10Renderer.appear();
			break;
		case 2*20:
			milesonte20Renderer.appear();
			break;
		case 2*30:
			milesonte30Renderer.appear();
			break;
		case 2*40:
			milesonte40Renderer.appear();
			break;
		case 2*50:
			milesonte50Renderer.appear();
			break;
		case 2*60:
			milesonte60Renderer.appear();
			break;
		case 2*70:
			milesonte70Renderer.appear();
			break;
		}
	}
	
	public void renderSprite(float delta, SpriteBatch spriteBatch) {
		milesonte10Renderer.renderSprite(delta, spriteBatch);
		milesonte20Renderer.renderSprite(delta, spriteBatch);
		milesonte30Renderer.renderSprite(delta, spriteBatch);
		milesonte40Renderer.renderSprite(delta, spriteBatch);
		milesonte50Renderer.renderSprite(delta, spriteBatch);
		milesonte60Renderer.renderSprite(delta, spriteBatch);
		milesonte70Renderer.renderSprite(delta, spriteBatch);
	}
}
