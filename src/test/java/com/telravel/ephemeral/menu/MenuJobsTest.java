/*
 * Drives the booted Android app through its splash and menu screens with simulated taps and
 * back-key presses, then checks screen state, sprite colours, started activities and which music
 * asset plays. Each test advances frames on the device harness and waits with until() for a
 * condition within a frame budget before asserting. The track helpers look up music in the game's
 * asset manager by name, so MENU_TRACKS and GAME_TRACKS must match the loaded file names under
 * music/. The player-name system property, which one test sets, is cleared after every test so it
 * cannot carry into the next.
 */
package com.telravel.ephemeral.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Achievements;
import com.google.android.gms.games.Leaderboards;
import com.telravel.ephemeral.DeviceTest;
import com.telravel.ephemeral.android.GameHelper;
import com.telravel.ephemeral.android.R;
import com.telravel.ephemeral.credits.CreditsScreen;
import com.telravel.ephemeral.device.Device;
import com.telravel.ephemeral.splash.SplashScreen;
import com.telravel.ephemeral.splash.SplashState;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The splash and menu screens' jobs: intro, loading, the menu's buttons, sign-in, music, quitting. */
public class MenuJobsTest extends DeviceTest {
    /**
     * The tracks the menus play; playingTrack checks them in this order and returns the first one
     * found playing.
     */
    private static final String[] MENU_TRACKS = {"ephemeral_title", "floating_in_darkness", "sounds_of_darkness"};
    /**
     * The game screen's tracks; musicFollowsTheScreens needs a different one of these playing once
     * the current one ends.
     */
    private static final String[] GAME_TRACKS = {"survive_the_rift", "into_the_future", "beyond_the_stars", "lost_in_time"};

    /**
     * Runs after every test, including those that never set the property; clearing an unset system
     * property does nothing.
     */
    @After
    public void forgetPlayer() {
        System.clearProperty("ephemeral.player");
    }

    // A tap skips the intro logo, the loading bar runs, taps while loading are ignored, the
    // title track starts when loading ends and a tap then leads to the menu.
    @Test
    public void skipIntroLoadThenTapToMenu() {
        // The app is booted here rather than through toMenu, so the splash can be watched from its
        // start; two frames put it in its first phase, the logo parabola.
        device = Device.boot(false);
        device.frames(2);
        SplashScreen splash = game().splashScreen;
        assertEquals(SplashState.PHASE_LOGO_PARABOLA, splash.state.getPhase());

        // Every tap goes to the screen centre, so it lands on no particular button; the first one
        // jumps straight from the logo to loading.
        device.tap(device.width() / 2f, device.height() / 2f);
        assertEquals("intro skipped", SplashState.PHASE_LOADING, splash.state.getPhase());
        assertTrue("loading bar shown", splash.state.loadingBar.started);
        // A second tap during loading must not start leaving the splash.
        device.tap(device.width() / 2f, device.height() / 2f);
        assertFalse("a tap while loading is ignored", splash.state.isLeaving());

        // Loading gets up to 3000 frames; the phase turns to the Ephemeral logo only when loading
        // ends, and by then the title track must already be playing.
        until("assets loaded", () -> splash.state.getPhase() == SplashState.PHASE_LOGO_EPHEMERAL, 3000);
        assertTrue("title track first", track("ephemeral_title").isPlaying());
        device.frames(10);
        // The first tap after loading starts leaving; the further tap while leaving must still end
        // on the menu.
        device.tap(device.width() / 2f, device.height() / 2f);
        assertTrue(splash.state.isLeaving());
        device.tap(device.width() / 2f, device.height() / 2f);
        until("menu shown", () -> game().getScreen() instanceof MenuScreen, 600);
        // The shown screen must be the game's own menuScreen instance, not merely some MenuScreen.
        assertSame(game().menuScreen, game().getScreen());
    }

    // The menu's layout, and while signed out the sign-in label with dimmed Play Games buttons.
    @Test
    public void menuShowsButtonsSignedOut() {
        MenuState state = toMenu().state;
        // Each button's centre is taken from its sprite's bounding rectangle, and only relative
        // positions are compared, so the layout check holds at any screen size.
        Vector2 apps = centre(state.appsButton.labelRenderer.sprite), credits = centre(state.creditsButton.renderer.sprite),
                options = centre(state.optionsButton.circleRenderer.sprite), play = centre(state.playButton.circleRenderer.sprite),
                sign = centre(state.signButton.backgroundRenderer.sprite), achievements = centre(state.achievementsButton.crystalRenderer.sprite),
                leaderboards = centre(state.leaderboardsButton.firstRenderer.sprite), share = centre(state.shareButton.labelRenderer.sprite);
        // A greater y is higher on screen here: options above play means the top row sits above
        // the play button.
        assertTrue("apps, credits, options along the top", apps.x < credits.x && credits.x < options.x && options.y > play.y);
        assertTrue("then play, then sign, then the bottom row", credits.y > play.y && play.y > sign.y && sign.y > achievements.y);
        assertTrue("achievements, leaderboards, share at the bottom", achievements.x < leaderboards.x && leaderboards.x < share.x
                && leaderboards.y < sign.y && share.y < sign.y);

        assertFalse(game().gameServices.isSignedIn());
        assertFalse("no name shown", state.loggedStatus.started);
        // The sign-in and sign-out labels share one spot and take turns by alpha: 1 shows a label,
        // 0 hides it.
        assertEquals("sign-in label", 1f, state.signButton.inRenderer.sprite.getColor().a, 0.01f);
        assertEquals(0f, state.signButton.outRenderer.sprite.getColor().a, 0.01f);
        assertEquals("sign labels at one height", centre(state.signButton.inRenderer.sprite).y, centre(state.signButton.outRenderer.sprite).y, 0.5f);
        // A red channel of 0.2 marks a dimmed Play Games button; after sign-in it goes back to 1.
        assertEquals("achievements dimmed", 0.2f, state.achievementsButton.crystalRenderer.sprite.getColor().r, 0.01f);
    }

    // The sign button signs in through Play Games, the name shows top-left
    // with the sign-out label and lit buttons; tapped again it signs out.
    @Test
    public void signInShowsNameThenSignOutHidesIt() {
        // The name the signed-in player should show with; forgetPlayer clears it after the test.
        System.setProperty("ephemeral.player", "Ada");
        MenuState state = toMenu().state;
        tap(state.signButton.backgroundRenderer.sprite);
        // Sign-in must finish within 10 frames; the 40 frames after it come before any colour is
        // checked.
        until("signed in", () -> game().gameServices.isSignedIn(), 10);
        device.frames(40);
        // GameHelper.getLastCreated gives the most recently built helper, and one tap must mean
        // exactly one user sign-in.
        assertEquals(1, GameHelper.getLastCreated().getUserSignInCount());
        assertTrue(state.loggedStatus.started);
        assertEquals("Ada", state.loggedStatus.usernameRenderer.stringBuilder.toString());
        assertEquals(1f, state.loggedStatus.usernameRenderer.color.a, 0.01f);
        // Negative x with positive y puts the name's position in the top-left quarter, the
        // screen's centre being the origin.
        assertTrue("name top-left", state.loggedStatus.usernameRenderer.position.x < 0 && state.loggedStatus.usernameRenderer.position.y > 0);
        assertEquals("sign-out label", 1f, state.signButton.outRenderer.sprite.getColor().a, 0.01f);
        assertEquals(0f, state.signButton.inRenderer.sprite.getColor().a, 0.01f);
        assertEquals("achievements lit", 1f, state.achievementsButton.crystalRenderer.sprite.getColor().r, 0.01f);
        assertEquals("leaderboards lit", 1f, state.leaderboardsButton.firstRenderer.sprite.getColor().r, 0.01f);

        tap(state.signButton.backgroundRenderer.sprite);
        until("signed out", () -> !game().gameServices.isSignedIn(), 10);
        device.frames(40);
        assertEquals(1, GameHelper.getLastCreated().getSignOutCount());
        assertEquals("name gone", 0f, state.loggedStatus.usernameRenderer.color.a, 0.01f);
        assertEquals(0f, state.loggedStatus.controllerRenderer.sprite.getColor().a, 0.01f);
        // Signing out must stop the name's renderers as well as fading them to alpha 0.
        assertFalse("name stopped", state.loggedStatus.controllerRenderer.started || state.loggedStatus.usernameRenderer.started);
        assertEquals(1f, state.signButton.inRenderer.sprite.getColor().a, 0.01f);
        assertEquals(0.2f, state.achievementsButton.crystalRenderer.sprite.getColor().r, 0.01f);
    }

    // Achievements and leaderboards open the Play Games screens only when signed in.
    @Test
    public void achievementsAndLeaderboardsOpenOnlyWhenSignedIn() {
        MenuState state = toMenu().state;
        // The Robolectric shadow records the activities the app starts, and the test reads them
        // back one at a time.
        ShadowActivity activity = shadowOf(device.activity());
        tap(state.achievementsButton.crystalRenderer.sprite);
        tap(state.leaderboardsButton.firstRenderer.sprite);
        device.frames(2);
        // getNextStartedActivityForResult returns null when nothing was started for a result, so
        // neither tap while signed out opened a screen.
        assertNull("signed out: nothing opens", activity.getNextStartedActivityForResult());

        tap(state.signButton.backgroundRenderer.sprite);
        until("signed in", () -> game().gameServices.isSignedIn(), 10);
        device.frames(40);
        tap(state.achievementsButton.crystalRenderer.sprite);
        device.frames(1);
        ShadowActivity.IntentForResult shown = activity.getNextStartedActivityForResult();
        assertNotNull("achievements opened", shown);
        assertEquals(Achievements.ACTION_SHOW_ACHIEVEMENTS, shown.intent.getAction());
        // Both Play Games screens are started with request code 1001.
        assertEquals(1001, shown.requestCode);
        tap(state.leaderboardsButton.firstRenderer.sprite);
        device.frames(1);
        // Each read takes one recorded start off the queue, so this gets the leaderboards intent
        // and not the achievements one again.
        shown = activity.getNextStartedActivityForResult();
        assertNotNull("leaderboards opened", shown);
        assertEquals(Leaderboards.ACTION_SHOW_LEADERBOARDS, shown.intent.getAction());
        assertEquals(1001, shown.requestCode);
    }

    // Apps opens the publisher's page in the store.
    @Test
    public void appsOpensPublisherPage() {
        MenuState state = toMenu().state;
        tap(state.appsButton.labelRenderer.sprite);
        device.frames(1);
        // A plain start is read here, separately from the for-result starts checked above.
        Intent started = shadowOf(device.activity()).getNextStartedActivity();
        assertNotNull("store page opened", started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // Only the market scheme and a pub: query are checked, not the whole URI.
        assertEquals("market", started.getData().getScheme());
        assertTrue(started.getDataString().contains("pub:"));
    }

    // Share opens the chooser with the plain-text share message.
    @Test
    public void shareOpensChooserWithMessage() {
        MenuState state = toMenu().state;
        tap(state.shareButton.labelRenderer.sprite);
        device.frames(1);
        Intent started = shadowOf(device.activity()).getNextStartedActivity();
        assertNotNull("chooser opened", started);
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // The chooser wraps the actual send intent in its EXTRA_INTENT extra.
        Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The message and title are compared with the app's string resources, so the test keeps
        // working when their text changes.
        assertEquals(device.activity().getString(R.string.share_message), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(device.activity().getString(R.string.share_chooser_title), started.getStringExtra(Intent.EXTRA_TITLE));
    }

    // Credits opens the credits without the banner; its back button and the
    // back key both return to the menu.
    @Test
    public void creditsOpenAndBackLeaves() {
        MenuScreen menu = toMenu();
        tap(menu.state.creditsButton.renderer.sprite);
        until("credits shown", () -> game().getScreen() instanceof CreditsScreen, 300);
        // The last created AdView is the banner; GONE means it takes no space on the credits
        // screen.
        assertEquals("no banner", View.GONE, AdView.getLastCreated().getVisibility());
        device.frames(40);
        tap(game().creditsScreen.state.backButton.renderer.sprite);
        until("menu after back button", () -> game().getScreen() == menu, 300);

        // Sixty frames back on the menu before credits is tapped again.
        device.frames(60);
        tap(menu.state.creditsButton.renderer.sprite);
        until("credits shown again", () -> game().getScreen() == game().creditsScreen, 300);
        device.frames(40);
        device.back();
        // The credits screen handles the back key itself: the activity keeps running, and the
        // return to the menu follows.
        assertFalse("back key caught", device.activity().isFinishing());
        until("menu after back key", () -> game().getScreen() == menu, 300);
    }

    // The back key on the splash screen and on the menu closes the app.
    @Test
    public void backOnSplashAndMenuQuits() {
        // The splash half uses a boot of its own, closed once its activity has finished, before
        // the menu half starts.
        device = Device.boot(false);
        device.frames(2);
        device.back();
        // Unlike on the credits screen, back here finishes the activity.
        assertTrue("splash: activity finished", device.activity().isFinishing());
        device.close();

        toMenu();
        device.back();
        assertTrue("menu: activity finished", device.activity().isFinishing());
    }

    // The menus play the menu tracks one after another, the game its own tracks.
    @Test
    public void musicFollowsTheScreens() {
        toGame();
        assertTrue("a game track plays", playing(GAME_TRACKS));
        assertFalse("menu tracks stopped", playing(MENU_TRACKS));
        // Kept so that the track playing after completion can be compared with it by reference.
        Music first = playingTrack(GAME_TRACKS);
        device.frames(150); // past the end of the track (about 4 s)
        assertTrue("next game track on completion", playing(GAME_TRACKS));
        // A different Music instance shows that completion moved on to another track rather than
        // replaying the same one.
        assertTrue(first != playingTrack(GAME_TRACKS));

        device.back();
        // Back from the game returns to the menu instead of finishing the activity.
        until("menu again", () -> game().getScreen() instanceof MenuScreen, 300);
        assertTrue("a menu track plays", playing(MENU_TRACKS));
        assertFalse("game tracks stopped", playing(GAME_TRACKS));
    }

    /**
     * Music is stored under its asset path; AssetManager.get fails on an asset that is not loaded,
     * so a misspelt name breaks the test instead of reading as silent.
     */
    private Music track(String name) {
        return game().assetManager.get("music/" + name + ".mp3", Music.class);
    }

    private boolean playing(String[] names) {
        return playingTrack(names) != null;
    }

    /**
     * Returns the first playing track in array order, or null when none plays; with two playing,
     * only the first is reported.
     */
    private Music playingTrack(String[] names) {
        for (String name : names)
            if (track(name).isPlaying()) return track(name);
        return null;
    }

    /**
     * The bounding rectangle takes the sprite's scale and rotation into account, so this centre is
     * where it is actually drawn.
     */
    private static Vector2 centre(Sprite sprite) {
        Rectangle r = sprite.getBoundingRectangle();
        return new Vector2(r.x + r.width / 2f, r.y + r.height / 2f);
    }
}
