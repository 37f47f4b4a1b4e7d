package com.telravel.ephemeral.game;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.google.android.gms.games.Games;
import com.telravel.ephemeral.DeviceTest;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.game.entity.Player;
import com.telravel.ephemeral.game.entity.PowerHolder;
import com.telravel.ephemeral.game.entity.physic.GridPhysic;
import com.telravel.ephemeral.game.power.APower;
import com.telravel.ephemeral.menu.MenuScreen;
import java.util.function.BooleanSupplier;
import org.junit.Before;

/** Playing on the device: touches aimed at world points of the game grid, and the player's moves. */
public abstract class PlayTest extends DeviceTest {

    /** Play Games' records start empty for every test. */
    @Before
    public void forgetPlayGames() {
        Games.Achievements.clear();
        Games.Leaderboards.clear();
    }

    /** From a fresh boot, starts a new game and waits out the countdown. */
    protected GameScreen play() {
        GameScreen screen = toGame();
        until("game active after the countdown", screen.state::isGameActive, 300);
        return screen;
    }

    /** Taps the menu's sign button and waits until the stand-in has signed the player in. */
    protected MenuScreen signIn(MenuScreen menu) {
        tap(menu.state.signButton.backgroundRenderer.sprite);
        until("signed in", game().gameServices::isSignedIn, 30);
        return menu;
    }

    protected GameState state() {
        return game().gameScreen.state;
    }

    protected Player player() {
        return state().currentPlayer;
    }

    /** The screen pixel (top-left origin) showing a point of the grid plane. */
    protected Vector2 pixel(float worldX, float worldY) {
        Vector3 v = game().gameScreen.camera.project(new Vector3(worldX, worldY, 0));
        return new Vector2(v.x, device.height() - v.y);
    }

    protected void touchDown(float worldX, float worldY) {
        Vector2 p = pixel(worldX, worldY);
        device.touchDown(p.x, p.y);
    }

    protected void drag(float worldX, float worldY) {
        Vector2 p = pixel(worldX, worldY);
        device.drag(p.x, p.y);
    }

    protected void touchUp(float worldX, float worldY) {
        Vector2 p = pixel(worldX, worldY);
        device.touchUp(p.x, p.y);
    }

    /** A finger high above the dock, put down and lifted: the dock stays, a glued ball flies. */
    protected void launch() {
        float x = player().dock.physic.getPosition().x;
        touchDown(x, 30);
        device.frames(1);
        touchUp(x, 30);
        device.frames(1);
    }

    protected Ball ball() {
        return player().getFirstBall();
    }

    /** Drags the dock each frame to where the ball will come down, as a player would, until cond holds. */
    protected void keepBallUntil(String what, BooleanSupplier cond, int maxFrames) {
        touchDown(player().dock.physic.getPosition().x, 30);
        for (int i = 0; i < maxFrames && !cond.getAsBoolean(); i++) {
            Ball b = ball();
            if (b != null) drag(landing(b), 30);
            device.frames(1);
        }
        touchUp(player().dock.physic.getPosition().x, 30);
        device.frames(1);
        assertTrue(what, cond.getAsBoolean());
    }

    /** Where the ball reaches the bumper's height on its straight course, folded back by the side walls. */
    private static float landing(Ball b) {
        Vector2 at = b.physic.getPosition(), v = b.physic.getLinearVelocity();
        if (v.y >= 0) return at.x;
        float w = GridPhysic.HALFDIMS.x - 1f;
        float x = (at.x + v.x * (at.y - 6f) / -v.y + w) % (4 * w);
        if (x < 0) x += 4 * w;
        return x > 2 * w ? 3 * w - x : x - w;
    }

    /** Keeps the dock on the far side from the ball until the game is no longer active. */
    protected void dodgeBall(int maxFrames) {
        touchDown(player().dock.physic.getPosition().x, 30);
        for (int i = 0; i < maxFrames && state().isGameActive(); i++) {
            Ball b = ball();
            if (b != null) drag(b.physic.getPosition().x > 0 ? -17f : 17f, 30);
            device.frames(1);
        }
        assertTrue("last ball lost", !state().isGameActive());
    }

    /** The player catches a power as a power holder hands it over on contact. */
    protected APower consume(int power) {
        APower p = APower.getPower(power);
        player().consumePower(p);
        return p;
    }

    /** A power holder appears where a brick broke, as the mode drops one. */
    protected PowerHolder drop(int power, float x, float y) {
        PowerHolder p = PowerHolder.POOL.obtain();
        p.set(state(), APower.getPower(power), x, y);
        p.start();
        return p;
    }
}
