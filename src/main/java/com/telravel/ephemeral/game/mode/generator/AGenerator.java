/*
 * Base for mode-bound brick generators; subclasses supply generate() and a special-brick chance,
 * and share a durability roll scaled by the first player's level.
 */
package com.telravel.ephemeral.game.mode.generator;

import com.badlogic.gdx.math.MathUtils;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.Player;
import com.telravel.ephemeral.game.mode.AGameMode;

public abstract class AGenerator
{
    protected static final float MAX_SPECIAL_BRICKS_DISTRIBUTION = 0.5f;

    protected AGameMode<?> mode;

    public AGenerator(AGameMode<?> mode) {
        this.mode = mode;
    }

    /**
     * Starts at 1 and climbs while each roll passes with chance level / 250 / durability, capped
     * at Brick.MAX_DURABILITY; at level 50 the chances are 0.2, then 0.1.
     */
    protected int getRandomBrickDurability() {
        Player player = this.mode.state.players.get(0);
        int durability;
        for (durability = 1; durability < Brick.MAX_DURABILITY; ++durability) {
            if (!MathUtils.randomBoolean(player.getLevel() / 250f / durability)) {
                break;
            }
        }
        return durability;
    }

    protected abstract float getSpecialBricksDistribution();

    public abstract void generate();
}
