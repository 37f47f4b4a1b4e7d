package com.telravel.ephemeral.game.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.AchievementHelper;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.audio.PlayerAudio;
import com.telravel.ephemeral.game.event.AsteroidEvent;
import com.telravel.ephemeral.game.power.APower;
import com.telravel.ephemeral.shader.effect.StretchEffect;

/**
 * The player's running state: score, multiplier, lives, level, in-row count, active powers and
 * combo progress. It also owns the dock and forwards every change to the mode, the panel, audio
 * and achievements.
 */
public class Player extends AEntity
{
	private static final float BRICK_DESTRUCTION_CHANCE_COMBO_ACTIVATED_2 = 0.1f;
	private static final float BRICK_DESTRUCTION_CHANCE_COMBO_ACTIVATED_3 = 0.25f;
	public static final int LIFE_CHANGE_BALL_LOST = -10;
	public static final int LIFE_CHANGE_COMBO_ACTIVATED_1 = 1;
	public static final int LIFE_CHANGE_COMBO_ACTIVATED_2 = 5;
	public static final int LIFE_CHANGE_COMBO_ACTIVATED_3 = 10;
	public static final int LIFE_CHANGE_HIT_BY_ASTEROID = -5;
	public static final int LIFE_CHANGE_HIT_BY_BRICK = -2;
	public static final int LIFE_CHANGE_HIT_BY_KILLING_PROJECTILE = -5;
	private static final int MAX_LIFES = 10;
	private static final int MIN_LIFES = 0;
	public static final int MULTIPLIER_CHANGE_ASTEROID_DESTROYED = 0;
	public static final int MULTIPLIER_CHANGE_COMBO_ACTIVATED_1 = 1;
	public static final int MULTIPLIER_CHANGE_COMBO_ACTIVATED_2 = 5;
	public static final int MULTIPLIER_CHANGE_COMBO_ACTIVATED_3 = 10;
	public static final int MULTIPLIER_CHANGE_CONSTRUCT_DESTROYED = 1;
	public static final int MULTIPLIER_CHANGE_POWER_CONSUMED = 1;
	public static final int MULTIPLIER_CHANGE_SPECIAL_BRICK_DESTROYED = 0;
	private static final int POWER_CONSUMED_POINTS = 10;
	
	/** The state game. */
	public final GameState state;
	
	private boolean multiplierDeactivated, minimalScoreIncreaseOn;
	public final PlayerAudio audio;
	
	/** The permanent modifiers the player has active for its non-extension balls. */
	private Array<Integer> ballModifiers;
	/** The current score of the player. */
	private long score;
	/** The current multiplier of the player. */
	private int multiplier;
	public int maxMultiplier;
	/** The number of bricks he has destroyed. */
	public int bricksDestroyed;
	/** The lifes, in the range between {@link #MIN_LIFES} and {@link #MAX_LIFES}. */
	private int lifes;
	/** The level. */
	private int level;
	/** The time the player has been playing, in seconds. */
	public float time;
	/** The time since the player took damage, in seconds. */
	public float timeWithoutTakingDamage;
	public float maxTimeWithoutTakingDamage;
	public float lastBrickDamagedTime;
	
	/**
	 * Set while a ball is in flight. When the ball comes back, onBallRebound resets the multiplier
	 * only if this is set and no multiplier change happened since the last rebound.
	 */
	public boolean topBandHitInRebound;
	public boolean resetMultiplierInRebound;
	
	/** The current in-row count of the player. */
	private int inRow;
	/** The multiplier gained from the in-row count. */
	public int multiplierFromInRow;
	/** The ball speed factor set by the speed powers. */
	public float ballPowerSpeedModifier;
	private boolean isSteeringGravity;
	
	/** All the regular powers the player currently has active. */
	public Array<APower> powers,
	/** The powers collected towards the next combo. */
	comboProgressPowers,
	/** The powers that were used to create a combo, but have been yet not reset, which means
	 * that their effect are still applied. */
	activatedComboPowers;
	
	/** The data structure to store all the player's info for the achievements. */
	public AchievementHelper achievementHelper;
	
	/** The dock of the player, created by the constructor. */
	public Dock dock;
	
	/**
	 * Counters and lists are all initialized before the dock is created.
	 */
	public Player(final GameState state)
	{
		super(state.entities);
		this.state = state;
		
		this.multiplierDeactivated = false;
		this.minimalScoreIncreaseOn = false;
		this.audio = new PlayerAudio();
		this.audio.set(this);
		
		ballModifiers = new Array<>();
		score = 0;
		multiplier = 1;
		maxMultiplier = 0;
		bricksDestroyed = 0;
		lifes = MAX_LIFES;
		level = 1;
		time = 0;
		timeWithoutTakingDamage = 0;
		lastBrickDamagedTime = 0;
		inRow = 0;
		multiplierFromInRow = 0;
		ballPowerSpeedModifier = 1;
		isSteeringGravity = false;
		
		powers = new Array<APower>();
		comboProgressPowers = new Array<>();
		activatedComboPowers = new Array<>();
		
		initializeDock();
		
		achievementHelper = new AchievementHelper(state.screen.game.gameServices, this);
	}
	
	/* ========== */
	/* MANAGEMENT */
	/* ========== */
	
	/** This should be called whenever the player rebounds a ball. */
	public void onBallRebound()
	{
		// Any call to changeMultiplier clears resetMultiplierInRebound, so a gain during the
		// flight saves the multiplier from this reset.
		if (topBandHitInRebound && resetMultiplierInRebound)
			setMultiplier(1);
		
		topBandHitInRebound = false;
		resetMultiplierInRebound = true;
	}
	
	public boolean isMinimalScoreIncreaseOn()
	{
		return minimalScoreIncreaseOn;
	}
	
	public void setMinimalScoreIncrease(final boolean on)
	{
		minimalScoreIncreaseOn = on;
	}
	
	public boolean isMultiplierDeactivated()
	{
		return multiplierDeactivated;
	}
	
	public void setMultiplierDeactivated(final boolean deactivated)
	{
		multiplierDeactivated = deactivated;
	}
	
	public boolean isTimeActive()
	{
		// Play time stops while the game is inactive and while any ball is glued to the bumper.
		return state.isGameActive() && dock.bumper.gluedBalls.size == 0;
	}
	
	/* ================ */
	/* POWERS MANAGMENT */
	/* ================ */
	
	public void deactivateOppositePowersToCombo(final APower power)
	{
		// = REGULAR POWERS =
		for (int i = 0; i < powers.size; i++)
		{
			final APower cp = powers.get(i);
			
			for (int j = 0; j < power.regularsDeactivatedByThisCombo.length; j++)
			{
				final int op = power.regularsDeactivatedByThisCombo[j];
				if (cp.power == op)
				{
					// We remove the old power.
					if (cp.activeEffect)
						cp.removePower(this);
					
					// For this i we've deleted a power,
					// so the next one now takes this place:
					// we need to recheck this is same i.
					i--;
				}
			}
		}
		
		// = COMBO POWERS =
		// Progresses
		for (int i = 0; i < comboProgressPowers.size; i++)
		{
			final APower cp = comboProgressPowers.get(i);
			
			for (int j = 0; j < power.combosDeactivatedByThisCombo.length; j++)
			{
				final int op = power.combosDeactivatedByThisCombo[j];
				if (cp.power == op)
				{
					// We remove the old power.
					comboProgressPowers.removeValue(cp, true);
					// removeValue has shifted the later entries down, so the same index is checked
					// again.
					i--;
				}
			}
		}
		
		// Activated
		for (int i = 0; i < activatedComboPowers.size; i++)
		{
			final APower cp = activatedComboPowers.get(i);
			
			for (int j = 0; j < power.combosDeactivatedByThisCombo.length; j++)
			{
				final int op = power.combosDeactivatedByThisCombo[j];
				if (cp.power == op)
				{
					// We remove the old power.
					if (cp.activeComboEffect)
						cp.deactivateComboPower(this);
					// Index i is revisited on the assumption that deactivateComboPower removed the
					// entry from activatedComboPowers.
					i--;
				}
			}
		}
	}
	
	public void deactivateOppositePowersToRegular(final APower power)
	{
		// = REGULAR POWERS =
		for (int i = 0; i < powers.size; i++)
		{
			final APower cp = powers.get(i);
			
			for (int j = 0; j < power.regularsDeactivatedByThisRegular.length; j++)
			{
				final int op = power.regularsDeactivatedByThisRegular[j];
				if (cp.power == op)
				{
					// We remove the old power.
					if (cp.activeEffect)
						cp.removePower(this);
					
					// For this i we've deleted a power,
					// so the next one now takes this place:
					// we need to recheck this is same i.
					i--;
				}
			}
		}
		
		// = COMBO POWERS =
		// Progresses
		for (int i = 0; i < comboProgressPowers.size; i++)
		{
			final APower cp = comboProgressPowers.get(i);
			
			for (int j = 0; j < power.combosDeactivatedByThisCombo.length; j++)
			{
				final int op = power.combosDeactivatedByThisCombo[j];
				if (cp.power == op)
				{
					// We remove the old power.
					comboProgressPowers.removeValue(cp, true);
					i--;
				}
			}
		}
		
		// Activated
		for (int i = 0; i < activatedComboPowers.size; i++)
		{
			final APower cp = activatedComboPowers.get(i);
			
			for (int j = 0; j < power.combosDeactivatedByThisRegular.length; j++)
			{
				final int op = power.combosDeactivatedByThisRegular[j];
				if (cp.power == op)
				{
					// We remove the old power.
					if (cp.activeComboEffect)
						cp.deactivateComboPower(this);
					i--;
				}
			}
		}
	}
	
	/**
	 * Order matters: achievements see the state before the power is applied, and the
	 * combo-activable check runs after it.
	 */
	public void consumePower(final APower power)
	{
		achievementHelper.onBeforePowerConsumed(power);
		
		power.applyPower(this);
		
		// Multiplier contribution.
		if (power.power != APower.POWER_MULTIPLIER_UP &&
			power.power != APower.POWER_MULTIPLIER_DOWN &&
			power.power != APower.POWER_DAMAGE)
		{
			// The multiplier powers and the damage power give no multiplier bonus.
			changeMultiplier(MULTIPLIER_CHANGE_POWER_CONSUMED);
		}
		
		// Score contribution.
		if (power.power != APower.POWER_SCORE_DOWN &&
			power.power != APower.POWER_SCORE_UP)
		{
			// The multiplier is applied twice, here and again inside changeScore. Example:
			// multiplier 3 gives 3 * 10 = 30, which is scored as 90 (unless the multiplier is
			// deactivated).
			changeScore(getMultiplier() * POWER_CONSUMED_POINTS, dock.physic.getPosition());
		}
		
		// Collecting exactly the third power signals the combo. Collecting more than three signals
		// "not activable", although activateCombo still accepts three or more.
		if (comboProgressPowers.size == 3)
			onComboActivable();
		else
			onComboNotActivable();
		
		achievementHelper.onAfterPowerConsumed(power);
	}
	
	private void onComboActivable()
	{
		audio.onCrystalActivable();
		state.panel.onComboActivable();
		state.gestureNotification.onComboActivable();
		dock.renderer.onComboActivable();
	}
	
	public void onComboNotActivable()
	{
		audio.onCrystalNotActivable();
		state.panel.onComboNotActivable();
		state.gestureNotification.onComboNotActivable();
		dock.renderer.onComboNotActivable();
	}
	
	public void activateCombo()
	{
		if (comboProgressPowers.size >= 3)
		{
			// The largest group of identical power ids in the progress. Example: [A, A, B] gives
			// 2, [A, A, A] gives 3, [A, B, C] gives 1.
			int maxCount = 0;
			
			// Getting the maximum count.
			for (int i = 0; i < comboProgressPowers.size; i++)
			{
				final APower newPower = comboProgressPowers.get(i);
				
				// Count.
				int curCount = 1;
				for (int j = i + 1; j < comboProgressPowers.size; j++)
					if (newPower.power == comboProgressPowers.get(j).power)
						curCount++;
				
				// Comparing with the maximum.
				maxCount = Math.max(maxCount, curCount);
				
				// Activating the new combo power.
				newPower.activateComboPower(this);
			}
			
			// Cleaing progress.
			resetComboProgress();
			
			// Creating the combo.
			if (maxCount == 3)
			{
				// Activation bonus.
				changeLifes(LIFE_CHANGE_COMBO_ACTIVATED_3, true);
				changeMultiplier(MULTIPLIER_CHANGE_COMBO_ACTIVATED_3);
				
				// Self-destruction.
				for (final Brick brick : state.bricks)
					if (MathUtils.randomBoolean(BRICK_DESTRUCTION_CHANCE_COMBO_ACTIVATED_3))
						brick.physic.startAutodestruction(this);
				
				// Dock effect.
				dock.onCombo3x();
				// Achievement.
				achievementHelper.on3xComboActivated();
			}
			else
			if (maxCount == 2)
			{
				// Activation bonus.
				changeLifes(LIFE_CHANGE_COMBO_ACTIVATED_2, true);
				changeMultiplier(MULTIPLIER_CHANGE_COMBO_ACTIVATED_2);
				
				// Self-destruction.
				for (final Brick brick : state.bricks)
					if (MathUtils.randomBoolean(BRICK_DESTRUCTION_CHANCE_COMBO_ACTIVATED_2))
						brick.physic.startAutodestruction(this);
				
				// Dock effect.
				dock.onCombo2x();
			}
			else
			{
				// Activation bonus.
				changeLifes(LIFE_CHANGE_COMBO_ACTIVATED_1, true);
				changeMultiplier(MULTIPLIER_CHANGE_COMBO_ACTIVATED_1);
			}
			
			// Panel notification.
			state.panel.onComboActivation();
			
			// Crystals look: here we can expect that the combo is not anymore activable.
			onComboNotActivable();
			
			// Taken from the pool and handed to the lights environment.
			final StretchEffect stretch = StretchEffect.POOL.obtain();
			stretch.set(dock.renderer.position);
			state.screen.lightsEnvironment.add(stretch);
			
			// On combo activated mechanic.
			state.screen.lightsEnvironment.getStateEffect().onComboActivated();
			
			// Play the audio.
			dock.audio.onComboActivated();
			
			achievementHelper.onAfterComboActivated();
		}
	}
	
	/**
	 * The loop ends only if deactivateComboPower removes the power from activatedComboPowers.
	 */
	public void deactivateCombo()
	{
		while (activatedComboPowers.size > 0)
		{
			final APower power = activatedComboPowers.first();
			power.deactivateComboPower(this);
		}
		
		state.panel.onComboDeactivation();
	}
	
	public void resetComboProgress()
	{
		comboProgressPowers.clear();
		state.panel.onComboProgressReset();
		onComboNotActivable();
	}
	
	public void setLifes(final int lifes)
	{
		final int change = lifes - this.lifes;
		changeLifes(change, true);
	}
	
	/**
	 * Lives stay within MIN_LIFES..MAX_LIFES. Example: 8 lives plus 5 is clipped to +2; 3 lives
	 * minus 10 is clipped to -3. With canKill false the result is raised to at least 1, so 3 minus
	 * 10 ends at 1.
	 */
	public void changeLifes(int change, final boolean canKill)
	{
		if (change < 0)
		{
			// Any negative request triggers the penalties, even one that clamping later reduces to
			// zero.
			timeWithoutTakingDamage = 0;
			// Camera.
			state.screen.camera.shake();
			// Scenery destruction.
			deactivateCombo();
			resetPowers();
			resetComboProgress();
			state.grid.destroyProtectionBand();
			// Multiplier reset.
			inRow = 0;
			setMultiplier(1);
			multiplierFromInRow = 0;
			// Dock effect.
			state.screen.input.vibrate();
			// Paralyze deactivation.
			if (dock.isParalyzed())
				dock.toggleParalyze();
		}
		
		// If we add too life.
		if (lifes + change > MAX_LIFES)
		{
			final int exceeding = (lifes + change) - MAX_LIFES;
			change -= exceeding;
		}
		
		// If we subtract too much lifes.
		if (lifes + change < MIN_LIFES)
		{
			final int exceeding = MIN_LIFES - (lifes + change);
			change += exceeding;
		}
		
		// If we reach the 0 life but we cannot die.
		if (!canKill && lifes + change < 1)
			change += 1; // Add one life to set the player at least at 1 life.
		
		if (change != 0)
		{
			lifes += change;
			// Red scanner light when lifes are lost.
			if (change < 0)
				state.screen.lightsEnvironment.getScannerEffect().activateRedScanner(this);
			
			dock.onLifeChange(change);
			
			// Game over.
			if (lifes == 0)
			{
				dock.destroy();
				state.destroyAllPowers(this);
				state.destroyAllBalls();
				state.mode.onGameOver(this);
			}
			
			state.mode.onLifesChange(this, change);
			
			//= Panel =
			state.panel.onLifesChange(change);
			
			// AchievementHelper.
			achievementHelper.onLifeChange(change);
		}
	}
	
	public int getLifes()
	{ return lifes; }
	
	public void setLevel(final int level)
	{
		final int change = level - this.level;
		changeLevel(change);
	}
	
	public void changeLevel(final int change)
	{
		// Variation.
		this.level += change;
		
		state.mode.onLevelChange(this, change);
		
		//= Panel =
		state.panel.onLevelChange(change);
		
		// AchievementHelper.
		achievementHelper.onLevelChange(change);
	}
	
	public int getLevel()
	{ return level; }
	
	public void setInRow(final int inRow)
	{
		final int change = inRow - this.inRow;
		changeInRow(change);
	}
	
	public void changeInRow(final int change)
	{
		// The in-row count has no bounds.
		this.inRow += change;
		
		state.mode.onInRowChange(this, change);
		
		// AchievementHelper.
		achievementHelper.onInRowChange(change);
		
		// If just increased.
		if (change > 0)
			audio.onInRowIncreased();
	}
	
	public int getInRow()
	{ return inRow; }
	
	public void setScore(final long score, final Vector2 position)
	{
		final long change = score - this.score;
		changeScore(change, position);
	}
	
	public void changeScore(final long change, final Vector2 position)
	{
		changeScore(change, position, true);
	}
	
	public void changeScore(long change, final Vector2 position, final boolean includeMultiplier)
	{
		// MathUtils.round takes a float, so the product is rounded through float precision.
		if(includeMultiplier && !multiplierDeactivated)
			change = MathUtils.round(multiplier * change);
		
		// With minimal score increase on, any increase counts as 1.
		if (minimalScoreIncreaseOn && change > 0)
			change = 1;
		
		// Clamping changes only the stored score. Listeners still get the full change: with score
		// 5 and change -20 the score becomes 0, but -20 is reported.
		this.score += change;
		
		// The score never goes below zero.
		if (this.score < 0)
			this.score = 0;
		
		if (change != 0)
		{
			// Score audio: we play a different sound if the score goes up or down.
			if (change > 0)
				audio.onScoreUp();
			else
				audio.onScoreDown();
			
			// Graphics effect.
			state.scoreNotificationEmitter.emitNotification(position, change);
			
			// Mode management of score.
			state.mode.onScoreChange(this, change);
			
			// Panel.
			state.panel.onScoreChange(change);
			
			// AchievementHelper.
			achievementHelper.onScoreChange(change);
		}
	}
	
	public void setMultiplier(final int multiplier)
	{
		final int change = multiplier - this.multiplier;
		changeMultiplier(change);
	}
	
	public void changeMultiplier(final int change)
	{
		// Audio follows the sign of the requested change. Clamping to 1 happens afterwards, so
		// listeners may get a larger decrease than actually took place.
		if (change != 0)
		{
			// Any change, including a reset to 1, spares the multiplier from the next rebound
			// reset.
			resetMultiplierInRebound = false;
			
			multiplier += change;
			
			if (change > 0) //- Account different sounds if the multiplier increases or decreases.
				audio.onMultiplierIncreased();
			else
			if (change < 0)
				audio.onMultiplierDecreased();
			
			// The multiplier is never lower than 1.
			if (multiplier < 1)
				multiplier = 1;
			
			state.mode.onMultiplierChange(this, change);
			
			//- Panel.
			state.panel.onMultiplierChange(change);
			
			// Milestones fire only on increases that land exactly on 20, 40, ... 140.
			if (multiplier % 20 == 0 && 
				multiplier >= 20 && multiplier <= 140
				&& change > 0)
			{
				state.milestoneNotifications.onMilestoneReached(multiplier);
			}
			
			// Special condition to gain life: crossing a multiple of ten.
			if (change > 0 && (getMultiplier() - change) % 10 > getMultiplier() % 10)
			{
				state.screen.lightsEnvironment.getScannerEffect().activateBlueScanner(this);
				changeLifes(1, true);
			}
			
			// Achievement.
			maxMultiplier = Math.max(maxMultiplier, getMultiplier());
			achievementHelper.onMultiplierChange(change);
		}
	}
	
	public int getMultiplier()
	{
		// The setter already keeps the field at or above 1; this only guards reads.
		int multiplier = this.multiplier;
		if (multiplier < 1) multiplier = 1;
		return multiplier;
	}
	
	/** Gets the current score of the player. */
	public long getScore()
	{ return score; }

	/* ======= */
	/* ENTITIES */
	/* ======= */
	
	private void initializeDock()
	{
		dock = new Dock(state, this);
		dock.start();
	}

	public void resetBall(final Ball ball)
	{
		// Giving the ball to the bumper.
		dock.bumper.glueBall(ball);
	}
	
	/**
	 * Notifies the mode every frame in which none of this player's balls is waiting unlaunched,
	 * including frames where the player has no balls at all.
	 */
	private void checkWithoutHit()
	{
		boolean checkWithoutHit = true;
		
		for (final Ball ball : state.balls)
		{
			if (ball.owner.equals(this))
			{
				if (!ball.isLaunched)
				{
					checkWithoutHit = false;
					break;
				}
			}
		}
		
		if (checkWithoutHit)
			state.mode.onPlayerWithoutHit(this);
	}

	@Override
	public void start()
	{
		super.start();
		audio.start();
	}
	
	@Override
	public void stop()
	{
		super.stop();
		audio.stop();
	}
	
	/* ====== */
	/* UPDATE */
	/* ====== */
	
	@Override
	public void update(float delta)
	{
		// Time.
		if (isTimeActive())
		{
			time += delta;
			timeWithoutTakingDamage += delta;
			maxTimeWithoutTakingDamage = Math.max(maxTimeWithoutTakingDamage, timeWithoutTakingDamage);
		}
		
		// Check without hit.
		checkWithoutHit();
		
		// The regular powers update.
		for (int i = 0; i < powers.size; i++)
		{
			// Index i is revisited on the assumption that removePower removed the power from
			// powers.
			final APower power = powers.get(i);
			power.update(delta, this);
			if (power.timeLeft <= 0)
			{
				power.removePower(this);
				i--;
			}
		}
		
		// The combo powers update.
		for (int i = 0; i < activatedComboPowers.size; i++)
		{
			final APower power = activatedComboPowers.get(i);
			power.update(delta, this);
			if (power.comboTimeLeft <= 0)
			{
				power.deactivateComboPower(this);
				i--;
			}
		}
		
		// Achievement.
		achievementHelper.update(delta);
		
		// Update.
		AsteroidEvent.updateTrigger(delta, this);
		
		// The base update runs last, after powers and events have changed this frame's state.
		super.update(delta);
	}

	/* ============== */
	/* BALL MODIFIERS */
	/* ============== */
	
	/**
	 * Adds a given {@link Ball} modifier to the {@link Player}'s {@link Ball}s.
	 * If this {@link Player} already has this modifier, it will not be added once again.
	 * @param modifier the modifier
	 */
	public void addBallModifier(final int modifier)
	{
		// The modifier is stored once, but it is passed to every matching ball on each call.
		if (!ballModifiers.contains(modifier, false))
			ballModifiers.add(modifier);
		
		// The modifier is applied only to the player's non-extension balls.
		for (final Ball ball : state.balls)
			if (ball.owner.equals(this) && !ball.isExtensionBall)
				ball.addModifier(modifier);
	}
	
	public boolean hasModifier(final int modifier)
	{
		return ballModifiers.contains(modifier, false);
	}
	
	public void removeBallModifier(final int modifier)
	{
		ballModifiers.removeValue(modifier, false);
		
		// Continuous powers.
		for (final Ball ball : state.balls)
			if (ball.owner.equals(this) && !ball.isExtensionBall)
				ball.removeModifier(modifier);
	}
	
	public void setBallPowerSpeedModifier(final float modifier)
	{
		ballPowerSpeedModifier = modifier;
		
		// Speed up and speed down modifiers exclude each other; a factor of exactly 1 removes both.
		if (modifier > 1f)
		{
			addBallModifier(Ball.MODIFIER_SPEED_UP);
			removeBallModifier(Ball.MODIFIER_SPEED_DOWN);
		}
		else
		if (modifier < 1f)
		{
			addBallModifier(Ball.MODIFIER_SPEED_DOWN);
			removeBallModifier(Ball.MODIFIER_SPEED_UP);
		}
		else
		{
			removeBallModifier(Ball.MODIFIER_SPEED_UP);
			removeBallModifier(Ball.MODIFIER_SPEED_DOWN);
		}
	}
	
	public Ball getFirstBall()
	{
		for (final Ball ball : state.balls)
			if (!ball.isExtensionBall && ball.owner.equals(this))
				return ball;
		
		// Returns null when the player has no non-extension ball.
		return null;
	}
	
	public float getRegularBallSpeed()
	{
		final float multiplierSpeed, actualBallSpeed;
		
		// Uses the raw multiplier field. Example: multiplier 15 at level 3 gives 15 + 3 = 18, then
		// 30 + 18 / 14 ≈ 31.29 before the power factor. Multiplier 1 at level 1 gives ≈ 30.07.
		multiplierSpeed = multiplier + ((level - 1) * 1.5f);
		actualBallSpeed = 30 + multiplierSpeed / 14;
		
		return actualBallSpeed * ballPowerSpeedModifier;
	}
	
	public void resetPowers()
	{
		// The loop ends only if removePower removes the power from powers.
		while (powers.size > 0)
		{
			final APower power = powers.first();
			
			power.removePower(this);
		}
	}
	
	public APower getPower(final int power)
	{
		for (final APower p : powers)
			if (p.power == power)
				return p;
		
		return null;
	}
	
	public APower getComboPower(final int power)
	{
		for (final APower p : activatedComboPowers)
			if (p.power == power)
				return p;
		
		return null;
	}
	
	/**
	 * Resets the mode of the dock's bumper.
	 */
	public void resetDock()
	{
		dock.bumper.setMode(Bumper.MODE_REGULAR);
	}
	
	public void setSteeringGravity(final boolean on)
	{
		// Switching off restores the world gravity; switching on leaves gravity unchanged until
		// setGravity is called.
		if (!on)
		{
			state.physic.resetGravity();
		}
		
		isSteeringGravity = on;
	}
	
	public boolean isSteeringGravity()
	{
		return isSteeringGravity;
	}
	
	public void setGravity(final float x, final float y)
	{
		state.physic.setGravity(x, y);
	}
}
