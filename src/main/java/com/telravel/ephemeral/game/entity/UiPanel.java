/*
 * Keeps the in-game HUD panel in step with the player by owning one renderer per HUD piece,
 * forwarding score, level, multiplier and combo events to them, and drawing them each frame in a
 * fixed layered order. Life and multiplier counts are shown as up to ten red and ten blue bar
 * renderers that appear or disappear by index. Consumed power-ups and progress resets go through
 * one first-in, first-out queue. insertNextPower takes the head of that queue, works out which of
 * the three shown power icons are removed or shifted left, and places the new icon. update polls
 * the player's time state each frame and reports only its transitions to the time renderer.
 */
package com.telravel.ephemeral.game.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.renderer.UiPanelBaseRenderer;
import com.telravel.ephemeral.game.entity.renderer.UiPanelBlueBarRenderer;
import com.telravel.ephemeral.game.entity.renderer.UiPanelCornerLeftRenderer;
import com.telravel.ephemeral.game.entity.renderer.UiPanelCornerRightRenderer;
import com.telravel.ephemeral.game.entity.renderer.UiPanelCrystalRenderer;
import com.telravel.ephemeral.game.entity.renderer.UiPanelLevelRenderer;
import com.telravel.ephemeral.game.entity.renderer.UiPanelMultiplierRenderer;
import com.telravel.ephemeral.game.entity.renderer.UiPanelPowerContainerRenderer;
import com.telravel.ephemeral.game.entity.renderer.UiPanelPowerIconRenderer;
import com.telravel.ephemeral.game.entity.renderer.UiPanelRedBarRenderer;
import com.telravel.ephemeral.game.entity.renderer.UiPanelScoreRenderer;
import com.telravel.ephemeral.game.entity.renderer.UiPanelTimeRenderer;
import com.telravel.ephemeral.game.power.APower;

/**
 * Entity class that will contain information about the current GameScreen
 * like points, level, the powers acquired and the current Combo.
 */
public class UiPanel extends AEntity {

	public GameState state;
	public Player player;
	
	/**
	 * Last time-active value seen by checkTimeActive. It starts false, so a player whose time is
	 * already active on the first update triggers onTimeStarted.
	 */
	private boolean prevTimeActive;
	
	/**
	 * Pending power-ups in arrival order. A null entry stands for a progress reset and is consumed
	 * by insertNextPower like a power.
	 */
	public Array<APower> queuedNewPowers;
	/**
	 * Slots 0 to 2 are the shown powers from left to right, and slot 3 receives each newly
	 * inserted power.
	 */
	public APower[] currentPowers;
	/**
	 * The outcome computed by insertNextPower for each shown slot. 1 means the icon is removed, 0
	 * keeps its place, and a negative value shifts it left by that many slots, so -1 in slot 2
	 * ends in slot 1.
	 */
	public int[] currentPowersTranslation;
	/**
	 * Set by insertNextPower. While it is true, new queue entries only wait instead of starting
	 * another insertion.
	 */
	public boolean ongoingPowerInsertion;
	
	public final UiPanelCrystalRenderer crystalRenderer;
	public final UiPanelBaseRenderer baseRenderer;
	public final UiPanelPowerContainerRenderer powerContainerRenderer;
	/**
	 * Indices 0 to 2 match currentPowers, and index 3 holds the icon of the power being inserted,
	 * taken from the renderer pool. Entries may be null, and renderSprite skips those.
	 */
	public final UiPanelPowerIconRenderer[] powerIconRenderer
		= new UiPanelPowerIconRenderer[4];
	public final UiPanelCornerLeftRenderer cornerLeftRenderer;
	public final UiPanelCornerRightRenderer cornerRightRenderer;
	/**
	 * One bar per life, indexed from 0. onLifesChange indexes this array by life count, so lives
	 * must stay within 0 to 10.
	 */
	public final UiPanelRedBarRenderer[] redBarRenderer
		= new UiPanelRedBarRenderer[10];
	/**
	 * One bar per unit of the last digit of the multiplier.
	 */
	public final UiPanelBlueBarRenderer[] blueBarRenderer
		= new UiPanelBlueBarRenderer[10];
	public final UiPanelTimeRenderer timeRenderer;
	public final UiPanelLevelRenderer levelRenderer;
	public final UiPanelMultiplierRenderer multiplierRenderer;
	public final UiPanelScoreRenderer scoreRenderer;
	
	public UiPanel(GameState state, Player player) {
		super(state.entities);
		this.state = state;
		this.player = player;
		
		this.prevTimeActive = false;
		
		this.queuedNewPowers = new Array<APower>();
		this.currentPowers = new APower[4];
		// There is one translation per shown slot, because the staged slot 3 is never translated.
		this.currentPowersTranslation = new int[4 - 1];
		this.ongoingPowerInsertion = false;
		
		this.crystalRenderer = new UiPanelCrystalRenderer(this);
		this.baseRenderer = new UiPanelBaseRenderer(this);
		this.powerContainerRenderer = new UiPanelPowerContainerRenderer(this);
		this.cornerLeftRenderer = new UiPanelCornerLeftRenderer(this);
		this.cornerRightRenderer = new UiPanelCornerRightRenderer(this);
		for (int idx = 0; idx < this.redBarRenderer.length; idx++) {
			this.redBarRenderer[idx] = new UiPanelRedBarRenderer(this, idx);
			this.blueBarRenderer[idx] = new UiPanelBlueBarRenderer(this, idx);
		}
		this.timeRenderer = new UiPanelTimeRenderer(this);
		this.levelRenderer = new UiPanelLevelRenderer(this);
		this.multiplierRenderer = new UiPanelMultiplierRenderer(this);
		this.scoreRenderer = new UiPanelScoreRenderer(this);
	}
	
	@Override
	public void start() {
		super.start();
		
		this.powerContainerRenderer.start();
		this.crystalRenderer.start();
		this.baseRenderer.start();
		this.cornerRightRenderer.start();
		this.cornerLeftRenderer.start();
		this.timeRenderer.start();
		this.levelRenderer.start();
		this.multiplierRenderer.start();
		this.scoreRenderer.start();
		// All ten red bars are shown at start, but only the first blue bar is started and shown.
		// The other blue bars are started in onMultiplierChange when the multiplier first reaches
		// them.
		for (int idx = 0; idx < 10; idx++) {
			this.redBarRenderer[idx].start();
			this.redBarRenderer[idx].appear();
			if (idx == 0) {
				this.blueBarRenderer[idx].start();
				this.blueBarRenderer[idx].appear();
			}
		}
	}
	
	@Override
	public void stop() {
		super.stop();
		
		this.powerContainerRenderer.stop();
		this.crystalRenderer.stop();
		this.baseRenderer.stop();
		this.cornerRightRenderer.stop();
		this.cornerLeftRenderer.stop();
		this.timeRenderer.stop();
		this.levelRenderer.stop();
		this.multiplierRenderer.stop();
		this.scoreRenderer.stop();
		for (int idx = 0; idx < 10; idx++) {
			this.redBarRenderer[idx].stop();
			this.blueBarRenderer[idx].stop();
		}
	}

	@Override
	public void update(float deltaTime) {
		// Time transitions are reported before the base update runs for this frame.
		this.checkTimeActive();
		super.update(deltaTime);
	}
	
	private void checkTimeActive() {
		boolean timeActiveNow = this.player.isTimeActive();
		// Only a change fires a callback, so each start and stop is reported once even though this
		// runs every frame.
		if (timeActiveNow != this.prevTimeActive) {
			this.prevTimeActive = timeActiveNow;
			if (timeActiveNow) {
				this.timeRenderer.onTimeStarted();
			} else {
				this.timeRenderer.onTimeStopped();
			}
		}
	}
	
	public void onScoreChange(long change) {
		this.scoreRenderer.onChange(change);
	}
	
	public void onLevelChange(int change) {
		this.levelRenderer.onChange(change);
	}
	
	public void onLifesChange(int change) {
		// change is the difference already applied to the player's lives, so the old count is
		// recovered by subtracting it. Example: lives now 5 after a change of -2 gives an old
		// count of 7, so bars 5 and 6 disappear. Lives now 5 after a change of +3 gives an old
		// count of 2, so bars 2, 3 and 4 appear. A change of 0 touches no bar.
		int lifesCurrent = this.player.getLifes();
		int lifesOld = lifesCurrent - change;
		int lifesMin = Math.min(lifesCurrent, lifesOld);
		int lifesMax = Math.max(lifesCurrent, lifesOld);
		boolean increase = change > 0;
		for (int idx = lifesMin; idx < lifesMax; idx++) {
			if (increase) {
				// An empty bar slot is rebuilt before it is started and shown.
				if (this.redBarRenderer[idx] == null) {
					this.redBarRenderer[idx] = new UiPanelRedBarRenderer(this, idx);
				}
				if (!this.redBarRenderer[idx].started) {
					this.redBarRenderer[idx].start();
				}
				this.redBarRenderer[idx].appear();
			} else {
				this.redBarRenderer[idx].disappear();
			}
		}
	}
	
	public void onMultiplierChange(int change) {
		this.multiplierRenderer.onChange(change);
		
		int comboCurrent = this.player.getMultiplier();
		// Only the last digit is drawn as bars. Multiplier 13 shows bars 0 to 2 and hides bars 3
		// to 9, and multiplier 10 hides all ten.
		comboCurrent = comboCurrent % 10;
		for (int idx = 0; idx < 10; idx++) {
			boolean visible = idx < comboCurrent;
			if (visible) {
				if (this.blueBarRenderer[idx] == null) {
					this.blueBarRenderer[idx] = new UiPanelBlueBarRenderer(this, idx);
				}
				if (!this.blueBarRenderer[idx].started) {
					this.blueBarRenderer[idx].start();
				}
				this.blueBarRenderer[idx].appear();
			} else {
				this.blueBarRenderer[idx].disappear();
			}
		}
	}
	
	public void onPowerUpConsumed(APower power) {
		// The power is queued even while an insertion is running, so powers are handled one at a
		// time in arrival order.
		this.queuedNewPowers.add(power);
		if (!this.ongoingPowerInsertion) {
			this.insertNextPower();
		}
	}
	
	/**
	 * Takes the next queued power and inserts it as a new icon, removing or
	 * translating the icons of the current powers it deactivates or displaces.
	 * A queued null resets the power progress instead.
	 */
	public void insertNextPower() {
		// This method never clears the flag, so while it stays set, onPowerUpConsumed and
		// onComboProgressReset only add to the queue.
		this.ongoingPowerInsertion = true;
		
		// The queue must not be empty here; both callers in this class add an entry first.
		APower newPower = this.queuedNewPowers.get(0);
		this.queuedNewPowers.removeIndex(0);
		
		if (newPower == null) {
			this.resetPowerProgress();
		} else {
			// Translations are recomputed from zero for every inserted power.
			for (int idx = 0; idx < 3; idx++) {
				this.currentPowersTranslation[idx] = 0;
			}
			// Each shown power that the new one deactivates is marked 1 (removed), and every slot
			// to its right moves one further left. Example: with three shown powers and the first
			// one deactivated, the translations become [1, -1, -1], so the second power moves to
			// slot 0 and the third to slot 1.
			for (int idx = 0; idx < 3; idx++) {
				if (this.currentPowers[idx] != null) {
					for (int jdx = 0; jdx < newPower.combosDeactivatedByThisCombo.length; jdx++) {
						if (newPower.combosDeactivatedByThisCombo[jdx] == this.currentPowers[idx].power) {
							this.currentPowersTranslation[idx] = 1;
							for (int kdx = idx + 1; kdx < 3; kdx++) {
								this.currentPowersTranslation[kdx]--;
							}
						}
					}
				}
			}

			// A new revert power also removes the rightmost occupied slot.
			if (newPower.power == APower.POWER_REVERT) {
				// No later slot needs shifting here, because no slot to the right of the rightmost
				// occupied one holds a power.
				for (int idx = 3 - 1; idx >= 0; idx--) {
					if (this.currentPowers[idx] != null) {
						this.currentPowersTranslation[idx] = 1;
						break;
					}
				}
			}
			
			// The new icon goes one past the rightmost kept power after shifting, or into slot 0
			// if no power is kept. Example: translations [1, -1, -1] with all slots occupied give
			// max(1+1-1, 2+1-1) = 2.
			int newPowerSlot = 0;
			for (int idx = 0; idx < 3; idx++) {
				if (this.currentPowers[idx] == null) {
				} else if (this.currentPowersTranslation[idx] == 1) {
				} else {
					newPowerSlot = Math.max(newPowerSlot, idx + 1 + this.currentPowersTranslation[idx]);
				}
			}
			// Slot 3 arises only when slot 2 keeps its place, which means nothing to its left was
			// removed. Slot 0 is then marked removed, the other slots not already removed shift
			// left by one, and the new icon takes slot 2. With three kept powers, [0, 0, 0]
			// becomes [1, -1, -1].
			if (newPowerSlot == 3) {
				this.currentPowersTranslation[0] = 1;
				for (int idx = 1; idx < 3; idx++) {
					if (this.currentPowersTranslation[idx] == 1) {

					} else {
						this.currentPowersTranslation[idx]--;
					}
				}
				newPowerSlot = 2;
			}
			
			for (int idx = 0; idx < 3; idx++) {
				if (this.currentPowersTranslation[idx] == 1) {
					this.powerIconRenderer[idx].remove();
				}
			}
			
			// Only negative translations move an icon. The target slot is idx plus the
			// translation, and empty icon slots are skipped.
			for (int idx = 0; idx < 3; idx++) {
				if (this.currentPowersTranslation[idx] >= 0) {
				} else {
					int slotAfter = idx + this.currentPowersTranslation[idx];
					if (this.powerIconRenderer[idx] != null) {
						this.powerIconRenderer[idx].translate(slotAfter);
					}
				}
			}

			// The new power is staged at index 3 and its pooled icon is given newPowerSlot as its
			// slot. This method does not shift entries between indices of currentPowers or
			// powerIconRenderer.
			this.currentPowers[3] = newPower;
			this.powerIconRenderer[3] = UiPanelPowerIconRenderer.POOL.obtain();
			this.powerIconRenderer[3].set(this, newPower.power, newPower.category, newPowerSlot);
		}
	}
	
	public void onComboActivation() {
	}
	
	public void onComboActivable() {
		crystalRenderer.onComboActivable();
	}
	
	public void onComboNotActivable() {
		crystalRenderer.onComboNotActivable();
	}
	
	public void onComboDeactivation() {
	}
	
	public void onComboProgressReset() {
		// queue a null to the queued new powers as a signal to reset the power progress
		this.queuedNewPowers.add(null);
		if (!this.ongoingPowerInsertion) {
			this.insertNextPower();
		}
	}
	
	private void resetPowerProgress() {
		this.powerContainerRenderer.resetPowerProgress();
	}
	
	/**
	 * The order of calls sets the layering, because later draws in the batch cover earlier ones.
	 * The power container is drawn first, then the bars, base, crystal, corners and power icons,
	 * and finally the time, level, multiplier and score on top.
	 */
	public void renderSprite(float deltaTime, SpriteBatch spriteBatch) {
		this.powerContainerRenderer.renderSprite(deltaTime, spriteBatch);
		for (int idx = 0; idx < this.redBarRenderer.length; idx++) {
			this.redBarRenderer[idx].renderSprite(deltaTime, spriteBatch);
			this.blueBarRenderer[idx].renderSprite(deltaTime, spriteBatch);
		}
		this.baseRenderer.renderSprite(deltaTime, spriteBatch);
		this.crystalRenderer.renderSprite(deltaTime, spriteBatch);
		this.cornerLeftRenderer.renderSprite(deltaTime, spriteBatch);
		this.cornerRightRenderer.renderSprite(deltaTime, spriteBatch);
		// Icon slots can be empty, including index 3 before any power has been inserted.
		for (int idx = 0; idx < 4; idx++) {
			if (this.powerIconRenderer[idx] != null) {
				this.powerIconRenderer[idx].renderSprite(deltaTime, spriteBatch);
			}
		}
		this.timeRenderer.renderSprite(deltaTime, spriteBatch);
		this.levelRenderer.renderSprite(deltaTime, spriteBatch);
		this.multiplierRenderer.renderSprite(deltaTime, spriteBatch);
		this.scoreRenderer.renderSprite(deltaTime, spriteBatch);
	}
	
	public boolean isClicked(float screenX, float screenY) {
		boolean clicked = false;
		// The hit area is the union of the bounding rectangles of four sprites, and every sprite
		// is tested because |= does not short-circuit. screenX and screenY must be in the same
		// coordinate space as the sprites.
		clicked |= this.baseRenderer.sprite.getBoundingRectangle().contains(screenX, screenY);
		clicked |= this.crystalRenderer.sprite.getBoundingRectangle().contains(screenX, screenY);
		clicked |= this.cornerLeftRenderer.sprite.getBoundingRectangle().contains(screenX, screenY);
		clicked |= this.cornerRightRenderer.sprite.getBoundingRectangle().contains(screenX, screenY);
		return clicked;
	}
	
	public void onClicked() {
		// A click anywhere on the panel asks the player to activate the combo.
		player.activateCombo();
	}
}
