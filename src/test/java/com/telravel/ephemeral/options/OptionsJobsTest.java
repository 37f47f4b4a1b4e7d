/*
 * Drives the options screen with taps on its sliders and switches, then checks the static settings
 * in PreferencesService, the controls' looks, and their effects on sounds, music, vibration and a
 * new game. Each control is found through the options screen's background renderers, matched by
 * the row object it belongs to, and taps land at fractions of the control's bounding rectangle.
 * The sounds played are read back by reflection from Robolectric's SoundPool shadow. Stored
 * preferences are checked only after device.home(), since the pause is what writes them.
 */
package com.telravel.ephemeral.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.View;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Rectangle;
import com.google.android.gms.ads.AdView;
import com.telravel.ephemeral.DeviceTest;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.entity.renderer.AEntityRenderer;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.renderer.GestureSidesNotificationRenderer;
import com.telravel.ephemeral.menu.MenuScreen;
import com.telravel.ephemeral.options.entity.AOptionElement;
import com.telravel.ephemeral.options.entity.OptionControlSlider;
import com.telravel.ephemeral.options.entity.OptionControlSwitch;
import com.telravel.ephemeral.options.entity.renderer.OptionControlBackgroundRenderer;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

/** The options screen: opening and leaving it, its five rows and the settings they change. */
public class OptionsJobsTest extends DeviceTest {
    /**
     * The menu tracks, searched to find the one playing and compare its volume.
     */
    private static final String[] MENU_TRACKS = {"ephemeral_title", "floating_in_darkness", "sounds_of_darkness"};

    // The gear opens the options with its five rows and the banner; the back
    // button and the back key return to the menu.
    @Test
    public void optionsOpenAndBackLeaves() {
        MenuScreen menu = toMenu();
        OptionsState state = toOptions(menu);
        // The banner is visible on the options screen.
        assertEquals(View.VISIBLE, AdView.getLastCreated().getVisibility());
        // Each row's height is its control's centre y; the five must strictly decrease from sound
        // down to gestures.
        float[] rows = {centreY(state.soundOption), centreY(state.musicOption), centreY(state.vibrationsOption),
                centreY(state.accelerometerOption), centreY(state.gesturesOption)};
        for (int i = 1; i < rows.length; i++)
            assertTrue("sound, music, vibration, accelerometer, gestures from the top", rows[i - 1] > rows[i]);
        // Sound and music rows carry sliders, the other three switches; the casts in slider and
        // toggle throw if a row has the other kind.
        assertTrue(slider(state.soundOption) != null && slider(state.musicOption) != null);
        assertTrue(toggle(state.vibrationsOption) != null && toggle(state.accelerometerOption) != null
                && toggle(state.gesturesOption) != null);

        tap(state.backButton.renderer.sprite);
        until("menu after back button", () -> game().getScreen() == menu, 300);
        // Sixty frames on the menu before the options are opened again.
        device.frames(60);
        toOptions(menu);
        device.back();
        assertFalse("back key caught", device.activity().isFinishing());
        until("menu after back key", () -> game().getScreen() == menu, 300);
    }

    // The music slider sets the music volume, the playing track's volume and music_volume.
    @Test
    public void musicSliderSetsMusicVolume() {
        OptionsState state = toOptions(toMenu());
        // The tap sits 30% along the slider's track; at 0.3, three of the ten bars are lit.
        tapSlider(slider(state.musicOption), 0.3f);
        device.frames(10);
        assertEquals(0.3f, PreferencesService.musicVolume, 0.02f);
        assertEquals("3 bars lit", 3, litBars(slider(state.musicOption)));
        Music playing = null;
        for (String name : MENU_TRACKS) {
            Music track = game().assetManager.get("music/" + name + ".mp3", Music.class);
            if (track.isPlaying()) playing = track;
        }
        // The playing track's volume must equal the setting exactly, not merely closely.
        assertEquals("playing track's volume", PreferencesService.musicVolume, playing.getVolume(), 0f);
        device.home(); // the pause writes the preferences
        // The default of -1 is outside any volume, so a missing key fails the check.
        assertEquals(PreferencesService.musicVolume, prefs().getFloat("music_volume", -1f), 0f);
    }

    // The sound slider sets the sound volume, which the next sounds play at, and sound_volume.
    @Test
    public void soundSliderSetsSoundVolume() throws Exception {
        OptionsState state = toOptions(toMenu());
        tapSlider(slider(state.soundOption), 0.6f);
        device.frames(10);
        assertEquals(0.6f, PreferencesService.soundVolume, 0.02f);
        assertEquals("6 bars lit", 6, litBars(slider(state.soundOption)));
        // This is the shadow's own list, so sounds played later, such as the back tap's, still
        // show up in it.
        List<ShadowSoundPool.Playback> played = playbacks();
        // The last playback is the option change sound; its left channel volume must equal the new
        // setting.
        assertEquals("option change sound at the new volume", PreferencesService.soundVolume,
                played.get(played.size() - 1).leftVolume, 0f);
        tap(state.backButton.renderer.sprite);
        assertEquals("tap sound at the new volume", PreferencesService.soundVolume,
                played.get(played.size() - 1).leftVolume, 0f);
        device.home();
        assertEquals(PreferencesService.soundVolume, prefs().getFloat("sound_volume", -1f), 0f);
    }

    // Vibration is on by default, so damage in a game vibrates for 250 ms; switched off in the
    // options (left half), the running game's damage no longer vibrates.
    @Test
    public void vibrationSwitchStopsDamageVibration() {
        GameScreen game = toGame();
        Vibrator vibrator = (Vibrator) device.activity().getSystemService(Context.VIBRATOR_SERVICE);
        game.state.currentPlayer.changeLifes(-1, false); // the damage power's hit
        // The shadow vibrator records whether it is vibrating and the duration of the last
        // request.
        assertTrue("damage vibrates", shadowOf(vibrator).isVibrating());
        assertEquals(250, shadowOf(vibrator).getMilliseconds());

        device.back();
        until("menu", () -> game().getScreen() instanceof MenuScreen, 300);
        // Ninety frames on the menu before the options are opened.
        device.frames(90);
        OptionsState state = toOptions(game().menuScreen);
        tapSwitch(toggle(state.vibrationsOption), false);
        assertFalse(PreferencesService.vibrationOn);
        // Off shows as the on-panel faded below half alpha.
        assertFalse("switch shows off", toggle(state.vibrationsOption).bgOnRenderer.sprite.getColor().a > 0.5f);
        // The earlier game screen is still held and its player is hit again, now with vibration
        // off.
        game.state.currentPlayer.changeLifes(-1, false); // the damage power's hit
        assertFalse("no vibration once off", shadowOf(vibrator).isVibrating());
        device.home();
        // Reads with a default of true, so only a stored false passes.
        assertFalse(prefs().getBoolean("vibration", true));
    }

    // With accelerometer steering switched on (right half), tilting the phone steers the dock.
    @Test
    public void accelerometerSwitchSteersDockByTilt() {
        MenuScreen menu = toMenu();
        OptionsState state = toOptions(menu);
        tapSwitch(toggle(state.accelerometerOption), true);
        assertTrue(PreferencesService.accelerometerSteeringOn);
        // The game is started after the switch, so it begins with tilt steering on.
        GameScreen game = optionsToNewGame(state, menu);
        float before = game.state.currentPlayer.dock.physic.getPosition().x;
        device.tilt(-3f, 0f, 9f); // tilted right (portrait: right tilt is -x)
        device.frames(30);
        // The dock must move more than 3 units right within 30 frames of the tilt.
        assertTrue("dock steered right", game.state.currentPlayer.dock.physic.getPosition().x > before + 3f);
        device.home();
        assertTrue(prefs().getBoolean("accelerometer_steering", false));
    }

    // With gesture hints switched off, a new game shows no sides hint at its start.
    @Test
    public void gestureHintsSwitchHidesHints() {
        MenuScreen menu = toMenu();
        OptionsState state = toOptions(menu);
        tapSwitch(toggle(state.gesturesOption), false);
        assertFalse(PreferencesService.gestureNotificationsOn);
        GameScreen game = optionsToNewGame(state, menu);
        // A sides hint renderer may be present, but none may be started.
        device.frames(2);
        for (AEntityRenderer r : game.renderers)
            assertFalse("no sides hint", r instanceof GestureSidesNotificationRenderer && r.started);
        device.home();
        assertFalse(prefs().getBoolean("gesture_notifications", true));
    }

    // Preferences: a first start uses the defaults, and the options show them.
    @Test
    public void preferenceDefaultsOnFirstStart() {
        OptionsState state = toOptions(toMenu());
        // With nothing stored yet, every setting has its default, checked exactly.
        assertEquals(1f, PreferencesService.soundVolume, 0f);
        assertEquals(1f, PreferencesService.musicVolume, 0f);
        assertTrue(PreferencesService.vibrationOn);
        assertFalse(PreferencesService.accelerometerSteeringOn);
        assertTrue(PreferencesService.gestureNotificationsOn);
        // Full volume lights all ten bars.
        assertEquals(10, litBars(slider(state.soundOption)));
        assertEquals(10, litBars(slider(state.musicOption)));
        assertTrue(toggle(state.vibrationsOption).bgOnRenderer.sprite.getColor().a > 0.5f);
        // Accelerometer steering is off by default, so its switch shows the off-panel.
        assertTrue(toggle(state.accelerometerOption).bgOffRenderer.sprite.getColor().a > 0.5f);
        assertTrue(toggle(state.gesturesOption).bgOnRenderer.sprite.getColor().a > 0.5f);
    }

    // Slider: taps on the margins clamp to 0 and 1; a tap within the current tenth changes nothing.
    @Test
    public void sliderClampsAndIgnoresTapsInTheSameTenth() throws Exception {
        OptionsState state = toOptions(toMenu());
        OptionControlSlider sound = slider(state.soundOption);
        // Values below 0 and above 1 tap the slider's margins, outside its track.
        tapSlider(sound, -0.15f);
        assertEquals("left margin clamps to 0", 0f, PreferencesService.soundVolume, 0f);
        tapSlider(sound, 1.15f);
        assertEquals("right margin clamps to 1", 1f, PreferencesService.soundVolume, 0f);
        tapSlider(sound, 0.52f);
        float value = PreferencesService.soundVolume;
        assertNotEquals(0.5f, value, 0f);
        // The sound count before the tap, to show that an ignored tap plays no option sound.
        int sounds = playbacks().size();
        tapSlider(sound, 0.46f);
        assertEquals("same tenth: value kept", value, PreferencesService.soundVolume, 0f);
        assertEquals("same tenth: no option sound", sounds, playbacks().size());
        // A tap far enough away does change the value, which lands close to 0.4.
        tapSlider(sound, 0.41f);
        assertEquals(0.4f, PreferencesService.soundVolume, 0.02f);
    }

    // Switch: a tap on the side it already shows changes nothing.
    @Test
    public void switchTappedOnItsCurrentSideDoesNothing() throws Exception {
        OptionsState state = toOptions(toMenu());
        OptionControlSwitch vibration = toggle(state.vibrationsOption);
        int sounds = playbacks().size();
        // Vibration starts on, so tapping the on half changes nothing and plays no sound.
        tapSwitch(vibration, true);
        assertTrue(PreferencesService.vibrationOn);
        assertEquals("no option sound", sounds, playbacks().size());
        tapSwitch(vibration, false);
        assertFalse(PreferencesService.vibrationOn);
        // A real change plays exactly one option sound.
        assertEquals(sounds + 1, playbacks().size());
        tapSwitch(vibration, false);
        assertFalse(PreferencesService.vibrationOn);
        assertEquals("no option sound", sounds + 1, playbacks().size());
    }

    // --- helpers ---

    private OptionsState toOptions(MenuScreen menu) {
        tap(menu.state.optionsButton.circleRenderer.sprite);
        // Waits up to 300 frames for the options screen to be shown.
        until("options shown", () -> game().getScreen() instanceof OptionsScreen, 300);
        device.frames(40); // the rows grow in
        return game().optionsScreen.state;
    }

    /** Back to the menu, then PLAY, until the new game's countdown is over. */
    private GameScreen optionsToNewGame(OptionsState state, MenuScreen menu) {
        tap(state.backButton.renderer.sprite);
        until("menu", () -> game().getScreen() == menu, 300);
        // Ninety frames on the menu before PLAY is tapped.
        device.frames(90);
        tap(menu.state.playButton.circleRenderer.sprite);
        until("game shown", () -> game().getScreen() instanceof GameScreen, 600);
        // The countdown is over once the game state reports itself active.
        until("game started", () -> game().gameScreen.state.isGameActive(), 300);
        return game().gameScreen;
    }

    /**
     * Returns the background renderer whose entity's element is this very row object; the error
     * names the row's index when none matches.
     */
    private OptionControlBackgroundRenderer background(AOptionElement<?> row) {
        for (AEntityRenderer r : game().optionsScreen.renderers)
            if (r instanceof OptionControlBackgroundRenderer b && b.entity.element == row) return b;
        throw new AssertionError("no control for row " + row.index);
    }

    private OptionControlSlider slider(AOptionElement<Float> row) {
        // The background's entity is the control itself, cast to the slider type.
        return (OptionControlSlider) background(row).entity;
    }

    private OptionControlSwitch toggle(AOptionElement<Boolean> row) {
        return (OptionControlSwitch) background(row).entity;
    }

    private float centreY(AOptionElement<?> row) {
        // The row's height is taken from its control's bounding rectangle.
        Rectangle r = background(row).sprite.getBoundingRectangle();
        return r.y + r.height / 2f;
    }

    /** Taps the slider where the value is v (0..1 between its 15% margins; outside them below 0 or above 1). */
    private void tapSlider(OptionControlSlider slider, float v) {
        // The value is mapped onto the middle 70% of the background: x = left + width × (0.15 +
        // 0.7 × v); v = 0.3 gives 0.36 of the width, v = -0.15 gives 0.045 and v = 1.15 gives
        // 0.955, so both land on the margins but still within the sprite.
        Rectangle r = slider.backgroundRenderer.sprite.getBoundingRectangle();
        tapWorld(r.x + r.width * (0.15f + 0.7f * v), r.y + r.height / 2f);
        // One frame lets the tap take effect before the caller checks.
        device.frames(1);
    }

    /** Taps the right (on) or left (off) half of a switch. */
    private void tapSwitch(OptionControlSwitch toggle, boolean on) {
        // The on-panel's rectangle stands for the whole switch: 0.75 of its width is the middle of
        // the right half, 0.25 the middle of the left.
        Rectangle r = toggle.bgOnRenderer.sprite.getBoundingRectangle();
        tapWorld(r.x + r.width * (on ? 0.75f : 0.25f), r.y + r.height / 2f);
        device.frames(40); // the panels cross-fade
    }

    /**
     * A bar counts as lit when its sprite's alpha is above one half.
     */
    private int litBars(OptionControlSlider slider) {
        int lit = 0;
        for (int i = 0; i < slider.barRenderers.length; i++)
            if (slider.barRenderers[i].sprite.getColor().a > 0.5f) lit++;
        return lit;
    }

    private SharedPreferences prefs() {
        // The same preferences file the game writes, read in private mode.
        return device.activity().getSharedPreferences("com.telravel.ephemeral.prefs", Context.MODE_PRIVATE);
    }

    /** The sounds played so far (Robolectric's SoundPool keeps them, with their volumes). */
    @SuppressWarnings("unchecked")
    private List<ShadowSoundPool.Playback> playbacks() throws ReflectiveOperationException {
        // Gdx.audio keeps an Android SoundPool in a private field named soundPool, and the
        // Robolectric shadow keeps its playedSounds private too, so both are read by reflection.
        Field pool = Gdx.audio.getClass().getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool shadow = shadowOf((SoundPool) pool.get(Gdx.audio));
        Field played = ShadowSoundPool.class.getDeclaredField("playedSounds");
        played.setAccessible(true);
        return (List<ShadowSoundPool.Playback>) played.get(shadow);
    }
}
