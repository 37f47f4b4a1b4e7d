/*
 * Boots the app under Robolectric and checks the first frames: which screen is current and which
 * analytics hit went out. Each test boots its own Device, and off closes it even after a failed
 * assertion.
 */
package com.telravel.ephemeral;

import static org.junit.Assert.assertTrue;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.telravel.ephemeral.device.Device;
import com.telravel.ephemeral.splash.SplashScreen;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts on the phone: the splash screen runs and the game's screen hit was sent. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private Device device;

    @After
    public void off() {
        if (device != null) device.close();
    }

    @Test
    public void startsOnTheSplashScreen() {
        device = Device.boot(false);
        device.frames(30);
        assertTrue(device.game().getScreen() instanceof SplashScreen);
        // The check is by identity, so the shown screen must be the instance the game keeps in
        // splashScreen.
        assertTrue(device.game().getScreen() == device.game().splashScreen);
    }

    @Test
    public void sendsTheGameScreenHitAtCreate() {
        device = Device.boot(false);
        device.frames(1);
        boolean sent = false;
        // Any screenview hit (&t) named game (&cd) counts, and the |= keeps a match from being
        // undone by later hits.
        for (Map<String, String> hit : GoogleAnalytics.getInstance(device.activity()).getHits())
            sent |= "screenview".equals(hit.get("&t")) && "game".equals(hit.get("&cd"));
        assertTrue("screen hit \"game\" sent", sent);
    }
}
