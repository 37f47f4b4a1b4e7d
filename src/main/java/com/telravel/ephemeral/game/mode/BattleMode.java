/*
 * Battle rules: regular gravity, a 7% power chance, and all eight special brick roles locked at
 * the start. Destroyed bricks score by streak and level and add one multiplier step per ten in a
 * row. A cleared construct raises the player's level, and generate runs on every update as well as
 * when the last construct is gone.
 */
package com.telravel.ephemeral.game.mode;

import com.badlogic.gdx.math.MathUtils;
import com.telravel.ephemeral.common.AWorld2DPhysic;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.BrickConstruct;
import com.telravel.ephemeral.game.entity.Player;
import com.telravel.ephemeral.game.mode.generator.BattleGenerator;

public class BattleMode extends AGameMode<BattleGenerator> {

	private static final short BRICKS_IN_ROW_FOR_LABEL = 2;
	private static final short BRICKS_IN_ROW_FOR_MULTIPLIER_CHANGE = 10;
	
	public BattleMode(GameState state) {
		super(state);
		
		this.mode = AGameMode.MODE_BATTLE;
		
		this.state.physic.setGravity(AWorld2DPhysic.REGULAR_GRAVITATION.x, AWorld2DPhysic.REGULAR_GRAVITATION.y);
		
		this.powerChance = 0.07f;
		
		generator = new BattleGenerator(this);
		
		// Every special role starts locked and is unlocked one at a time by onLevelChange.
		unavailableBrickRoles.add(Brick.TYPE_BRICK_ENHANCER);
		unavailableBrickRoles.add(Brick.TYPE_BRICK_CREATOR);
		unavailableBrickRoles.add(Brick.TYPE_BRICK_DURABILITY);
		unavailableBrickRoles.add(Brick.TYPE_BRICK_LAUNCHER);
		unavailableBrickRoles.add(Brick.TYPE_BALL_REBOUNDER);
		unavailableBrickRoles.add(Brick.TYPE_KILLING_SHOT);
		unavailableBrickRoles.add(Brick.TYPE_NEUTRALISATION_SHOT);
		unavailableBrickRoles.add(Brick.TYPE_DRIVE);
	}
	
	@Override
	public void onBrickDestroyed(Brick brick, Player player) {
		if(player != null) {
			// Any brick with a role raises the multiplier, on top of the streak steps below.
			if(brick.role != null) player.changeMultiplier(Player.MULTIPLIER_CHANGE_SPECIAL_BRICK_DESTROYED);
			
			this.onPowerChance(player, brick.physic.getPosition().x, brick.physic.getPosition().y);
			player.changeInRow(1);
			// The streak is counted after the increment: nominal 2, in-row 3 and level 4 give
			// (2+2)*10*4 = 160.
			final int increase = (int)((brick.getNominalScore()+(player.getInRow()-1f))*10f*player.getLevel());
			player.changeScore(increase, brick.physic.getPosition());
			
			if(player.getInRow() >= BattleMode.BRICKS_IN_ROW_FOR_LABEL) {
				state.inRowNotification.show(brick.physic.getPosition(), player.getInRow());
			}
			
			// An in-row of 25 gives 2, so a player whose multiplierFromInRow is 1 gains one step;
			// steps are added only when the total grows.
			final int totalMultiplierFromInRow = MathUtils.floor(player.getInRow()/BattleMode.BRICKS_IN_ROW_FOR_MULTIPLIER_CHANGE);
			if(totalMultiplierFromInRow > player.multiplierFromInRow) {
				player.changeMultiplier(totalMultiplierFromInRow - player.multiplierFromInRow);
				player.multiplierFromInRow = totalMultiplierFromInRow;
			}
		}
	}

	@Override
	public void onConstructDestroyed(BrickConstruct construct, Player player) {
		// A construct destroyed with no player raises no level, but can still trigger generation
		// below.
		if(player != null) player.changeLevel(1);
		
		if(state.brickConstructs.size == 0) {
			// Level begin
			generator.generate();
		}
	}
	
	@Override
	public void onMultiplierChange(Player player, int change) {
	}

	@Override
	public void update(float delta) {
		// Generation is requested every frame, not only when constructs run out.
		generator.generate();
	}

	@Override
	public void onPlayerWithoutHit(Player player) {
	}

	@Override
	public void generateModeSpecificStage() {
	}
}
