package com.telravel.ephemeral.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.telravel.ephemeral.DeviceTest;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.BrickConstruct;
import com.telravel.ephemeral.game.entity.Player;
import com.telravel.ephemeral.game.entity.PowerHolder;
import com.telravel.ephemeral.game.power.APower;
import com.telravel.ephemeral.shader.effect.EffectEnvironment;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

/**
 * One game frame draws every model and shader variant together: instanced bricks of several types
 * with the enhancer aura, the grid with ripple, stretch and state, dock and bumper with both
 * scanners, circuit and round pulse, the protection band and the enlarged ball. A failure on the GL
 * thread (shader compile, missing uniform or model node, a native physics crash) fails the frame.
 */
public class GameRenderTest extends DeviceTest {
    private GameScreen screen;
    private Player player;

    /** Runs the calls on the GL thread at the start of the next frame, where the game's own code runs. */
    private void inFrame(Runnable calls) {
        Gdx.app.postRunnable(calls);
        device.frames(1);
    }

    /** A construct as the battle generator builds one with these roles unlocked: one regular brick, a drive, the rest special. */
    private void construct(int type, int... roles) {
        screen.state.mode.availableBrickRoles.clear();
        for (int role : roles) screen.state.mode.availableBrickRoles.add(role);
        BrickConstruct construct = BrickConstruct.POOL.obtain();
        construct.set(screen.state, 2, type, 1f, true);
        construct.createBricks();
        construct.start();
    }

    private Color pixel(int x, int y) {
        return new Color(device.readPixel(x, y));
    }

    private static float distance(Color a, Color b) {
        return Math.abs(a.r - b.r) + Math.abs(a.g - b.g) + Math.abs(a.b - b.b);
    }

    @Test
    public void everyModelAndShaderVariantRendersInOneFrame() {
        screen = toGame();
        until("countdown over", () -> screen.state.isGameActive(), 300);
        player = screen.state.currentPlayer;

        inFrame(() -> {
            MathUtils.random.setSeed(1); // the rest runs the same way every time
            construct(Brick.TYPE_REGULAR_2, Brick.TYPE_BRICK_ENHANCER);
            construct(Brick.TYPE_REGULAR_4, Brick.TYPE_BRICK_CREATOR, Brick.TYPE_BRICK_DURABILITY, Brick.TYPE_BRICK_LAUNCHER,
                    Brick.TYPE_BALL_REBOUNDER, Brick.TYPE_KILLING_SHOT, Brick.TYPE_NEUTRALISATION_SHOT);
        });
        device.frames(2);
        inFrame(() -> player.changeLifes(-1, false)); // damage: red scanner
        inFrame(() -> { // three different powers and their combo: state effect, band, blue scanner
            player.consumePower(APower.getPower(APower.POWER_SCORE_UP));
            player.consumePower(APower.getPower(APower.POWER_MULTIPLIER_UP));
            player.consumePower(APower.getPower(APower.POWER_LIFE_UP));
        });
        inFrame(() -> player.activateCombo());
        inFrame(() -> { // three more: a combo is activable again (round pulse)
            for (int i = 0; i < 3; i++) player.consumePower(APower.getPower(APower.POWER_SCORE_UP));
        });
        inFrame(() -> {
            player.dock.toggleParalyze(); // circuit
            player.addBallModifier(Ball.MODIFIER_ENLARGED);
            PowerHolder holder = PowerHolder.POOL.obtain();
            holder.set(screen.state, APower.getPower(APower.POWER_SPEED_UP), 0, 30);
            holder.start();
            for (Brick brick : screen.state.bricks) // a drive brick's death: ripple and stretch
                if (brick.type == Brick.TYPE_DRIVE) {
                    brick.hit(player, true);
                    break;
                }
        });
        device.frames(2);

        EffectEnvironment env = screen.lightsEnvironment;
        Set<Integer> types = new HashSet<>();
        for (Brick brick : screen.state.bricks) types.add(brick.type);
        assertTrue("regular, drive, enhancer and other special bricks: " + types, types.size() >= 5
                && types.containsAll(Set.of(Brick.TYPE_REGULAR_2, Brick.TYPE_REGULAR_4, Brick.TYPE_DRIVE, Brick.TYPE_BRICK_ENHANCER)));
        assertFalse("ripple", env.rippleEffects.isEmpty());
        assertFalse("stretch", env.stretchEffects.isEmpty());
        assertFalse("state effect", env.getStateEffect().isFinished());
        assertTrue("red scanner", env.getScannerEffect().timeRed > 0);
        assertTrue("blue scanner", env.getScannerEffect().timeBlue > 0);
        assertTrue("circuit", env.circuitEffect);
        assertTrue("round pulse", env.roundPulseEffect);
        assertTrue("protection band", screen.state.protectionBands.size > 0);
        assertTrue("enlarged ball", player.hasModifier(Ball.MODIFIER_ENLARGED));

        // The dock is drawn: its pixel stands out from the backdrop at both sides of the grid.
        Vector3 dock = screen.camera.project(new Vector3(player.dock.physic.getPosition(), 0));
        int x = Math.round(dock.x), y = Math.round(device.height() - dock.y);
        Color onDock = pixel(x, y), left = pixel(4, y), right = pixel(device.width() - 5, y);
        assertTrue("dock drawn at " + x + "," + y + ": " + onDock + " beside " + left + ", " + right,
                Math.max(distance(onDock, left), distance(onDock, right)) > 0.3f);
    }
}
