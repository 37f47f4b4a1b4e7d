/*
 * Maps game events to three gesture hint renderers: tilt, double tap and screen sides. Every
 * appear call checks PreferencesService.gestureNotificationsOn first, while the disappear calls
 * never check it. A hint that is already showing can therefore still be hidden after the
 * preference is turned off. The sides hint has only an appear call here, and nothing in this class
 * hides it again.
 */
package com.telravel.ephemeral.game.entity;

import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.renderer.GestureDblTapNotificationRenderer;
import com.telravel.ephemeral.game.entity.renderer.GestureSidesNotificationRenderer;
import com.telravel.ephemeral.game.entity.renderer.GestureTiltNotificationRenderer;

/** Provides visual feedback for some gestures the user can perform while playing. */
public class GestureNotification extends AEntity {

	public final GameState state;

	private final GestureTiltNotificationRenderer tiltNotificationRenderer;
	private final GestureDblTapNotificationRenderer dblTapNotificationRenderer;
	private final GestureSidesNotificationRenderer sidesNotificationRenderer;
	
	public GestureNotification(GameState state) {
		super(state.entities);

		this.state = state;
		tiltNotificationRenderer = new GestureTiltNotificationRenderer(this);
		dblTapNotificationRenderer = new GestureDblTapNotificationRenderer(this);
		sidesNotificationRenderer = new GestureSidesNotificationRenderer(this);
	}

	/**
	 * Shows the tilt hint while a gravity ball combo is active; the matching deactivation method
	 * hides it.
	 */
	public void onGravityBallComboActivated() {
		if (PreferencesService.gestureNotificationsOn)
			tiltNotificationRenderer.appear();
	}

	public void onGravityBallComboDeactivated() {
		tiltNotificationRenderer.disappear();
	}

	/**
	 * The double tap hint appears when a combo can be activated and is hidden by
	 * onComboNotActivable.
	 */
	public void onComboActivable() {
		if (PreferencesService.gestureNotificationsOn)
			dblTapNotificationRenderer.appear();
	}

	public void onComboNotActivable() {
		dblTapNotificationRenderer.disappear();
	}
	
	public void onGameStarted() {
		if (PreferencesService.gestureNotificationsOn)
			sidesNotificationRenderer.appear();
	}
}
