package com.telravel.ephemeral.game.brick.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.telravel.ephemeral.common.AEntityAI;
import com.telravel.ephemeral.common.entity.renderer.AEntityRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.PlayTest;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.BrickConstruct;
import com.telravel.ephemeral.game.entity.Projectile;
import com.telravel.ephemeral.game.entity.physic.GridPhysic;
import com.telravel.ephemeral.game.entity.renderer.BrickCreatorVortexRenderer;
import com.telravel.ephemeral.menu.MenuScreen;
import java.lang.reflect.Field;
import org.junit.Test;

/** Special bricks act by themselves once their AI picked a target and they turned to it. */
public class BrickRolesTest extends PlayTest {
    private BrickConstruct construct;
    private final Vector2 lastVelocity = new Vector2();
    private int pushedFrames, frame;

    /** As play(), with the random numbers seeded as PLAY builds the game, so its first construct comes the same every time. */
    private void playSeeded() {
        MenuScreen menu = toMenu();
        Gdx.app.postRunnable(() -> MathUtils.random.setSeed(1));
        tap(menu.state.playButton.circleRenderer.sprite);
        until("game shown", () -> game().getScreen() instanceof GameScreen, 600);
        until("game active after the countdown", state()::isGameActive, 300);
    }

    /** A construct as the battle generator builds one with these roles unlocked, seeded on the GL thread. */
    private BrickConstruct construct(long seed, int... roles) {
        Gdx.app.postRunnable(() -> {
            MathUtils.random.setSeed(seed);
            state().mode.availableBrickRoles.clear();
            for (int role : roles) state().mode.availableBrickRoles.add(role);
            construct = BrickConstruct.POOL.obtain();
            construct.set(state(), 1, Brick.TYPE_REGULAR_1, 1f, true);
            construct.createBricks();
            construct.start();
        });
        device.frames(1);
        return construct;
    }

    /**
     * Time has passed for the special bricks: every second their AIs pick a target again (instead of every
     * 10 s), and their action intervals are over, so each acts once it is aimed.
     */
    private void due(BrickConstruct c) {
        boolean assess = frame++ % 30 == 0;
        for (int i = 0; i < c.bricks.size; i++) { // indexed: the creator's AI walks the construct's bricks
            Brick b = c.bricks.get(i);
            if (b.type <= Brick.TYPE_DRIVE) continue;
            if (assess) try {
                Field ai = b.role.getClass().getDeclaredField("roleAi");
                ai.setAccessible(true);
                ((AEntityAI) ai.get(b.role)).assess();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            b.role.lastActionAgo = b.role.getActionInterval();
        }
    }

    /**
     * The flying ball is pushed on 4 frames in a row: its velocity changes a little each frame and not as a
     * mere slowing down along its course, so neither a bounce nor the damping of a fast ball.
     */
    private boolean ballPushed() {
        Vector2 v = ball().physic.getLinearVelocity(), dv = new Vector2(v).sub(lastVelocity);
        boolean pushed = dv.len() > 0.05f && dv.len() < 3f && dv.dot(v) > -0.5f * dv.len() * v.len();
        pushedFrames = pushed ? pushedFrames + 1 : 0;
        lastVelocity.set(v);
        return pushedFrames >= 4;
    }

    // A creator adds a brick to a construct, a durability brick raises one brick's durability, a launcher
    // drops a brick from its construct; then a rebounder pushes the flying ball.
    @Test
    public void specialRolesAct() {
        playSeeded();
        BrickConstruct c = construct(23, Brick.TYPE_BRICK_CREATOR, Brick.TYPE_BRICK_DURABILITY, Brick.TYPE_BRICK_LAUNCHER, Brick.TYPE_BALL_REBOUNDER);
        ObjectIntMap<BrickConstruct> sizes = new ObjectIntMap<>();
        boolean created = false, raised = false, launched = false;
        Array<AEntityRenderer> vortices = new Array<>();
        for (int f = 0; f < 300 && !(created && raised && launched); f++) {
            for (BrickConstruct k : state().brickConstructs) sizes.put(k, k.bricks.size);
            due(c);
            device.frames(1);
            for (AEntityRenderer r : game().gameScreen.renderers)
                if (r instanceof BrickCreatorVortexRenderer && !vortices.contains(r, true)) vortices.add(r);
            for (BrickConstruct k : state().brickConstructs) created |= k.bricks.size > sizes.get(k, Integer.MAX_VALUE);
            for (Brick b : state().bricks) {
                raised |= b.currentDurability > b.maxDurability;
                launched |= !b.isDestroyed && !b.physic.isConnectedToConstruct && !b.physic.isAutodestructionStarted();
            }
        }
        assertTrue("a creator added a brick", created);
        assertTrue("a brick made more durable", raised);
        assertTrue("a brick launched off its construct", launched);
        assertTrue("a vortex shown", vortices.size > 0);
        device.frames(60);
        for (AEntityRenderer v : vortices) {
            assertFalse("vortex over", game().gameScreen.renderers.contains(v, true));
            assertFalse("vortex spin ended", game().gameScreen.tweenManager.containsTarget(v));
        }

        launch();
        lastVelocity.set(ball().physic.getLinearVelocity());
        keepBallUntil("a rebounder pushed the ball", () -> {
            due(c);
            return ballPushed();
        }, 300);
    }

    // Gun bricks turn to the dock and fire by themselves, a killing and a neutralising shot, each aimed at it.
    @Test
    public void gunsFireAtTheDock() {
        playSeeded();
        BrickConstruct c = construct(1, Brick.TYPE_KILLING_SHOT, Brick.TYPE_NEUTRALISATION_SHOT);
        boolean[] fired = new boolean[2];
        for (int f = 0; f < 300 && !(fired[0] && fired[1]); f++) {
            due(c);
            device.frames(1);
            for (Projectile p : state().projectiles) if (!fired[p.type]) {
                fired[p.type] = true;
                Vector2 v = p.physic.getLinearVelocity();
                Vector2 from = new Vector2(p.physic.getPosition()).mulAdd(v, -1f / 30); // where it was fired, a step ago
                float off = Math.abs(v.angleDeg(new Vector2(player().dock.physic.getPosition()).sub(from)));
                assertTrue("shot " + p.type + " aimed at the dock, " + off, Math.min(off, 360 - off) <= 16f);
            }
        }
        assertTrue("killing shot fired", fired[Projectile.TYPE_KILLING_SHOT]);
        assertTrue("neutralisation shot fired", fired[Projectile.TYPE_NEUTRALISATION_SHOT]);
    }

    // A brick launched off its construct keeps no joint, on its body nor on a special brick's connector.
    @Test
    public void launchedBricksKeepNoJoint() {
        playSeeded();
        BrickConstruct c = construct(23, Brick.TYPE_BRICK_DURABILITY, Brick.TYPE_BALL_REBOUNDER);
        Brick[] found = new Brick[2]; // a brick with two joints, a special brick with neighbours, both in the grid
        float top = GridPhysic.POSITION.y + GridPhysic.HALFDIMS.y * 2 - 3; // a loose brick above it is removed
        until("bricks inside the grid", () -> {
            found[0] = found[1] = null;
            for (Brick b : c.bricks) {
                if (!b.physic.created || b.physic.getPosition().y > top) continue;
                if (b.type > Brick.TYPE_DRIVE && b.physic.connectorBody.getJointList().size > 1) found[1] = b;
                else if (b.role == null && b.physic.mainBody.getJointList().size > 1) found[0] = b;
            }
            return found[0] != null && found[1] != null;
        }, 900);
        Brick regular = found[0], special = found[1];
        Brick[] launched = {regular, special};
        Gdx.app.postRunnable(() -> { // as a launcher does
            for (Brick b : launched) b.launch();
        });
        device.frames(2);
        assertEquals(0, regular.physic.mainBody.getJointList().size);
        assertEquals(0, special.physic.mainBody.getJointList().size);
        assertEquals(0, special.physic.connectorBody.getJointList().size);
    }

    // A special brick turns the short way to its target, also to the left, where the angles wrap round.
    @Test
    public void specialBrickTurnsTheShortWayAcrossTheWrap() throws ReflectiveOperationException {
        playSeeded();
        BrickConstruct c = construct(23, Brick.TYPE_BALL_REBOUNDER);
        Brick[] found = new Brick[1];
        until("a rebounder inside the grid", () -> {
            for (Brick b : c.bricks)
                if (b.type == Brick.TYPE_BALL_REBOUNDER && b.physic.created && b.physic.getPosition().y < 20) found[0] = b;
            return found[0] != null;
        }, 900);
        Brick rebounder = found[0];
        Field field = BallRebounderRole.class.getDeclaredField("roleAi");
        field.setAccessible(true);
        AEntityAI ai = (AEntityAI) field.get(rebounder.role);
        launch();
        Runnable ballOnTheLeft = () -> { // a little above its left: the target lies at about 175 degrees
            Vector2 at = rebounder.physic.getPosition();
            ball().physic.mainBody.setTransform(at.x - 3, at.y + 0.26f, 0);
            ball().physic.mainBody.setLinearVelocity(0, 0);
        };
        Gdx.app.postRunnable(ballOnTheLeft);
        device.frames(1);
        Gdx.app.postRunnable(() -> {
            ballOnTheLeft.run();
            // facing (the body's angle less 90 degrees) at -175 degrees, at rest: 10 degrees clockwise to go
            rebounder.physic.mainBody.setTransform(rebounder.physic.getPosition(), -85 * MathUtils.degRad);
            rebounder.physic.mainBody.setAngularVelocity(0);
            ai.assess();
        });
        device.frames(1);
        assertTrue("turns clockwise: " + rebounder.physic.getAngularVelocity(), rebounder.physic.getAngularVelocity() < 0);

        // It pushes the ball it faces; the ball leaving its range ends the push.
        Field pushing = BallRebounderRole.class.getDeclaredField("actionStarted");
        pushing.setAccessible(true);
        Gdx.app.postRunnable(() -> {
            ballOnTheLeft.run();
            rebounder.role.lastActionAgo = rebounder.role.getActionInterval();
        });
        device.frames(1);
        assertTrue("pushing", pushing.getBoolean(rebounder.role));
        Gdx.app.postRunnable(() -> { // more than its range of 25 away, inside the grid
            Vector2 at = rebounder.physic.getPosition();
            ball().physic.mainBody.setTransform(at.x > 0 ? -16 : 16, at.y + 20, 0);
            ball().physic.mainBody.setLinearVelocity(0, 0);
        });
        device.frames(2);
        assertFalse("push over", pushing.getBoolean(rebounder.role));
    }
}
