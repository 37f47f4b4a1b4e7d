package com.telravel.ephemeral;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.telravel.ephemeral.device.Device;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.menu.MenuScreen;
import com.telravel.ephemeral.splash.SplashState;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Boots the app on the phone (hidden window) and walks it to the screens the tests start from. */
@RunWith(RobolectricTestRunner.class)
public abstract class DeviceTest {
    protected Device device;

    @After
    public void off() {
        if (device != null) device.close();
    }

    protected EphemeralGame game() {
        return device.game();
    }

    /** Runs frames until the condition holds, failing the test if it never does. */
    protected void until(String what, BooleanSupplier cond, int maxFrames) {
        assertTrue(what, device.framesUntil(cond, maxFrames));
    }

    /** Taps a world point of the screens (origin at the screen's centre, y up). */
    protected void tapWorld(float x, float y) {
        device.tap(device.width() / 2f + x, device.height() / 2f - y);
    }

    /** Taps the centre of a sprite's bounds. */
    protected void tap(Sprite sprite) {
        Rectangle r = sprite.getBoundingRectangle();
        tapWorld(r.x + r.width / 2f, r.y + r.height / 2f);
    }

    /** Boots, skips the intro logo, waits for the loading and taps to the menu. */
    protected MenuScreen toMenu() {
        device = Device.boot(false);
        device.frames(2);
        device.tap(device.width() / 2f, device.height() / 2f);
        until("assets loaded", () -> game().splashScreen.state.getPhase() == SplashState.PHASE_LOGO_EPHEMERAL, 3000);
        device.frames(10);
        device.tap(device.width() / 2f, device.height() / 2f);
        until("menu shown", () -> game().getScreen() instanceof MenuScreen, 600);
        // The buttons grow in with tweens before they can be hit.
        device.frames(90);
        return game().menuScreen;
    }

    /** From the menu, taps PLAY and waits for a new game to be shown. */
    protected GameScreen toGame() {
        MenuScreen menu = toMenu();
        tap(menu.state.playButton.circleRenderer.sprite);
        until("game shown", () -> game().getScreen() instanceof GameScreen, 600);
        return game().gameScreen;
    }
}
