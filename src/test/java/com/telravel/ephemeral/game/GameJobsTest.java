package com.telravel.ephemeral.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.game.brick.role.BrickEnhancerRole;
import com.telravel.ephemeral.game.entity.Asteroid;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.BrickConstruct;
import com.telravel.ephemeral.game.entity.Player;
import com.telravel.ephemeral.game.entity.Projectile;
import com.telravel.ephemeral.game.entity.audio.PlayerAudio;
import com.telravel.ephemeral.game.entity.renderer.UiPanelPowerIconRenderer;
import com.telravel.ephemeral.game.mode.BattleMode;
import com.telravel.ephemeral.game.power.APower;
import com.telravel.ephemeral.menu.MenuScreen;
import com.telravel.ephemeral.resume.ResumeScreen;
import com.telravel.ephemeral.summary.SummaryScreen;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;

/** The game played on the device: start, countdown, steering, launching, breaking, leaving and coming back. */
public class GameJobsTest extends PlayTest {

    // PLAY on the menu builds a new game that counts down, ignores touches, then starts.
    @Test
    public void playStartsANewGameAfterTheCountdown() {
        MenuScreen menu = toMenu();
        assertEquals(null, game().gameScreen);
        tap(menu.state.playButton.circleRenderer.sprite);
        until("game shown", () -> game().getScreen() instanceof GameScreen, 600);
        GameScreen screen = game().gameScreen;
        assertSame(screen, game().getScreen());
        GameState state = screen.state;
        assertTrue(state.mode instanceof BattleMode);
        assertTrue("a construct of bricks", state.brickConstructs.size > 0 && state.bricks.size > 0);
        assertEquals("one ball on the bumper", 1, state.currentPlayer.dock.bumper.gluedBalls.size);
        assertTrue("paused for the countdown", state.isPaused());
        assertFalse(state.isGameActive());

        // Touches during the countdown neither steer nor launch.
        touchDown(12, 0);
        device.frames(20);
        touchUp(12, 0);
        device.frames(20);
        assertEquals(0f, state.currentPlayer.dock.physic.getPosition().x, 0.1f);
        assertEquals(1, state.currentPlayer.dock.bumper.gluedBalls.size);
        assertTrue("still counting down", state.isPaused());

        until("countdown over", state::isGameActive, 300);
        assertFalse(state.isPaused());
    }

    // The dock follows the finger within the grid; lifting the finger launches the ball.
    @Test
    public void theDockFollowsTheFingerAndReleasingLaunchesTheBall() {
        play();
        Player p = player();
        Ball ball = ball();
        touchDown(10, 0);
        device.frames(30);
        assertEquals(10f, p.dock.physic.getPosition().x, 1f);
        drag(-10, 0);
        device.frames(30);
        assertEquals(-10f, p.dock.physic.getPosition().x, 1f);
        assertEquals("the glued ball rides along", -10f, ball.physic.getPosition().x, 1f);
        assertEquals("no play time while the ball waits", 0f, p.time, 0f);

        touchUp(-10, 0);
        device.frames(10);
        assertEquals(0, p.dock.bumper.gluedBalls.size);
        assertTrue(ball.isLaunched);
        assertTrue("flying up", ball.physic.getLinearVelocity().y > 0);
        assertTrue("play time runs", p.time > 0);
    }

    // Tilting tilts the camera; in the gravity-ball combo, and only then, it also steers the world's gravity.
    @Test
    public void tiltingTiltsTheCameraAndSteersGravityInTheGravityCombo() {
        GameScreen screen = play();
        Player p = player();
        device.tilt(-9.8f, 0f, 0f); // portrait: x tilts sideways, y forward
        device.frames(30);
        assertTrue("camera turned sideways", screen.camera.totalTweenRotation.y < -2f);
        assertEquals("gravity untouched", new Vector2(0, -15), state().physic.getGravity());

        for (int i = 0; i < 3; i++) consume(APower.POWER_GRAVITY_BALL);
        tap(screen.state.panel.baseRenderer.sprite); // activate the combo
        device.frames(2);
        assertTrue(p.isSteeringGravity());
        device.tilt(3f, 4f, 8f);
        device.frames(2);
        assertEquals(new Vector2(-3f, -4f), state().physic.getGravity());

        p.dock.hit(-1); // damage ends the combo
        assertFalse(p.isSteeringGravity());
        assertEquals(new Vector2(0, -15), state().physic.getGravity());
        device.tilt(-3f, 4f, 8f);
        device.frames(2);
        assertEquals(new Vector2(0, -15), state().physic.getGravity());
    }

    // The ball breaks bricks for score and an in-row streak; its next touch of the bumper ends the streak.
    @Test
    public void theBallBreaksBricksAndTheBumperEndsTheStreak() {
        play();
        Player p = player();
        launch();
        keepBallUntil("a brick broken", () -> p.bricksDestroyed > 0, 900);
        assertTrue("in a row", p.getInRow() >= 1);
        assertTrue("scored", p.getScore() >= 10);
        keepBallUntil("streak ended by the bumper", () -> p.getInRow() == 0, 900);
    }

    // The last ball lost ends the game with "you failed", then the summary.
    @Test
    public void losingTheLastBallEndsTheGameInTheSummary() {
        play();
        Player p = player();
        launch();
        dodgeBall(900);
        assertEquals(0, p.getLifes());
        assertTrue("you failed shown", state().gameFlowNotifications.failedRenderer.started);
        assertTrue("still on the game", game().getScreen() instanceof GameScreen);
        until("summary shown", () -> game().getScreen() instanceof SummaryScreen, 300);
        assertSame(p, game().summaryScreen.state.currentPlayer);
    }

    // Back leaves a running game for the menu; PLAY then offers to continue it, as it was.
    // The crystal's loop (three powers held) stops while the game screen is away.
    @Test
    public void backToTheMenuThenContinueTheSameGame() throws Exception {
        GameScreen screen = play();
        Player p = player();
        List<String> crystal = recordCrystalLoop(p);
        consume(APower.POWER_SCORE_UP);
        consume(APower.POWER_SPEED_UP);
        consume(APower.POWER_GHOST_BALL);
        long score = p.getScore();
        assertTrue(score > 0);
        assertEquals(List.of("loop"), crystal);
        device.back();
        device.frames(1);
        assertTrue(game().getScreen() instanceof MenuScreen);
        assertTrue("game kept active", screen.state.isGameActive());
        assertEquals("crystal loop stopped", List.of("loop", "stop"), crystal);

        device.frames(90);
        tap(game().menuScreen.state.playButton.circleRenderer.sprite);
        until("resume screen", () -> game().getScreen() instanceof ResumeScreen, 300);
        device.frames(60);
        tap(game().resumeScreen.state.continueButton.circleRenderer.sprite);
        until("game shown again", () -> game().getScreen() instanceof GameScreen, 300);
        assertSame(screen, game().gameScreen);
        assertSame(p, player());
        assertEquals(score, p.getScore());
        assertTrue("counting down again", screen.state.isPaused());
        until("active again", () -> !screen.state.isPaused(), 300);
        assertEquals("crystal loop back", List.of("loop", "stop", "loop"), crystal);
    }

    // The resume screen's back returns to the menu; its NEW GAME starts afresh.
    @Test
    public void newGameFromTheResumeScreen() {
        GameScreen old = play();
        consume(APower.POWER_SPEED_UP);
        assertTrue(player().getScore() > 0);
        device.back();
        device.frames(90);
        tap(game().menuScreen.state.playButton.circleRenderer.sprite);
        until("resume screen", () -> game().getScreen() instanceof ResumeScreen, 300);
        device.frames(60);
        tap(game().resumeScreen.state.backButton.renderer.sprite);
        until("menu again", () -> game().getScreen() instanceof MenuScreen, 300);

        device.frames(90);
        tap(game().menuScreen.state.playButton.circleRenderer.sprite);
        until("resume screen", () -> game().getScreen() instanceof ResumeScreen, 300);
        device.frames(60);
        tap(game().resumeScreen.state.newGameButton.circleRenderer.sprite);
        until("new game shown", () -> game().getScreen() instanceof GameScreen, 600);
        assertNotSame(old, game().gameScreen);
        assertEquals(0, player().getScore());
        assertEquals(1, player().getLevel());
        assertTrue(state().isPaused());
        until("new game active", state()::isGameActive, 300);
    }

    // The host pausing the app pauses the game at once; back in the app it counts down again.
    @Test
    public void homeAndBackPausesThenCountsDownAgain() {
        GameScreen screen = play();
        device.home();
        assertTrue(screen.state.isPaused());
        device.frames(30);
        assertTrue("countdown running", screen.state.isPaused());
        until("playing again", () -> !screen.state.isPaused(), 300);
        assertTrue(screen.state.isGameActive());
    }

    // The last brick of every construct gone: a level (and its multiplier) per construct, the HUD shows it, new bricks come.
    @Test
    public void clearingTheConstructsLevelsUp() {
        play();
        Player p = player();
        int constructs = state().brickConstructs.size;
        int bricks = state().bricks.size;
        Array<Brick> old = new Array<>(state().bricks);
        for (Brick b : old) while (!b.isDestroyed) b.hit(p, false); // as the ball's touches do
        assertEquals(1 + constructs, p.getLevel());
        // per construct +1 for the construct and +1 for the level, and +1 per 10 bricks in a row
        assertEquals(1 + 2 * constructs + bricks / 10, p.getMultiplier());
        device.frames(2);
        assertEquals(String.valueOf(1 + constructs), state().panel.levelRenderer.stringBuilder.toString());
        assertTrue("a new construct", state().brickConstructs.size > 0);
        for (Brick b : state().bricks) assertFalse("new bricks", old.contains(b, true));
    }

    // Brick roles at work: the drive moves its construct; an enhancer gives the bricks in its range a point
    // of durability, which they lose when it breaks.
    @Test
    public void driveMovesAndEnhancerStrengthens() {
        play();
        Player p = player();
        Brick drive = state().brickConstructs.first().driveBricks.first();
        Vector2 start = new Vector2(drive.physic.getPosition());
        BrickConstruct c = construct(Brick.TYPE_BRICK_ENHANCER);
        Array<Brick> enhancers = new Array<>();
        for (Brick b : c.bricks) if (b.type == Brick.TYPE_BRICK_ENHANCER) enhancers.add(b);
        device.frames(10);
        Array<Brick> enhanced = new Array<>();
        for (Brick e : enhancers) enhanced.addAll(((BrickEnhancerRole) e.role).bricksInRange);
        assertTrue("bricks in range", enhanced.size > 0);
        for (Brick b : enhanced) assertEquals(b.maxDurability + 1, b.currentDurability);
        until("the drive moved", () -> drive.physic.getPosition().dst(start) > 1f, 90);

        for (Brick e : enhancers) while (!e.isDestroyed) e.hit(p, false);
        for (Brick b : enhanced) if (!b.isDestroyed) {
            assertEquals(0, b.getEnhancedNum());
            assertEquals(b.maxDurability, b.currentDurability);
        }
    }

    // A killing shot on the dock costs 5 lives; a neutralising shot paralyses it for 2 s; the shield takes a shot for 200 points.
    @Test
    public void projectilesHitTheDock() {
        play();
        Player p = player();
        shootAtTheDock(Projectile.TYPE_KILLING_SHOT);
        until("shot landed", () -> state().projectiles.size == 0, 120);
        assertEquals(5, p.getLifes());

        shootAtTheDock(Projectile.TYPE_NEUTRALISATION_SHOT);
        until("shot landed", () -> state().projectiles.size == 0, 120);
        assertTrue(p.dock.isParalyzed());
        assertEquals(5, p.getLifes());
        touchDown(10, 30);
        device.frames(30);
        assertEquals("a paralysed dock stays", 0f, p.dock.physic.getPosition().x, 0.5f);
        until("paralysis over", () -> !p.dock.isParalyzed(), 40);
        device.frames(30);
        assertEquals("moves again", 10f, p.dock.physic.getPosition().x, 1f);
        touchUp(10, 30);

        p.dock.setProtectionShield(true); // as the magnetism combo does
        device.frames(2);
        long score = p.getScore();
        shootAtTheDock(Projectile.TYPE_KILLING_SHOT);
        until("shot stopped", () -> state().projectiles.size == 0, 120);
        assertEquals(5, p.getLifes());
        assertEquals(score + 200 * p.getMultiplier(), p.getScore());
    }

    // An asteroid that reaches the dock costs 5 lives; the shield destroys one for 100 points; at level 1000
    // one comes every second.
    @Test
    public void asteroidsHitTheDock() {
        play();
        Player p = player();
        catchAsteroid();
        assertEquals(5, p.getLifes());
        p.dock.setProtectionShield(true);
        device.frames(2);
        long score = p.getScore();
        catchAsteroid();
        assertEquals(5, p.getLifes());
        assertEquals(score + 100 * p.getMultiplier(), p.getScore());

        p.changeLevel(999);
        until("an asteroid event", () -> {
            for (AEntity e : state().entities) if (e instanceof Asteroid && e.started) return true;
            return false;
        }, 31);
    }

    // A power holder caught by the bumper applies its power (multiplier +1, score, ball speed) and shows its
    // icon on the HUD; one left alone vanishes after 5 s.
    @Test
    public void caughtPowersApplyAndShowOnTheHud() {
        play();
        Player p = player();
        drop(APower.POWER_SPEED_UP, p.dock.physic.getPosition().x + 2.5f, 12);
        until("caught", () -> p.getPower(APower.POWER_SPEED_UP) != null, 90);
        assertEquals(2, p.getMultiplier());
        assertEquals("10 points times the multiplier, counted twice", 2 * 10 * 2, p.getScore());
        assertTrue("faster balls", p.getRegularBallSpeed() > 31f);
        until("HUD icon", () -> state().panel.currentPowers[0] != null, 60);
        assertEquals(APower.POWER_SPEED_UP, state().panel.currentPowers[0].power);

        drop(APower.POWER_SCORE_UP, -15, 12);
        device.frames(10);
        assertEquals(1, state().powers.size);
        until("holder gone", () -> state().powers.size == 0, 160);
        assertEquals("not consumed", 1, p.comboProgressPowers.size);
        assertEquals(2, p.getMultiplier());
    }

    // Three powers make a combo: three different ones by a tap on the HUD panel (+1 life, +1 multiplier),
    // three alike by a double tap on the dock (+10, +10); fewer than three do nothing.
    @Test
    public void threePowersMakeACombo() throws ReflectiveOperationException {
        GameScreen screen = play();
        Player p = player();
        p.dock.hit(-3);
        consume(APower.POWER_SCORE_UP);
        consume(APower.POWER_SPEED_UP);
        int multiplier = p.getMultiplier();
        tap(screen.state.panel.baseRenderer.sprite);
        device.frames(2);
        assertEquals("two powers: no combo", 2, p.comboProgressPowers.size);
        assertEquals(multiplier, p.getMultiplier());
        consume(APower.POWER_GHOST_BALL);
        device.frames(22); // the crystal pulses: it grows and shrinks about its centre
        Rectangle crystal = screen.state.panel.crystalRenderer.sprite.getBoundingRectangle();
        assertEquals("crystal centred", 0f, crystal.x + crystal.width / 2, 0.5f);
        multiplier = p.getMultiplier();
        tap(screen.state.panel.baseRenderer.sprite);
        device.frames(2);
        assertEquals(0, p.comboProgressPowers.size);
        assertEquals(8, p.getLifes());
        assertEquals(multiplier + 1, p.getMultiplier());
        assertTrue("the speed-up combo runs", p.getComboPower(APower.POWER_SPEED_UP) != null);

        for (int i = 0; i < 3; i++) consume(APower.POWER_SCORE_UP);
        multiplier = p.getMultiplier();
        Vector2 dock = pixel(p.dock.renderer.position.x, p.dock.renderer.position.y);
        device.tap(dock.x, dock.y);
        device.frames(2);
        device.tap(dock.x, dock.y);
        device.frames(2);
        assertEquals(0, p.comboProgressPowers.size);
        assertEquals(10, p.getLifes());
        assertEquals(multiplier + 10, p.getMultiplier());

        for (int i = 0; i < 4; i++) { // the HUD's icons come again from their pool
            consume(APower.POWER_SCORE_UP);
            device.frames(45);
        }
        Field in = UiPanelPowerIconRenderer.class.getDeclaredField("inEffect");
        in.setAccessible(true);
        float authored = game().assetManager.get("particles/socket_power_in.p2d", ParticleEffect.class).getEmitters().first().getXScale().getHighMax();
        int icons = 0;
        for (UiPanelPowerIconRenderer icon : screen.state.panel.powerIconRenderer) {
            if (icon == null) continue;
            icons++;
            assertEquals("socket sparks keep their size", authored * screen.getStaticScale(),
                    ((ParticleEffect) in.get(icon)).getEmitters().first().getXScale().getHighMax(), 1e-3f);
        }
        assertEquals(3, icons);
    }

    // A brick on the dock costs 2 lives, vibrates the phone, ends the streak, the powers and the multiplier.
    @Test
    public void aBrickOnTheDockDamagesIt() {
        play();
        Player p = player();
        consume(APower.POWER_SPEED_UP);
        consume(APower.POWER_SCORE_UP);
        p.changeInRow(3);
        assertEquals(3, p.getMultiplier());
        p.dock.hit(Player.LIFE_CHANGE_HIT_BY_BRICK); // as a brick touching the dock does
        device.frames(2);
        assertEquals(8, p.getLifes());
        assertEquals(1, p.getMultiplier());
        assertEquals(0, p.getInRow());
        assertEquals(0, p.powers.size);
        assertEquals(0, p.comboProgressPowers.size);
        assertEquals("normal ball speed", 1f, p.ballPowerSpeedModifier, 0f);
        Vibrator vibrator = (Vibrator) device.activity().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
    }

    private void shootAtTheDock(int type) {
        Vector2 from = new Vector2(8, 12);
        Vector2 velocity = new Vector2(player().dock.physic.getPosition()).sub(from).nor().scl(25f);
        Projectile shot = Projectile.POOL.obtain(); // as a gun brick fires
        shot.set(state(), type, from, velocity);
        shot.start();
    }

    /** An asteroid comes in below the bricks, aimed at the dock, as an asteroid event starts one; waits until it is gone. */
    private void catchAsteroid() {
        Vector2 from = new Vector2(8, 14);
        Vector2 velocity = new Vector2(player().dock.physic.getPosition()).sub(from).nor().scl(30f);
        Asteroid a = Asteroid.POOL.obtain();
        a.set(state(), 1f, from.x, from.y, velocity);
        a.renderer.hide();
        a.renderer.startAppearTween(0.5f);
        a.start();
        until("asteroid gone", () -> !a.started, 120);
    }

    /** A construct of durability-1 bricks whose special bricks all take the given role, built as the generator builds one. */
    private BrickConstruct construct(int role) {
        state().mode.availableBrickRoles.clear();
        state().mode.availableBrickRoles.add(role);
        BrickConstruct c = BrickConstruct.POOL.obtain();
        c.set(state(), 1, Brick.TYPE_REGULAR_1, 0.5f, true);
        c.createBricks();
        c.start();
        return c;
    }

    /** Puts a recorder between the player's audio and its crystal sound; it lists the loops and the stops of a playing loop. */
    private static List<String> recordCrystalLoop(Player p) throws ReflectiveOperationException {
        Field f = PlayerAudio.class.getDeclaredField("crystalActivable");
        f.setAccessible(true);
        Sound sound = (Sound) f.get(p.audio);
        List<String> calls = new CopyOnWriteArrayList<>();
        f.set(p.audio, Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class}, (proxy, m, args) -> {
            if (m.getName().equals("loop") || m.getName().equals("stop") && args != null && (Long) args[0] != -1L) calls.add(m.getName());
            return m.invoke(sound, args);
        }));
        return calls;
    }
}
