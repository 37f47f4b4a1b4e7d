/*
 * Implements the gravity-ball power, which adds a gravity modifier to the balls during the regular
 * form. The combo adds a stronger modifier, turns on steering of the gravity and raises a gesture
 * notification, and deactivating the combo undoes all three. Its deactivation lists set it against
 * bumper magnetism.
 */
package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.game.entity.Player;

public class GravityBallPower extends APower {

	public static final Pool<GravityBallPower> POOL = Pools.get(GravityBallPower.class);

	private GravityBallPower() {
		power = POWER_GRAVITY_BALL;
		type = TYPE_NEUTRAL;
		category = CATEGORY_STATE;
		duration = BASE_DURATION;
		// The combo lasts 30, half of the base combo duration.
		comboDuration = 30;
		regularsDeactivatedByThisRegular = new int[] { POWER_BUMPER_MAGNETISM };
		// A combo cancels a running gravity regular, and a new regular cancels a running gravity
		// combo, so the two modifiers are not stacked.
		regularsDeactivatedByThisCombo = new int[] { POWER_BUMPER_MAGNETISM, POWER_GRAVITY_BALL };
		combosDeactivatedByThisRegular = new int[] { POWER_GRAVITY_BALL };
	}

	@Override
	public void applyPower(Player player) {
		super.applyPower(player);
		player.addBallModifier(Ball.MODIFIER_GRAVITY);
	}

	@Override
	public void removePower(Player player) {
		super.removePower(player);
		player.removeBallModifier(Ball.MODIFIER_GRAVITY);
	}

	@Override
	public void activateComboPower(final Player player) {
		super.activateComboPower(player);
		player.addBallModifier(Ball.MODIFIER_GRAVITY_COMBO);
		// Tilting steers the world gravity while the combo lasts.
		player.setSteeringGravity(true);
		player.state.gestureNotification.onGravityBallComboActivated();
	}

	@Override
	public void deactivateComboPower(final Player player) {
		super.deactivateComboPower(player);
		player.removeBallModifier(Ball.MODIFIER_GRAVITY_COMBO);
		player.setSteeringGravity(false);
		player.state.gestureNotification.onGravityBallComboDeactivated();
	}

}
