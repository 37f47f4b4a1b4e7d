/*
 * Spawns brick constructs one at a time in battle mode, paced by the wall clock. generate()
 * refuses while two constructs exist, while the last spawn is under five seconds old and any
 * construct remains, or while any brick reaches above the grid top. Otherwise it rolls a
 * durability and a regular type, builds a pooled construct and fades its bricks in.
 */
package com.telravel.ephemeral.game.mode.generator;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.TimeUtils;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.BrickConstruct;
import com.telravel.ephemeral.game.entity.physic.BrickPhysic;
import com.telravel.ephemeral.game.entity.physic.GridPhysic;
import com.telravel.ephemeral.game.mode.BattleMode;

public class BattleGenerator extends AGenerator
{
    private static final int MAX_CONSTRUCTS = 2;

    private static final long MIN_GENERATION_INTERVAL = 5000;

    public long lastGenerationTime;

    public BattleGenerator(BattleMode mode) {
        super(mode);
    }

    @Override
    protected float getSpecialBricksDistribution() {
        // First player's level / 250 + 0.1, capped at 0.5: level 50 gives 0.3, while level 100 and
        // above give 0.5.
        return Math.min(this.mode.state.players.first().getLevel() / 250f + 0.1f,
                MAX_SPECIAL_BRICKS_DISTRIBUTION);
    }

    @Override
    public void generate() {
        long time = TimeUtils.millis();

        if (this.mode.state.brickConstructs.size >= this.getMaxConstructs() ||
                (time - this.lastGenerationTime < MIN_GENERATION_INTERVAL &&
                        this.mode.state.brickConstructs.size > 0) ||
                        !this.areAllBricksInsideGrid()) {
            return;
        }

        // Stamped only after every check passes, so a refused call does not push back the next
        // attempt.
        this.lastGenerationTime = time;

        int durability = this.getRandomBrickDurability();
        // MathUtils.random is inclusive, so type is TYPE_REGULAR_1 to TYPE_REGULAR_5.
        int type = MathUtils.random(Brick.TYPE_REGULAR_5);
        BrickConstruct bc = BrickConstruct.POOL.obtain();
        bc.set(this.mode.state, durability, type, this.getSpecialBricksDistribution(), true);
        bc.createBricks();
        for (Brick brick : bc.bricks) {
            // Each brick starts hidden and tweens in over 2 units before the construct starts.
            brick.renderer.hide();
            brick.renderer.startAppearTween(2f);
        }
        bc.start();
    }

    private int getMaxConstructs() {
        return MAX_CONSTRUCTS;
    }

    private boolean areAllBricksInsideGrid() {
        for (Brick brick : this.mode.state.bricks) {
            if (brick.physic.getPosition().y + BrickPhysic.DIMS.y >
                    GridPhysic.POSITION.y + GridPhysic.HALFDIMS.y * 2f) {
                return false;
            }
        }
        return true;
    }
}
