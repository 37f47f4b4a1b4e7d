/*
 * Turns gameplay events for one player into achievement calls on IGameServices. Game code calls
 * the on* hooks. Goals met in a single moment unlock at once. Counted goals build up in counters
 * that update flushes every five seconds through checkIncrementals, and the accumulated score is
 * sent only when finalize runs. Several hooks share state: the rebound flags link ball, grid band
 * and bumper hits; the projectile fields link firing, hits and destruction; and the power flags
 * track unbroken runs of consumed powers. Level, multiplier and in-row tiers are read from the
 * player's current values on each call.
 */
package com.telravel.ephemeral;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.game.brick.role.BrickEnhancerRole;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.Bumper;
import com.telravel.ephemeral.game.entity.DockProtectionShield;
import com.telravel.ephemeral.game.entity.Player;
import com.telravel.ephemeral.game.entity.Projectile;
import com.telravel.ephemeral.game.entity.ProtectionBand;
import com.telravel.ephemeral.game.power.APower;

public class AchievementHelper {

	/**
	 * Swarm unlocks when the ball's shared list holds exactly this many balls at a brick hit, not
	 * more.
	 */
	private static final int BALLS_NUM_FOR_SWARM = 12;

	private static final int BRICKS_NUM_FOR_CUT_THE_BRANCH = 10;

	/**
	 * Seconds between flushes of the frequent counters, which keeps incrementAchievement to at
	 * most one call per achievement per window.
	 */
	private static final float INCREMENTAL_ACHIEVEMENTS_DELAY = 5f;

	/**
	 * Live projectile count that arms Dancing with Bullets. It is also the number of later
	 * projectile destructions needed with no hit in between.
	 */
	private static final int PROJECTILES_NUM_FOR_DANCING_WITH_BULLETS = 5;

	/**
	 * Rebounds in a row where the ball touched the horizontal grid band but no brick. Only
	 * onBallHitBrick resets it.
	 */
	private int numReboundsWithoutBrickHit = 0;
	
	private IGameServices gameService;

	private Player player;

	/**
	 * Countdown armed by onProjectileFired. It only matters while reachedBigNumOfProjectilesAtOnce
	 * is true.
	 */
	private int numOfProjectilesLeftToDodge = 0;
	
	/**
	 * Both rebound flags cover one rebound, from one bumper hit to the next, and onBumperHitBall
	 * clears them.
	 */
	private boolean ballHitBrickInRebound = false;
	
	private boolean ballHitHorizontalGridInRebound = false;

	private boolean reachedBigNumOfProjectilesAtOnce = false;
	
	/**
	 * Set by onAfterComboActivated and cleared when the bumper shrink combo deactivates. While it
	 * is set, construct kills count for Against the Odds.
	 */
	private boolean isBumperShrinkComboActive = false;
	
	// progress flags for "Can it get any worse"
	private boolean scoreDownForCIGAW = false;

	private boolean multiplierDownForCIGAW = false;

	private boolean damageForCIGAW = false;

	// progress flags for "It's a wonderful life"
	private boolean scoreUpIAWL = false;

	private boolean multiplierUpIAWL = false;

	/**
	 * Set after any power is consumed and never cleared, so Like a Virgin is out of reach for the
	 * rest of this helper's life.
	 */
	private boolean crystalUsed = false;
	
	private boolean lifeUpIAWL = false;

	/**
	 * Seconds since the frequent counters were last flushed.
	 */
	private float lastIncrementalAchievementAgo = 0;

	private int incrementalAsteroidsDestroyed = 0;

	private int incrementalBricksFreezed = 0;
	
	private int incrementalLifeUpConsumed = 0;

	private int incrementalDrunkenFistedMotors = 0;
	
	private int incrementalCantTouchThis = 0;
	
	private float incrementalFastAndFurious = 0;

	private int incrementalGotYourBack = 0;
	
	private int incrementalAgainstTheOdds = 0;
	
	private int incrementalYouShallNotPass = 0;

	private int incrementalGodMode = 0;
	
	/**
	 * Signed running total of score changes, sent only by handleRareIncrementals.
	 */
	public long incrementalScore = 0;
	
	/**
	 * True from the moment lives reach exactly one until any life is lost. Close One needs it
	 * still true at ten lives.
	 */
	private boolean hpOnlyIncreasedAfterBeingDownToLast = false;

	public AchievementHelper(IGameServices gameService, Player player) {
		
		this.gameService = gameService;
		
		this.player = player;
		
	}

	public void onBrickFrozen() {
		
		incrementalBricksFreezed++;
		
	}

	public void onAsteroidDestroyed(Player destroyedBy) {
		
		if (destroyedBy != null && player != null && destroyedBy.equals(player)) {
		
			incrementalAsteroidsDestroyed++;
	
		}
	}
	
	public void onScoreChange(long change) {
		
		incrementalScore += change;
		
	}
	
	/**
	 * Unlocks only the highest tier reached, read from the player. A multiplier of 160 unlocks
	 * X150 but not X100 or X50, and that tier is sent again on every call while it holds.
	 */
	public void onMultiplierChange(int change) {
		
		int multiplier = player.getMultiplier();
		
		if (multiplier >= 200) {
			
			gameService.unlockAchievement(IGameServices.ACHIEVEMENT_X200);
			
		} else 	if (multiplier >= 150) {
			
			gameService.unlockAchievement(IGameServices.ACHIEVEMENT_X150);
			
		} else 	if (multiplier >= 100) {
			
			gameService.unlockAchievement(IGameServices.ACHIEVEMENT_X100);
			
		} else if (multiplier >= 50) {
			
			gameService.unlockAchievement(IGameServices.ACHIEVEMENT_X50);
			
		}
	}
	
	/**
	 * Same tier ladder as onMultiplierChange, using the player's current in-row count.
	 */
	public void onInRowChange(int change) {
		
		int inRow = player.getInRow();
		
		if (inRow >= 200) {
			
			gameService.unlockAchievement(IGameServices.ACHIEVEMENT_200_IN_ONE_GO);
			
		} else 	if (inRow >= 150) {
			
			gameService.unlockAchievement(IGameServices.ACHIEVEMENT_150_IN_ONE_GO);
			
		} else 	if (inRow >= 100) {
			
			gameService.unlockAchievement(IGameServices.ACHIEVEMENT_100_IN_ONE_GO);
			
		} else if (inRow >= 50) {
			
			gameService.unlockAchievement(IGameServices.ACHIEVEMENT_50_IN_ONE_GO);
			
		}
	}

	/**
	 * A loss clears the flag before the lives check, so a drop from 2 to 1 still sets it. Example:
	 * going down to 1 and then gaining back up to 10 unlocks Close One. A loss at 5 clears the
	 * flag, and it comes back only at 1 again.
	 */
	public void onLifeChange(int change) {

		if (change < 0) {
		
			hpOnlyIncreasedAfterBeingDownToLast = false;
			
		}
		
		if (player.getLifes() == 1) {
		
			hpOnlyIncreasedAfterBeingDownToLast = true;
			
		}
		
		if (player.getLifes() == 10 && hpOnlyIncreasedAfterBeingDownToLast) {
		
			gameService.unlockAchievement(IGameServices.ACHIEVEMENT_CLOSE_ONE);
			
		}
	}
	
	public void onLevelChange(int change) {

		// This test uses strictly above 50, while the 50th level tier below uses at least 50. No
		// power may have been consumed yet.
		if (!crystalUsed && player.getLevel() > 50) {
			
			gameService.unlockAchievement(IGameServices.ACHIEVEMENT_LIKE_A_VIRGIN);
			
		}
		
		int level = player.getLevel();
		
		if (level >= 200) {
			
			gameService.unlockAchievement(IGameServices.ACHIEVEMENT_200TH_LEVEL);
			
		} else 	if (level >= 150) {
			
			gameService.unlockAchievement(IGameServices.ACHIEVEMENT_150TH_LEVEL);
			
		} else 	if (level >= 100) {
			
			gameService.unlockAchievement(IGameServices.ACHIEVEMENT_100TH_LEVEL);
			
		} else if (level >= 50) {
			
			gameService.unlockAchievement(IGameServices.ACHIEVEMENT_50TH_LEVEL);
			
		}
	}

	public void onBallHitBrick(Ball ball, Brick brick) {
		
		// Marks a brick contact for the current rebound, which stops onBumperHitBall from counting
		// that rebound.
		ballHitBrickInRebound = true;
		
		// Drunken Fist counts drive bricks destroyed by a ball that carries the unpredictable
		// combo modifier.
		if (brick.isDestroyed && brick.type == Brick.TYPE_DRIVE) {
		
			if (ball.hasModifier(Ball.MODIFIER_UNPREDICTABLE_COMBO)) {
				
				incrementalDrunkenFistedMotors++;
				
			}
		}
			
		// Exact equality: a hit with 12 balls unlocks, but a hit with 13 does not.
		if (ball.state.balls.size == BALLS_NUM_FOR_SWARM) {
			
			gameService.unlockAchievement(IGameServices.ACHIEVEMENT_SWARM);
			
		}
		
		// Any brick contact ends the run of empty rebounds for Seriously.
		numReboundsWithoutBrickHit = 0;
		
		if (brick.isDestroyed) {
		
			// A destroyed brick that is detached from the construct and still has a non-zero
			// gravity scale counts for You Shall Not Pass.
			if (!brick.physic.isConnectedToConstruct && brick.physic.gravityScale != 0) {
			
				incrementalYouShallNotPass++;
				
			}
			
		}

	}
	
	public void onBrickHitProtectionShield(DockProtectionShield shield, Brick brick) {
		
		incrementalCantTouchThis++;
		
	}
	
	public void onBumperHitBall(Bumper bumper, Ball ball) {
		
		// A rebound counts only when, since the previous bumper hit, the grid band was touched and
		// no brick was.
		if (!ballHitBrickInRebound && ballHitHorizontalGridInRebound) {
			
			numReboundsWithoutBrickHit++;
			
		}
		
		// This runs on every bumper hit, so the unlock is sent again on each hit while the count
		// stays at five. A sixth empty rebound moves the count past five.
		if (numReboundsWithoutBrickHit == 5) {
		
			gameService.unlockAchievement(IGameServices.ACHIEVEMENT_SERIOUSLY);		
		
		}

		// Starts a fresh rebound window for the next bumper hit.
		ballHitBrickInRebound = false;
		
		ballHitHorizontalGridInRebound = false;
		
	}
	
	public void onBallHitHorizontalGridBand(Ball ball) {
	
		ballHitHorizontalGridInRebound = true;
		
	}
	
	public void onBallHitProtectionBand(ProtectionBand band, Ball ball) {
		
		incrementalGotYourBack++;
		
	}
	
	/**
	 * Runs before the consumption, so the power checks see the player's state just before this
	 * power is used.
	 */
	public void onBeforePowerConsumed(APower power) {
		
		switch (power.power) {

			case APower.POWER_LIFE_UP:
			
				incrementalLifeUpConsumed++;

				break;

			case APower.POWER_DAMAGE:
			
				if (player.getPower(APower.POWER_GHOST_BALL) != null
						&& player.getPower(APower.POWER_BUMPER_MAGNETISM) != null) {
				
					gameService.unlockAchievement(IGameServices.ACHIEVEMENT_FROM_HERO_TO_ZERO);
					
				}
				
				break;

			default:
			
				break;
				
		}
	}
	
	/**
	 * Both trios need their three powers consumed as an unbroken run. Any power outside a trio
	 * clears that trio's flags. Order and repeats inside the run don't matter. For example, score
	 * down, score down, damage, multiplier down unlocks, but score down, score up, multiplier down,
	 * damage does not, because score up clears the first trio.
	 */
	public void onAfterPowerConsumed(APower power) {

		switch (power.power) {
			
			case APower.POWER_BALL_SPLIT:

				// Full House needs exactly three non-extension balls after a split. Extension
				// balls are skipped, so three regular balls plus two extension balls still unlock,
				// but four regular balls do not.
				int ballCount = 0;
				
				for (int i = 0; i < player.state.balls.size; i++) {
				
					Ball ball = player.state.balls.get(i);
					
					if (!ball.isExtensionBall) {
						
						ballCount++;
						
					}
				}

				if (ballCount == 3) {
				
					gameService.unlockAchievement(IGameServices.ACHIEVEMENT_FULL_HOUSE);
					
				}
				
				break;

			default:

				break;
		}

		if (power.power == APower.POWER_SCORE_DOWN
			|| power.power == APower.POWER_MULTIPLIER_DOWN
			|| power.power == APower.POWER_DAMAGE) {
		
			switch (power.power) {
			
				case APower.POWER_SCORE_DOWN:
				
					scoreDownForCIGAW = true;

					break;

				case APower.POWER_MULTIPLIER_DOWN:
					
					multiplierDownForCIGAW = true;

					break;

				case APower.POWER_DAMAGE:
					
					damageForCIGAW = true;

					break;
					
				default:

					break;
			}
			
			if (scoreDownForCIGAW && multiplierDownForCIGAW && damageForCIGAW) {
			
				gameService.unlockAchievement(IGameServices.ACHIEVEMENT_CAN_IT_GET_ANY_WORSE);
				
			}
		} else {
			
			scoreDownForCIGAW = false;

			multiplierDownForCIGAW = false;

			damageForCIGAW = false;
			
		}

		if (power.power == APower.POWER_SCORE_UP
			|| power.power == APower.POWER_MULTIPLIER_UP
			|| power.power == APower.POWER_LIFE_UP) {
			
			switch (power.power) {
			
				case APower.POWER_SCORE_UP:
					
					scoreUpIAWL = true;

					break;

				case APower.POWER_MULTIPLIER_UP:
					
					multiplierUpIAWL = true;

					break;

				case APower.POWER_LIFE_UP:
					
					lifeUpIAWL = true;

					break;
					
				default:
					
					break;
			}
			
			if (scoreUpIAWL && multiplierUpIAWL && lifeUpIAWL) {
			
				gameService.unlockAchievement(IGameServices.ACHIEVEMENT_ITS_A_WONDERFUL_LIFE);
				
			}
		} else {
			
			scoreUpIAWL = false;

			multiplierUpIAWL = false;

			lifeUpIAWL = false;
		}

		// Set last, on every consumed power, which rules out Like a Virgin from then on.
		crystalUsed = true;

	}
	
	public void onPlayerHitByProjectile(Projectile projectile) {
		
		// Any hit disarms Dancing with Bullets. It re-arms only when another projectile is fired
		// while five or more are live.
		reachedBigNumOfProjectilesAtOnce = false;
		
		// Houston needs the last life, a paralysed dock and a neutralisation shot, all at the
		// moment of the hit.
		if (player.getLifes() == 1 && player.dock.isParalyzed() && projectile.type == Projectile.TYPE_NEUTRALISATION_SHOT) {
			
			gameService.unlockAchievement(IGameServices.ACHIEVEMENT_HOUSTON_WE_HAVE_A_PROBLEM);
			
		}
	}
	
	public void onProjectileDestroyed(Projectile projectile) {
		
		// Example: the fifth live projectile arms a countdown of five. Five destructions with no
		// hit in between bring it to zero and unlock.
		if (reachedBigNumOfProjectilesAtOnce) {
			
			numOfProjectilesLeftToDodge--;
			
			if (numOfProjectilesLeftToDodge == 0) {
				
				gameService.unlockAchievement(IGameServices.ACHIEVEMENT_DANCING_WITH_BULLETS);
				
			}
		}
	}
	
	public void onProjectileFired(Projectile projectile) {
		
		// Arms only once per armed window, so firing more while armed does not restart the
		// countdown.
		if (projectile.state.projectiles.size >= PROJECTILES_NUM_FOR_DANCING_WITH_BULLETS && !reachedBigNumOfProjectilesAtOnce) {
			
			reachedBigNumOfProjectilesAtOnce = true;
			
			numOfProjectilesLeftToDodge = PROJECTILES_NUM_FOR_DANCING_WITH_BULLETS;
			
		}
	}
	
	/**
	 * Flags the bumper shrink combo as active for Against the Odds. onBeforeComboPowerDeactivated
	 * clears the flag.
	 */
	public void onAfterComboActivated() {
	
		// This loop only ever sets the flag. A combo list without bumper shrink leaves an earlier
		// true value in place.
		for (int i = 0; i < player.activatedComboPowers.size; i++) {
			
			APower power = player.activatedComboPowers.get(i);
			
			switch (power.power) {
			
				case APower.POWER_BUMPER_SHRINK:
					
					isBumperShrinkComboActive = true;
					
					break;
		
				default:
					
					break;
			}
		}
		
	}
	
	public void on3xComboActivated() {

		gameService.unlockAchievement(IGameServices.ACHIEVEMENT_JACKPOT);
		
	}
	
	/**
	 * Survivor needs the bumper shrink and speed up combos each active for at least 60 s. This is
	 * checked from either combo's deactivation and on every update, so the unlock may be sent
	 * repeatedly.
	 */
	public void onBeforeComboPowerDeactivated(APower combo) {
		
		switch (combo.power) {
			
			case APower.POWER_BUMPER_SHRINK:
				
				isBumperShrinkComboActive = false;

				// Elapsed combo time is duration minus time left. A 90 s combo with 25 s left has
				// run 65 s and passes.
				if (combo.comboDuration - combo.comboTimeLeft >= 60) { //1 minute
				
					APower otherCombo = player.getComboPower(APower.POWER_SPEED_UP);
					
					if (otherCombo != null && otherCombo.comboDuration - otherCombo.comboTimeLeft >= 60) { //1 minute
					
						gameService.unlockAchievement(IGameServices.ACHIEVEMENT_SURVIVOR);
					
					}
				}
				
				break;
				
			// Unlike the bumper shrink case, this case leaves isBumperShrinkComboActive untouched.
			case APower.POWER_SPEED_UP:

				if (combo.comboDuration - combo.comboTimeLeft >= 60) { //1 minute
					
					APower otherCombo = player.getComboPower(APower.POWER_BUMPER_SHRINK);
					
					if (otherCombo != null && otherCombo.comboDuration - otherCombo.comboTimeLeft >= 60) { //1 minute
					
						gameService.unlockAchievement(IGameServices.ACHIEVEMENT_SURVIVOR);
						
					}
				}
			break;
			
			default:
				
				break;
				
		}
	}
	
	public void onAfterBrickDestroyed(Brick destroyed) {
	
	}
	
	/**
	 * hasModifier is checked on the player who destroyed the construct, not on this helper's player.
	 */
	public void onAfterConstructDestroyed(Player destroyedBy) {
		
		// A null destroyer counts nothing, even while the shrink combo flag is set.
		if (destroyedBy != null) {
		
			if (isBumperShrinkComboActive) {
			
				incrementalAgainstTheOdds++;
				
			}
			
			if (destroyedBy.hasModifier(Ball.MODIFIER_GRAVITY_COMBO)) {
			
				incrementalGodMode++;
				
			}
		}
	}
	
	public void onBeforeBrickDestroyed(Brick destroyed, Player destroyedBy) {
		
		// Counts only bricks whose recorded destroyer matches the given player. A null on either
		// side returns early.
		if (destroyed.destroyedBy == null || destroyedBy == null || !destroyed.destroyedBy.equals(destroyedBy)) {
			
			return;
			
		}
		
		if (destroyed.type == Brick.TYPE_BRICK_ENHANCER) {
			
			int cutCount = 0;
			
			// Assumes an enhancer brick has a BrickEnhancerRole. Counts bricks in range at durability
			// 1 just before destruction, and at least 10 are needed.
			Array<Brick> bricksInRange = ((BrickEnhancerRole) destroyed.role).bricksInRange;
			
			for (int i = 0; i < bricksInRange.size; i++) {
				
				if (bricksInRange.get(i).currentDurability == 1) {
					
					cutCount++;
				}
			}
			
			// Example: 12 bricks in range with 10 at durability 1 unlocks. With only 9 at
			// durability 1 it does not.
			if (cutCount >= BRICKS_NUM_FOR_CUT_THE_BRANCH) {
				
				gameService.unlockAchievement(IGameServices.ACHIEVEMENT_CUT_THE_BRANCH);
				
			}
			
		}
		
	}
	
	public void update(float delta) {
	
		// Flushing runs first, so Fast and Furious seconds added later in this call wait for a
		// later window.
		checkIncrementals(delta);
		
		boolean speedUpCombo = false;
		
		boolean bumperStrenghtenedCombo = false;
		
		for (int i = 0; i < player.activatedComboPowers.size; i++) {
		
			APower power = player.activatedComboPowers.get(i);
		
			switch (power.power) {
			
				case APower.POWER_BUMPER_ENLARGE:
				
					// Big Boss needs the bumper enlarge combo to have run at least 120 s. After
					// that it is sent again on each update while the combo stays active.
					if (power.comboDuration - power.comboTimeLeft >= 120) { // 2 minutes
					
						gameService.unlockAchievement(IGameServices.ACHIEVEMENT_BIG_BOSS);
						
					}
										
				break;
				
				case APower.POWER_BUMPER_STRENGHTENED:
					
					bumperStrenghtenedCombo = true;
					
				break;
				
				
				case APower.POWER_SPEED_UP:
					
					speedUpCombo = true;
					
				break;
				
				case APower.POWER_BUMPER_SHRINK:
					
					// Same Survivor test as in onBeforeComboPowerDeactivated, repeated on every
					// update while bumper shrink is active.
					if (power.comboDuration - power.comboTimeLeft >= 60) { // 1 minute
						
						APower otherCombo = player.getComboPower(APower.POWER_SPEED_UP);

						if (otherCombo != null && otherCombo.comboDuration - otherCombo.comboTimeLeft >= 60) {
							// 1 minute
						
							gameService.unlockAchievement(IGameServices.ACHIEVEMENT_SURVIVOR);
							
						}
					}
				break;
				
				default:
				break;
			}
		}
		
		if (speedUpCombo && bumperStrenghtenedCombo) {
			
			// Fast and Furious accumulates seconds while the speed up and bumper strengthened combos
			// are both active.
			incrementalFastAndFurious += delta; 
			
		}
	}
	

	private void checkIncrementals(float delta) {
		
		// Example at 60 frames a second: after about 300 updates the sum passes 5 and the counters
		// flush. Resetting to zero drops any overshoot.
		lastIncrementalAchievementAgo += delta;
		
		if (lastIncrementalAchievementAgo >= INCREMENTAL_ACHIEVEMENTS_DELAY) {
			
			handleFrequentIncrementals();
			
			lastIncrementalAchievementAgo = 0;
			
		}

	}

	
	private void handleFrequentIncrementals() {
		
		// Each non-zero counter goes out as one increment for its achievement and is then zeroed,
		// so no count is sent twice.
		if	(incrementalAsteroidsDestroyed > 0) {
			
			gameService.incrementAchievement(incrementalAsteroidsDestroyed, IGameServices.ACHIEVEMENT_INTERCEPTOR);
			
			incrementalAsteroidsDestroyed = 0;
		}
		
		if	(incrementalBricksFreezed > 0) {
			
			gameService.incrementAchievement(incrementalBricksFreezed, IGameServices.ACHIEVEMENT_COLD_AS_ICE);
			
			incrementalBricksFreezed = 0;
		}
		
		if	(incrementalLifeUpConsumed > 0) {
			
			gameService.incrementAchievement(incrementalLifeUpConsumed, IGameServices.ACHIEVEMENT_LION_HEART);
			
			incrementalLifeUpConsumed = 0;
		}
		
		if	(incrementalDrunkenFistedMotors > 0) {
			
			gameService.incrementAchievement(incrementalDrunkenFistedMotors, IGameServices.ACHIEVEMENT_DRUNKEN_FIST);
			
			incrementalDrunkenFistedMotors = 0;
		}
		
		if	(incrementalCantTouchThis > 0) {
			
			gameService.incrementAchievement(incrementalCantTouchThis, IGameServices.ACHIEVEMENT_CANT_TOUCH_THIS);
			
			incrementalCantTouchThis = 0;
		}
		
		// Seconds are truncated. A total of 3.8 s sends 3, and the reset drops the 0.8. A total
		// under 1 s is kept for the next window.
		if	((int) incrementalFastAndFurious > 0) {
			
			gameService.incrementAchievement((int) incrementalFastAndFurious, IGameServices.ACHIEVEMENT_FAST_AND_FURIOUS);
			
			incrementalFastAndFurious = 0;
		}
		
		if	(incrementalGotYourBack > 0) {
			
			gameService.incrementAchievement(incrementalGotYourBack, IGameServices.ACHIEVEMENT_GOT_YOUR_BACK);
			
			incrementalGotYourBack = 0;
		}
		
		if	(incrementalAgainstTheOdds > 0) {
			
			gameService.incrementAchievement(incrementalAgainstTheOdds, IGameServices.ACHIEVEMENT_AGAINST_THE_ODDS);
			
			incrementalAgainstTheOdds = 0;
		}
		
		if	(incrementalYouShallNotPass > 0) {
			
			gameService.incrementAchievement(incrementalYouShallNotPass, IGameServices.ACHIEVEMENT_YOU_SHALL_NOT_PASS);
			
			incrementalYouShallNotPass = 0;
		}
		
		if	(incrementalGodMode > 0) {
			
			gameService.incrementAchievement(incrementalGodMode, IGameServices.ACHIEVEMENT_GOD_MODE);
			
			incrementalGodMode = 0;
		}
	}
	
	/**
	 * Each score achievement divides the total by its own unit. Example: 37,500 points give
	 * floor(3.75)=3 for 100M, round(1.5)=2 for 250M, round(0.75)=1 for 500M and round(0.375)=0 for
	 * 1G, which is skipped. The total resets either way.
	 */
	private void handleRareIncrementals() {
		
		// A zero or negative total sends nothing and is not reset.
		if (incrementalScore > 0) {
		
			int increase;
			
			increase = MathUtils.floor(incrementalScore / 10000f);
			
			if (increase > 0) {
				
				gameService.incrementAchievement(increase, IGameServices.ACHIEVEMENT_100M);
				
			}
			
			increase = MathUtils.round(incrementalScore / 25000f);
			
			if (increase > 0) {
				
				gameService.incrementAchievement(increase, IGameServices.ACHIEVEMENT_250M);
				
			}
			
			increase = MathUtils.round(incrementalScore / 50000f);
			
			if (increase > 0) {
				
				gameService.incrementAchievement(increase, IGameServices.ACHIEVEMENT_500M);
				
			}
			
			increase = MathUtils.round(incrementalScore / 100000f);
			
			if (increase > 0) {
				
				gameService.incrementAchievement(increase, IGameServices.ACHIEVEMENT_1G);
				
			}
			
			incrementalScore = 0;
			
		}
	}
	
	/**
	 * Sends the pending frequent counters and the score total. handleRareIncrementals runs only
	 * here.
	 */
	@Override
	public void finalize() {
		
		handleFrequentIncrementals();
		
		handleRareIncrementals();
		
	}

}
