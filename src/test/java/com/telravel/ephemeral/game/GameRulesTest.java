package com.telravel.ephemeral.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.google.android.gms.games.Games;
import com.telravel.ephemeral.common.entity.renderer.AEntityRenderer;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.Player;
import com.telravel.ephemeral.game.entity.PowerHolder;
import com.telravel.ephemeral.game.power.APower;
import com.telravel.ephemeral.menu.MenuScreen;
import com.telravel.ephemeral.summary.SummaryScreen;
import java.lang.reflect.Field;
import org.junit.Test;

/** The rules the game jobs rest on, checked on a running game by the calls the game itself makes. */
public class GameRulesTest extends PlayTest {

    // A broken brick scores (nominal + inRow - 1) x 10 x level, times the multiplier; drives count
    // 3 times; every 10 in a row add 1 to the multiplier; a brick is destroyed once only.
    @Test
    public void brickScoreFormula() {
        play();
        Player p = player();
        p.changeLevel(1); // as a cleared construct does: level 2, multiplier 2
        p.changeMultiplier(1);
        assertEquals(3, p.getMultiplier());
        Array<Brick> bricks = new Array<>();
        for (Brick b : state().bricks) if (b.construct != null && b.construct.bricks.size > 1) bricks.add(b);
        int broken = 0;
        for (Brick b : bricks) {
            if (b.construct.bricks.size == 1) continue; // its construct's last: it levels up
            long score = p.getScore();
            int multiplier = p.getMultiplier();
            float nominal = b.maxDurability * b.maxDurability * (b.type == Brick.TYPE_DRIVE ? 3 : b.type > Brick.TYPE_DRIVE ? 2 : 1);
            while (!b.isDestroyed) b.hit(p, false); // as the ball's touches do
            broken++;
            assertEquals(broken, p.getInRow());
            assertEquals("brick " + broken, score + MathUtils.round(multiplier * (int) ((nominal + broken - 1) * 10 * 2)), p.getScore());
            if (broken == 10) assertEquals("ten in a row", multiplier + 1, p.getMultiplier());
            score = p.getScore();
            b.destroy(p); // a second destroy, as from a contact in the same step
            assertEquals(score, p.getScore());
            assertEquals(broken, p.bricksDestroyed);
        }
        assertTrue("several bricks", broken >= 3);
    }

    // The multiplier never goes below 1; a new tens digit gives a life; a rebound that touched the top band
    // without any gain resets it; damage resets it.
    @Test
    public void multiplierRules() {
        play();
        Player p = player();
        p.dock.hit(-3);
        assertEquals(7, p.getLifes());
        p.changeMultiplier(-5);
        assertEquals(1, p.getMultiplier());
        p.changeMultiplier(8);
        assertEquals(7, p.getLifes());
        p.changeMultiplier(1); // 10
        assertEquals(8, p.getLifes());
        p.changeMultiplier(5); // 15
        assertEquals(8, p.getLifes());
        p.changeMultiplier(6); // 21
        assertEquals(9, p.getLifes());
        assertEquals(21, p.maxMultiplier);

        // as the ball does: a bumper touch closes a rebound, the top band marks it
        p.onBallRebound();
        p.topBandHitInRebound = true;
        p.changeMultiplier(1); // a gain during the flight
        p.onBallRebound();
        assertEquals(22, p.getMultiplier());
        p.topBandHitInRebound = true;
        p.onBallRebound();
        assertEquals("top band, no gain", 1, p.getMultiplier());

        p.changeMultiplier(4);
        p.dock.hit(-1);
        assertEquals(1, p.getMultiplier());
        assertEquals(22, p.maxMultiplier);
    }

    // Lives stay within 0..10; the damage power cannot kill; a lost ball costs nothing while another
    // regular ball flies; the last one lost or 0 lives end the game for the summary.
    @Test
    public void livesRangeAndGameOver() {
        play();
        Player p = player();
        p.changeLifes(5, true);
        assertEquals(10, p.getLifes());
        p.dock.hit(Player.LIFE_CHANGE_HIT_BY_ASTEROID);
        p.dock.hit(Player.LIFE_CHANGE_HIT_BY_BRICK);
        p.dock.hit(Player.LIFE_CHANGE_HIT_BY_BRICK);
        assertEquals(1, p.getLifes());
        consume(APower.POWER_DAMAGE);
        assertEquals("the damage power cannot kill", 1, p.getLifes());

        Array<Ball> regular = splitBalls();
        for (int i = 0; i < regular.size - 1; i++) regular.get(i).destroy(true); // as a ball falling out does
        assertEquals(1, p.getLifes());
        assertTrue(state().isGameActive());
        p.dock.hit(Player.LIFE_CHANGE_HIT_BY_KILLING_PROJECTILE);
        assertEquals(0, p.getLifes());
        assertFalse(state().isGameActive());
        assertEquals(GameState.DEST_SUMMARY, state().getDestination());
        until("summary", () -> game().getScreen() instanceof SummaryScreen, 300);
    }

    // Every 5th level opens one more brick role (5 to 12), one at a time.
    @Test
    public void everyFifthLevelOpensABrickRole() {
        play();
        Player p = player();
        assertEquals(0, state().mode.availableBrickRoles.size);
        for (int level = 2; level <= 10; level++) {
            p.changeLevel(1); // as a cleared construct does
            assertEquals("level " + level, level / 5, state().mode.availableBrickRoles.size);
        }
        assertEquals(6, state().mode.unavailableBrickRoles.size);
        int role = state().mode.availableBrickRoles.first();
        assertTrue(role >= Brick.TYPE_DRIVE && role <= Brick.TYPE_NEUTRALISATION_SHOT);
    }

    // A timed power adds its time to one of its kind still on, and ends after its 20 s, taking its effect along.
    @Test
    public void timedPowersStackAndExpire() {
        play();
        Player p = player();
        APower first = consume(APower.POWER_SPEED_UP);
        consume(APower.POWER_SPEED_UP);
        assertEquals(1, p.powers.size);
        assertEquals(40f, first.timeLeft, 0f);
        consume(APower.POWER_SPEED_DOWN); // ends the speed-up
        assertNull(p.getPower(APower.POWER_SPEED_UP));
        assertTrue(p.ballPowerSpeedModifier < 1f);
        device.frames(20 * 30 - 30);
        assertNotNull("still on", p.getPower(APower.POWER_SPEED_DOWN));
        device.frames(60);
        assertNull("expired", p.getPower(APower.POWER_SPEED_DOWN));
        assertEquals(1f, p.ballPowerSpeedModifier, 0f);
    }

    // Achievements reach Play Games when signed in: unlocks at their thresholds, increments within 5 s.
    @Test
    public void achievementsReachPlayGames() {
        MenuScreen menu = signIn(toMenu());
        tap(menu.state.playButton.circleRenderer.sprite);
        until("game active", () -> game().gameScreen != null && game().gameScreen.state.isGameActive(), 600);
        Player p = player();
        p.changeMultiplier(48);
        assertFalse(Games.Achievements.getUnlocked().contains("achievement_x50"));
        p.changeMultiplier(1); // 50
        p.changeInRow(50);
        p.dock.hit(-9);
        p.changeLifes(9, true); // back to 10 from the last life
        for (int i = 0; i < 3; i++) consume(APower.POWER_SCORE_UP);
        p.activateCombo(); // three alike
        consume(APower.POWER_LIFE_UP);
        device.frames(2);
        assertTrue(Games.Achievements.getUnlocked().containsAll(java.util.List.of(
                "achievement_x50", "achievement_50_in_one_go", "achievement_close_one", "achievement_jackpot")));
        device.frames(5 * 30);
        assertEquals(Integer.valueOf(1), Games.Achievements.getIncrements().get("achievement_lion_heart"));
    }

    /** The balls of the player that are not extension balls, after a split. */
    private Array<Ball> splitBalls() {
        launch();
        consume(APower.POWER_BALL_SPLIT);
        device.frames(2);
        Array<Ball> regular = new Array<>();
        for (Ball b : state().balls) if (!b.isExtensionBall) regular.add(b);
        assertTrue("split", regular.size > 1);
        return regular;
    }

    // Every ball the bumper holds flies off when released, not only the last one glued.
    @Test
    public void releasingFreesEveryGluedBall() {
        play();
        Array<Ball> balls = splitBalls();
        for (Ball b : balls) {
            player().resetBall(b); // as the magnetic bumper catches a ball
            device.frames(1);
        }
        assertEquals(balls.size, player().dock.bumper.gluedBalls.size);
        launch();
        device.frames(30);
        float bumperY = player().dock.bumper.physic.getPosition().y;
        for (Ball b : balls) assertTrue("ball released: " + b.physic.getPosition(), b.physic.getPosition().y > bumperY + 5);
    }

    // The ghost combo's enlarged ball, ended and taken again within its shrinking second, still lets a
    // lost ball's renderer (and its light) go.
    @Test
    public void enlargedBallTakenAgainThenLostIsRemoved() {
        play();
        Player p = player();
        Array<Ball> balls = splitBalls();
        for (int i = 0; i < 3; i++) consume(APower.POWER_GHOST_BALL);
        p.activateCombo();
        device.frames(2);
        assertTrue(p.hasModifier(Ball.MODIFIER_ENLARGED));
        p.getComboPower(APower.POWER_GHOST_BALL).deactivateComboPower(p); // as its time running out does
        device.frames(2);
        for (int i = 0; i < 3; i++) consume(APower.POWER_GHOST_BALL);
        p.activateCombo();
        device.frames(2);
        AEntityRenderer renderer = (AEntityRenderer) balls.first().renderer;
        balls.first().destroy(true); // lost while another ball flies
        until("lost ball's renderer removed", () -> !game().gameScreen.renderers.contains(renderer, true), 300);
    }

    // Every entity is updated each frame, also the one that follows an entity leaving the game in that frame.
    @Test
    public void entityAfterALeavingOneIsStillUpdated() throws ReflectiveOperationException {
        play();
        PowerHolder first = drop(APower.POWER_SCORE_UP, -10, 35), second = drop(APower.POWER_SCORE_UP, 10, 35);
        device.frames(1);
        first.destroy(false); // as a holder nobody caught
        int frames = 1;
        for (; frames < 120 && state().entities.contains(first, true); frames++) device.frames(1);
        assertFalse("gone", state().entities.contains(first, true));
        device.frames(1);
        Field lifeTime = PowerHolder.class.getDeclaredField("currentLifeTime");
        lifeTime.setAccessible(true);
        assertEquals((frames + 1) / 30f, lifeTime.getFloat(second), 0.001f);
    }
}
