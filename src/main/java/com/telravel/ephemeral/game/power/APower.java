/*
 * Implements pooled power-ups, each with a regular form (applyPower/removePower, timed by duration
 * and timeLeft) and a combo form (activateComboPower/deactivateComboPower, timed by comboDuration
 * and comboTimeLeft). Instances come from per-subclass libGDX pools through getPower or
 * getRandomPower. The base methods keep the Player's powers, activatedComboPowers and
 * comboProgressPowers lists and its notifications in step, and subclasses override them to change
 * game state. An instance goes back to its pool through free only once none of those three lists
 * still holds it, so it can be shared between lists without being reused early. update only counts
 * time down, and nothing in this class ends a power when a counter reaches zero.
 */
package com.telravel.ephemeral.game.power;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.telravel.ephemeral.game.entity.Player;

public abstract class APower implements Pool.Poolable {

	/**
	 * Category ids 0 to 4 double as indexes into CATEGORY_COLORS, which has exactly five entries.
	 */
	public static final int CATEGORY_BALL = 0;
	public static final int CATEGORY_DOCK = 1;
	public static final int CATEGORY_STATE = 2;
	public static final int CATEGORY_DAMAGE = 3;
	public static final int CATEGORY_REVERT = 4;

	/**
	 * One of the POWER_* ids; it also indexes ICON_TEXTURE_NAMES and picks the pool that free
	 * returns this object to.
	 */
	public int power;
	public int type;
	public int category;
	//tempo massimo in cui il bonus e' profittevole
	public float timeLeft;
	//per quanto tempo ha effetto il bonus
	public float duration;
	/**
	 * Zero makes the combo form instant; for timed combos, stacking adds to this value on the
	 * instance already running.
	 */
	public float comboDuration;
	public float comboTimeLeft;
	/**
	 * These flags gate the countdowns in update, so a form that is not active never loses time.
	 */
	public boolean activeEffect = false;
	public boolean activeComboEffect = false;
	/**
	 * Power ids, empty unless a subclass constructor fills them; this instance is passed to the
	 * Player's deactivateOppositePowersTo methods, which can read them.
	 */
	public int[] combosDeactivatedByThisCombo = new int[] {};
	public int[] combosDeactivatedByThisRegular = new int[] {};
	public int[] regularsDeactivatedByThisCombo = new int[] {};
	public int[] regularsDeactivatedByThisRegular = new int[] {};

	/**
	 * Defaults in the same units as the deltaTime passed to update.
	 */
	protected static final float BASE_DURATION = 20;
	protected static final float BASE_COMBO_DURATION = 60;
	//potere che una volta applicato si espleta immediatamente
	public static final int POWER_SCORE_UP = 0;
	public static final int POWER_MULTIPLIER_UP = 1;
	public static final int POWER_LIFE_UP = 2;
	public static final int POWER_SPEED_DOWN = 3;
	public static final int POWER_BALL_SPLIT = 4;
	public static final int POWER_GHOST_BALL = 5;
	public static final int POWER_BUMPER_ENLARGE = 6;
	public static final int POWER_BUMPER_STRENGHTENED = 7;
	public static final int POWER_BUMPER_MAGNETISM = 8;

	public static final int POWER_SCORE_DOWN = 9;
	public static final int POWER_MULTIPLIER_DOWN = 10;
	public static final int POWER_GRAVITY_BALL = 11;
	public static final int POWER_SPEED_UP = 12;
	public static final int POWER_UNPREDICTABLE_BALL = 13;

	public static final int POWER_ICE_BALL = 14;
	public static final int POWER_BUMPER_SHRINK = 15;
	public static final int POWER_DAMAGE = 16;
	public static final int POWER_REVERT = 17;

	public static final int TYPE_POSITIVE = 0;
	public static final int TYPE_NEGATIVE = 1;
	public static final int TYPE_NEUTRAL = 2;

	/**
	 * Indexed by CATEGORY_*, e.g. CATEGORY_DAMAGE (3) gives pure red.
	 */
	public static final Color[] CATEGORY_COLORS = new Color[] { new Color(1, 1, 1, 1), new Color(0.3F, 0.91F, 1, 1),
		new Color(0, 1, 0.31F, 1), new Color(1, 0, 0, 1), new Color(0.72F, 0, 1, 1) };

	/**
	 * Ids run from 0 to 17, and ICON_TEXTURE_NAMES lists its 18 names in that same id order.
	 */
	public static final int POSSIBLE_POWERS_COUNT = 18;
	/**
	 * Extra random draws that getRandomPower maps onto POWER_REVERT.
	 */
	public static final int ADDITIONAL_REVERT_WEIGHT = 3;
	public static final String[] ICON_TEXTURE_NAMES = new String[] { "power_score_up", "power_multiplier_up", "power_life_up",
		"power_speed_down", "power_split", "power_ghost_ball", "power_bumper_enlarge", "power_bumper_strenghtened",
		"power_bumper_magnetism", "power_score_down", "power_multiplier_down", "power_gravity_ball", "power_speed_up",
		"power_ball_unpredictable", "power_ice_ball", "power_bumper_shrink", "power_damage", "power_revert" };

	protected APower() {
	}

	/**
	 * Instant powers never join player.powers, so removePower and the countdown have nothing to
	 * act on.
	 */
	public boolean isInstant() {
		return duration == 0;
	}

	public boolean isComboInstant() {
		return comboDuration == 0;
	}

	/**
	 * Called by the pool on release; constructor-set fields such as power, type and the
	 * deactivation arrays are kept for the next obtain.
	 */
	@Override
	public void reset() {
		activeEffect = false;
		activeComboEffect = false;
		timeLeft = 0;
		comboTimeLeft = 0;
	}

	/**
	 * Opposite powers are cancelled first, so this power is registered and counted only after they
	 * are gone.
	 */
	public void applyPower(final Player player) {
		activeEffect = true;
		player.deactivateOppositePowersToRegular(this);
		boolean wasNew = false;
		// A timed power stacks onto an existing instance of the same id instead of adding a second
		// entry; e.g. an existing one with 5 left of 20 gains 20, giving 25 left and a duration of
		// 40.
		if (!this.isInstant()) {
			APower same = player.getPower(power);
			if (same != null) {
				same.timeLeft += this.duration;
				same.duration += this.duration;
			} else {
				// After reset timeLeft is 0, so this sets it to exactly duration.
				timeLeft += this.duration;
				wasNew = true;
				player.powers.add(this);
			}
		}

		// The combo progress list is a sliding window of the last three non-revert powers; when a
		// fourth arrives, the oldest is dropped and returned to the pool only if no other list
		// still holds it.
		if (this.power != POWER_REVERT) {//il revert non entra nella sequenza delle combo
			if (player.comboProgressPowers.size == 3) {//consento un massimo di 3 potenziamenti
				//il primo viene sempre rimnosso dalla lista
				APower oldestPower = player.comboProgressPowers.get(0);
				if (oldestPower.canBeFreed(player)) {
					oldestPower.free();
				}
				player.comboProgressPowers.removeIndex(0);
			}
			player.comboProgressPowers.add(this);
		}

		player.state.panel.onPowerUpConsumed(this);
		player.state.activePowerNotification.onPowerApply(this, wasNew);

		// wasNew is false for instant powers and for ones stacked onto an existing instance; such
		// an object goes back to the pool here unless a list, e.g. comboProgressPowers, still
		// references it.
		if (!wasNew && canBeFreed(player)) {
			free();
		}
	}

	/**
	 * Ends the regular form; the object survives if the combo lists still hold it.
	 */
	public void removePower(final Player player) {
		activeEffect = false;
		player.powers.removeValue(this, true);
		player.state.activePowerNotification.onPowerRemove(this);
		if (canBeFreed(player)) {
			free();
		}
	}

	/**
	 * Mirrors applyPower for the combo form, but without the progress window; stacking extends the
	 * running combo's comboTimeLeft and comboDuration by this one's comboDuration.
	 */
	public void activateComboPower(Player player) {
		activeComboEffect = true;
		player.deactivateOppositePowersToCombo(this);
		boolean wasNew = false;
		if (!this.isComboInstant()) {
			APower same = player.getComboPower(power);
			if (same != null) {
				same.comboTimeLeft += this.comboDuration;
				same.comboDuration += this.comboDuration;
			} else {
				wasNew = true;
				comboTimeLeft += this.comboDuration;
				player.activatedComboPowers.add(this);
			}
		}
		player.state.activePowerNotification.onComboActivated(this, wasNew);
		if (!wasNew && canBeFreed(player)) {
			free();
		}
	}

	public void deactivateComboPower(Player player) {
		// The achievement hook runs while this power is still in activatedComboPowers.
		player.achievementHelper.onBeforeComboPowerDeactivated(this);
		player.activatedComboPowers.removeValue(this, true);
		activeComboEffect = false;
		player.state.activePowerNotification.onComboDeactivated(this);
		if (canBeFreed(player)) {
			free();
		}
	}

	/**
	 * Counters can go below zero; the caller decides when a power has expired.
	 */
	public void update(float deltaTime, Player player) {
		if (activeEffect && duration > 0) {
			timeLeft -= deltaTime;
		}
		if (activeComboEffect && comboDuration > 0) {
			comboTimeLeft -= deltaTime;
		}
	}

	/**
	 * Uses identity comparison (the true argument), so another instance with the same id does not
	 * keep this one alive.
	 */
	private boolean canBeFreed(Player player) {
		return !player.activatedComboPowers.contains(this, true) && !player.powers.contains(this, true)
			&& !player.comboProgressPowers.contains(this, true);
	}

	/**
	 * The cast relies on power matching the concrete class; an unknown id releases nothing.
	 */
	private void free() {
		switch (power) {
		case POWER_SCORE_UP:
			ScoreUpPower.POOL.free((ScoreUpPower) this);
			break;
		case POWER_MULTIPLIER_UP:
			MultiplierUpPower.POOL.free((MultiplierUpPower) this);
			break;
		case POWER_LIFE_UP:
			LifeUpPower.POOL.free((LifeUpPower) this);
			break;
		case POWER_DAMAGE:
			DamagePower.POOL.free((DamagePower) this);
			break;
		case POWER_SPEED_DOWN:
			SpeedDownPower.POOL.free((SpeedDownPower) this);
			break;
		case POWER_BALL_SPLIT:
			BallSplitPower.POOL.free((BallSplitPower) this);
			break;
		case POWER_GHOST_BALL:
			GhostBallPower.POOL.free((GhostBallPower) this);
			break;
		case POWER_BUMPER_ENLARGE:
			BumperEnlargePower.POOL.free((BumperEnlargePower) this);
			break;
		case POWER_BUMPER_SHRINK:
			BumperShrinkPower.POOL.free((BumperShrinkPower) this);
			break;
		case POWER_BUMPER_STRENGHTENED:
			BumperStrenghtenedPower.POOL.free((BumperStrenghtenedPower) this);
			break;
		case POWER_BUMPER_MAGNETISM:
			BumperMagnetismPower.POOL.free((BumperMagnetismPower) this);
			break;
		case POWER_SCORE_DOWN:
			ScoreDownPower.POOL.free((ScoreDownPower) this);
			break;
		case POWER_MULTIPLIER_DOWN:
			MultiplierDownPower.POOL.free((MultiplierDownPower) this);
			break;
		case POWER_GRAVITY_BALL:
			GravityBallPower.POOL.free((GravityBallPower) this);
			break;
		case POWER_SPEED_UP:
			SpeedUpPower.POOL.free((SpeedUpPower) this);
			break;
		case POWER_UNPREDICTABLE_BALL:
			UnpredictableBallPower.POOL.free((UnpredictableBallPower) this);
			break;
		case POWER_ICE_BALL:
			IceBallPower.POOL.free((IceBallPower) this);
			break;
		case POWER_REVERT:
			RevertPower.POOL.free((RevertPower) this);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns null for ids outside the listed cases.
	 */
	public static APower getPower(int power) {
		APower result = null;
		switch (power) {
		case POWER_SCORE_UP:
			result = ScoreUpPower.POOL.obtain();
			break;
		case POWER_MULTIPLIER_UP:
			result = MultiplierUpPower.POOL.obtain();
			break;
		case POWER_LIFE_UP:
			result = LifeUpPower.POOL.obtain();
			break;

		case POWER_DAMAGE:
			result = DamagePower.POOL.obtain();
			break;

		case POWER_SPEED_DOWN:
			result = SpeedDownPower.POOL.obtain();
			break;
		case POWER_BALL_SPLIT:
			result = BallSplitPower.POOL.obtain();
			break;
		case POWER_GHOST_BALL:
			result = GhostBallPower.POOL.obtain();
			break;
		case POWER_BUMPER_ENLARGE:
			result = BumperEnlargePower.POOL.obtain();
			break;
		case POWER_BUMPER_SHRINK:
			result = BumperShrinkPower.POOL.obtain();
			break;

		case POWER_BUMPER_STRENGHTENED:
			result = BumperStrenghtenedPower.POOL.obtain();
			break;
		case POWER_BUMPER_MAGNETISM:
			result = BumperMagnetismPower.POOL.obtain();
			break;

		case POWER_SCORE_DOWN:
			result = ScoreDownPower.POOL.obtain();
			break;
		case POWER_MULTIPLIER_DOWN:
			result = MultiplierDownPower.POOL.obtain();
			break;
		case POWER_GRAVITY_BALL:
			result = GravityBallPower.POOL.obtain();
			break;
		case POWER_SPEED_UP:
			result = SpeedUpPower.POOL.obtain();
			break;
		case POWER_UNPREDICTABLE_BALL:
			result = UnpredictableBallPower.POOL.obtain();
			break;

		case POWER_ICE_BALL:
			result = IceBallPower.POOL.obtain();
			break;
		case POWER_REVERT:
			result = RevertPower.POOL.obtain();
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * MathUtils.random(20) yields 0 to 20 inclusive, 21 values; 17 to 20 all become POWER_REVERT,
	 * so revert has a 4/21 chance and every other power 1/21.
	 */
	public static APower getRandomPower(Player player) {
		//gli indici oltre l'ultimo potere aumentano la probabilita' del revert
		int index = MathUtils.random(POSSIBLE_POWERS_COUNT - 1 + ADDITIONAL_REVERT_WEIGHT);
		if (index >= POWER_REVERT) {
			index = POWER_REVERT;
		}
		return getPower(index);
	}
}
