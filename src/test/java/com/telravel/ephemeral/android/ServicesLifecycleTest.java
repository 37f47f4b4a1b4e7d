/*
 * Drives the booted app through DeviceTest's helpers and checks what the host does as screens
 * change and the activity is paused, resumed and closed. It reads counters on the ad, Play Games
 * and Facebook classes, and the shared preferences. The counts are exact, so each test relies on
 * the boot it starts itself.
 */
package com.telravel.ephemeral.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.badlogic.gdx.math.Rectangle;
import com.facebook.AppEventsLogger;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.telravel.ephemeral.DeviceTest;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.entity.renderer.AEntityRenderer;
import com.telravel.ephemeral.device.Device;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.menu.MenuScreen;
import com.telravel.ephemeral.menu.MenuState;
import com.telravel.ephemeral.options.OptionsScreen;
import com.telravel.ephemeral.options.OptionsState;
import com.telravel.ephemeral.options.entity.renderer.OptionControlBackgroundRenderer;
import com.telravel.ephemeral.resume.ResumeScreen;
import org.junit.Test;

/** The host's services over the screens and the activity's lifecycle: ads, Play Games, Facebook, preferences. */
public class ServicesLifecycleTest extends DeviceTest {

    // The banner shows on the menu and resume screens and hides in game; the interstitial,
    // loaded at start, shows once for a new game and is reloaded only once shown.
    @Test
    public void bannerFollowsScreensAndInterstitialShowsOncePerNewGame() {
        MenuScreen menu = toMenu();
        // These are taken right after reaching the menu, so they are the instances the app created
        // at boot.
        AdView banner = AdView.getLastCreated();
        InterstitialAd interstitial = InterstitialAd.getLastCreated();
        assertEquals("menu: banner", View.VISIBLE, banner.getVisibility());
        assertTrue("loaded at start", interstitial.isLoaded());
        assertEquals(1, interstitial.getLoadCount());

        tap(menu.state.playButton.circleRenderer.sprite);
        until("game shown", () -> game().getScreen() instanceof GameScreen, 600);
        assertEquals("game: no banner", View.GONE, banner.getVisibility());
        assertEquals("shown for the new game", 1, interstitial.getShowCount());
        // Showing the interstitial is what triggers its second load.
        assertEquals("reloaded in game", 2, interstitial.getLoadCount());

        // Back is pressed only once the countdown has ended and the game is active.
        until("countdown over", () -> game().gameScreen.state.isGameActive(), 300);
        device.back();
        until("menu", () -> game().getScreen() == menu, 300);
        assertEquals(View.VISIBLE, banner.getVisibility());
        device.frames(90);
        tap(menu.state.playButton.circleRenderer.sprite);
        // With a game in progress, PLAY leads to the resume screen rather than to a new game.
        until("resume shown", () -> game().getScreen() instanceof ResumeScreen, 300);
        assertEquals("resume: banner", View.VISIBLE, banner.getVisibility());
        device.frames(60);
        tap(game().resumeScreen.state.continueButton.circleRenderer.sprite);
        until("game again", () -> game().getScreen() instanceof GameScreen, 300);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("a continued game shows none", 1, interstitial.getShowCount());
        assertEquals("a loaded ad is not reloaded", 2, interstitial.getLoadCount());
    }

    // The home button pauses and stops the services and starts them again; a Play Games
    // screen that asks for a reconnect signs the player out; leaving the app destroys the banner.
    @Test
    public void lifecycleReachesPlayGamesAdsAndFacebook() {
        MenuState state = toMenu().state;
        tap(state.signButton.backgroundRenderer.sprite);
        // The sign-in has up to 10 frames to complete.
        until("signed in", () -> game().gameServices.isSignedIn(), 10);
        device.frames(40);
        tap(state.achievementsButton.crystalRenderer.sprite);
        device.frames(1);
        // The achievements intent is kept so that results can be delivered to it after the home
        // round trip.
        Intent achievements = shadowOf(device.activity()).getNextStartedActivityForResult().intent;

        GameHelper helper = GameHelper.getLastCreated();
        AdView banner = AdView.getLastCreated();
        // The Facebook counters are static, so they are read as deltas from here. The helper and
        // banner counts include the start and resume from boot, which is why one home press gives
        // 2.
        int activations = AppEventsLogger.getActivateCount(), deactivations = AppEventsLogger.getDeactivateCount();
        device.home();
        assertEquals("Play Games stopped", 1, helper.getStopCount());
        assertEquals("and started again", 2, helper.getStartCount());
        assertTrue(game().gameServices.isSignedIn());
        assertEquals("ads paused", 1, banner.getPauseCount());
        assertEquals("and resumed", 2, banner.getResumeCount());
        assertFalse(banner.isPaused());
        assertEquals("Facebook deactivated", deactivations + 1, AppEventsLogger.getDeactivateCount());
        assertEquals("and activated", activations + 1, AppEventsLogger.getActivateCount());
        assertTrue(AppEventsLogger.isActive());

        shadowOf(device.activity()).receiveResult(achievements, Activity.RESULT_OK, null);
        assertEquals(1, helper.getActivityResultCount());
        assertTrue("a plain result keeps the player signed in", game().gameServices.isSignedIn());
        // Only RESULT_RECONNECT_REQUIRED signs the player out, with one disconnect; the earlier
        // RESULT_OK left the sign-in as it was.
        shadowOf(device.activity()).receiveResult(achievements, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        assertEquals(2, helper.getActivityResultCount());
        assertFalse("reconnect required: signed out", game().gameServices.isSignedIn());
        assertEquals(1, helper.getDisconnectCount());

        // Closing the device leaves the app, which destroys the banner and deactivates Facebook
        // logging.
        device.close();
        assertTrue("banner destroyed", banner.isDestroyed());
        assertFalse(AppEventsLogger.isActive());
    }

    // Settings changed in the options are written when the app is left and read on its next start.
    @Test
    public void settingsSurviveARestart() {
        MenuScreen menu = toMenu();
        tap(menu.state.optionsButton.circleRenderer.sprite);
        until("options shown", () -> game().getScreen() instanceof OptionsScreen, 300);
        device.frames(40);
        OptionsState state = game().optionsScreen.state;
        Rectangle music = null, vibration = null;
        // The music and vibration controls are found by the identity of their entity's element,
        // and their background sprite bounds are the tap targets.
        for (AEntityRenderer r : game().optionsScreen.renderers)
            if (r instanceof OptionControlBackgroundRenderer b) {
                if (b.entity.element == state.musicOption) music = b.sprite.getBoundingRectangle();
                if (b.entity.element == state.vibrationsOption) vibration = b.sprite.getBoundingRectangle();
            }
        // tapWorld takes world coordinates with the origin at the screen centre. For example, a
        // control spanning x from -10 to 10 is tapped at 0, its midpoint.
        tapWorld(music.x + music.width * 0.5f, music.y + music.height / 2f);       // music half way
        tapWorld(vibration.x + vibration.width * 0.25f, vibration.y + vibration.height / 2f); // vibration off
        device.frames(2);
        float volume = PreferencesService.musicVolume;
        // Tapping half way along the music control gives a volume of about 0.5; the 0.02 allows
        // for where the tap lands.
        assertEquals(0.5f, volume, 0.02f);
        assertFalse(PreferencesService.vibrationOn);
        device.close(); // leaving the app pauses it

        // A new process starts with the class defaults.
        PreferencesService.musicVolume = 1f;
        PreferencesService.vibrationOn = true;
        // The statics were just reset, so the values checked below can only come from what this
        // boot reads back from storage.
        device = Device.boot(false);
        assertEquals("music volume read back", volume, PreferencesService.musicVolume, 0f);
        assertFalse("vibration read back", PreferencesService.vibrationOn);
        // This checks the stored value itself; a missing music_volume key would return -1 and
        // fail.
        assertEquals(volume, device.activity().getSharedPreferences("com.telravel.ephemeral.prefs", Context.MODE_PRIVATE)
                .getFloat("music_volume", -1f), 0f);
    }
}
