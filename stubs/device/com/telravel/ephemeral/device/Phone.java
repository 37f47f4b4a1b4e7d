// Device stand-in: the phone in a window for a person to play (mvn -q test-compile exec:exec@phone).
// Not named like a test, so surefire skips it.
package com.telravel.ephemeral.device;

import static org.lwjgl.glfw.GLFW.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Boots the app on a visible device and plays it in real time (~30 fps). Mouse = finger, Escape =
 * back, H = home (and return), arrow keys = tilt the phone while held. Ends when the app finishes
 * (back on the splash or menu) or the window is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
    private Device device;
    private boolean down;
    private double mx, my;
    private float tiltX, tiltY;

    @Test
    public void run() throws InterruptedException {
        ShadowLog.stream = System.out; // the app's and the stand-in services' logs
        log("booting: " + Device.WIDTH + "x" + Device.HEIGHT + " portrait; mouse = finger, Esc = back, H = home, arrows = tilt");
        device = Device.boot(true);
        long w = device.window();
        glfwSetCursorPosCallback(w, (win, x, y) -> {
            mx = x;
            my = y;
            if (down) device.drag(px(x, true), px(y, false));
        });
        glfwSetMouseButtonCallback(w, (win, button, action, mods) -> {
            if (button != GLFW_MOUSE_BUTTON_LEFT) return;
            down = action == GLFW_PRESS;
            float x = px(mx, true), y = px(my, false);
            log((down ? "touch down " : "touch up ") + (int) x + "," + (int) y);
            if (down) device.touchDown(x, y);
            else device.touchUp(x, y);
        });
        glfwSetKeyCallback(w, (win, key, scancode, action, mods) -> key(key, action));
        long next = System.nanoTime();
        while (!device.activity().isFinishing()) {
            glfwPollEvents();
            if (glfwWindowShouldClose(w)) {
                log("window closed: leaving the app");
                break;
            }
            device.frames(1);
            // The phone shows no other app: what the game opens (store page, share chooser, Play
            // Games screens) is logged instead.
            for (Intent i; (i = shadowOf(device.activity()).getNextStartedActivity()) != null; )
                log("opens " + i);
            next += Device.STEP_NANOS;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
            else next = System.nanoTime(); // behind: do not try to catch up
        }
        if (device.activity().isFinishing()) log("the app finished");
        device.close();
        log("phone off");
    }

    private void key(int key, int action) {
        if (action == GLFW_REPEAT) return;
        boolean press = action == GLFW_PRESS;
        switch (key) {
            case GLFW_KEY_ESCAPE -> {
                if (press) {
                    log("back");
                    device.back();
                }
            }
            case GLFW_KEY_H -> {
                if (press) {
                    log("home, then back to the app");
                    device.home();
                }
            }
            case GLFW_KEY_LEFT -> tiltX = press ? 4 : 0;
            case GLFW_KEY_RIGHT -> tiltX = press ? -4 : 0;
            case GLFW_KEY_UP -> tiltY = press ? -4 : 0;
            case GLFW_KEY_DOWN -> tiltY = press ? 4 : 0;
            default -> { return; }
        }
        if (key >= GLFW_KEY_RIGHT && key <= GLFW_KEY_UP) {
            // Left arrow: the left edge goes down, so gravity shows along +x (Android axes).
            float z = (float) Math.sqrt(Math.max(0, 9.81 * 9.81 - tiltX * tiltX - tiltY * tiltY));
            log("tilt " + tiltX + "," + tiltY + "," + z);
            device.tilt(tiltX, tiltY, z);
        }
    }

    /** Window coordinates to the view's pixels. */
    private float px(double v, boolean x) {
        int[] ww = new int[1], wh = new int[1];
        glfwGetWindowSize(device.window(), ww, wh);
        return (float) (x ? v * Device.WIDTH / ww[0] : v * Device.HEIGHT / wh[0]);
    }

    private static void log(String s) { System.out.println("[phone] " + s); }
}
