/*
 * Drives the start countdown and game-over overlays. showStartGameCountdown shows the background
 * and begins step 2 on cd3Renderer. onCountdownStepFinished moves step 2 on to cd2Renderer, step 1
 * on to cd1Renderer, and after step 0 clears the ongoing flag and calls state.onGameStarted.
 * onGameOver shows the background and the failure label, and onGameOverNotificationFinished passes
 * the end of that notification on to the state.
 */
package com.telravel.ephemeral.game.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.renderer.UiGameFlowNotificationBackgroundRenderer;
import com.telravel.ephemeral.game.entity.renderer.UiGameFlowNotificationLabelRenderer;

public class UiGameFlowNotification extends AEntity {
	
	public GameState state;
	
	public final UiGameFlowNotificationBackgroundRenderer backgroundRenderer;
	public final UiGameFlowNotificationLabelRenderer cd1Renderer;
	public final UiGameFlowNotificationLabelRenderer cd2Renderer;
	public final UiGameFlowNotificationLabelRenderer cd3Renderer;
	public final UiGameFlowNotificationLabelRenderer failedRenderer;
	
	/**
	 * True from showStartGameCountdown until step 0 finishes, so a restarted countdown knows it
	 * must revert first.
	 */
	private boolean isStartGameCountdownOngoing;
	
	public UiGameFlowNotification(GameState state) {
		super(state.entities);
		
		this.state = state;
		
		backgroundRenderer = new UiGameFlowNotificationBackgroundRenderer(this);

		cd1Renderer = new UiGameFlowNotificationLabelRenderer(this, "cd1");
		cd2Renderer = new UiGameFlowNotificationLabelRenderer(this, "cd2");
		cd3Renderer = new UiGameFlowNotificationLabelRenderer(this, "cd3");
		
		failedRenderer = new UiGameFlowNotificationLabelRenderer(this, "you_failed");
	}
	
	public void onGameOver() {
		backgroundRenderer.appear(true);
		failedRenderer.showYouFailed();
	}
	
	public void showStartGameCountdown() {
		// A restart in mid-countdown reverts the background and all three labels before the
		// countdown begins again at step 2.
		if (isStartGameCountdownOngoing) {
			backgroundRenderer.revert();
			cd1Renderer.revert();		
			cd2Renderer.revert();		
			cd3Renderer.revert();	
		}
		isStartGameCountdownOngoing = true;
		
		backgroundRenderer.appear(false);
		cd3Renderer.showCountdownStep(2);
	}
	
	private void onStartGameCountdownFinished() {
		isStartGameCountdownOngoing = false;
		state.onGameStarted();
	}
	
	public void onGameOverNotificationFinished() {
		state.onGameOverNotificationFinished();
	}
	
	public void onCountdownStepFinished(int step) {
		// Steps outside 0 to 2 are ignored.
		switch (step) {
		case 2:
			cd2Renderer.showCountdownStep(1);
			break;
		case 1:
			cd1Renderer.showCountdownStep(0);
			break;
		case 0:
			onStartGameCountdownFinished();
			break;
		}
	}	
	
	/**
	 * The background is drawn first so every label lies on top of it.
	 */
	public void renderSprite(float delta, SpriteBatch spriteBatch) {
		backgroundRenderer.renderSprite(delta, spriteBatch);
		cd1Renderer.renderSprite(delta, spriteBatch);
		cd2Renderer.renderSprite(delta, spriteBatch);
		cd3Renderer.renderSprite(delta, spriteBatch);
		failedRenderer.renderSprite(delta, spriteBatch);
	}
}
