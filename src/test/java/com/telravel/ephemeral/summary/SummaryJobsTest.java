package com.telravel.ephemeral.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.games.Games;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.PlayTest;
import com.telravel.ephemeral.game.entity.Player;
import com.telravel.ephemeral.game.power.APower;
import com.telravel.ephemeral.menu.MenuScreen;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/** After a game: the summary screen, and what the game hands to Play Games and Analytics. */
public class SummaryJobsTest extends PlayTest {

    // Signed in, a lost game shows its six stats counting up, submits them to the six
    // leaderboards, sends one analytics event per stat, and the score achievements; back returns to the menu.
    @Test
    public void summaryOfAGameSignedIn() {
        MenuScreen menu = signIn(toMenu());
        tap(menu.state.playButton.circleRenderer.sprite);
        until("game active", () -> game().gameScreen != null && game().gameScreen.state.isGameActive(), 600);
        Player p = player();
        for (int i = 0; i < 10; i++) consume(APower.POWER_MULTIPLIER_UP); // multiplier 51, score about 100000
        launch();
        dodgeBall(900);
        until("summary shown", () -> game().getScreen() instanceof SummaryScreen, 300);
        SummaryState summary = game().summaryScreen.state;
        assertTrue(p.maxMultiplier >= 51);
        assertEquals(Map.of(
                "leaderboard_highest_score", p.getScore(),
                "leaderboard_highest_level_reached", (long) p.getLevel(),
                "leaderboard_most_bricks_destroyed", (long) p.bricksDestroyed,
                "leaderboard_highest_multiplier", (long) p.maxMultiplier,
                "leaderboard_longest_game_time", (long) MathUtils.round(p.time * 1000),
                "leaderboard_time_without_taking_damage", (long) MathUtils.round(p.maxTimeWithoutTakingDamage * 1000)),
                Games.Leaderboards.getLastScores());
        assertEquals(List.of(
                "bricks destroyed=" + p.bricksDestroyed,
                "total time=" + MathUtils.round(p.time),
                "time without damage=" + MathUtils.round(p.maxTimeWithoutTakingDamage),
                "level=" + p.getLevel(),
                "max multiplier=" + p.maxMultiplier,
                "score=" + p.getScore(),
                "average FPS=" + MathUtils.round(summary.avgFps)), summaryEvents());
        assertEquals(Integer.valueOf(MathUtils.floor(p.getScore() / 10000f)), Games.Achievements.getIncrements().get("achievement_100m"));
        assertTrue(Games.Achievements.getIncrements().containsKey("achievement_1g"));

        device.frames(120);
        assertEquals(String.valueOf(p.getScore()), summary.panel.scoreElement.valueRenderer.stringBuilder.toString());
        assertEquals(String.valueOf(p.maxMultiplier), summary.panel.multiplierElement.valueRenderer.stringBuilder.toString());
        assertEquals(String.valueOf(p.bricksDestroyed), summary.panel.bricksElement.valueRenderer.stringBuilder.toString());
        assertEquals(String.format("%02d:%02d", (int) p.time / 60, (int) p.time % 60),
                summary.panel.totalTimeElement.valueRenderer.stringBuilder.toString());

        tap(summary.backButton.renderer.sprite);
        until("menu", () -> game().getScreen() instanceof MenuScreen, 300);
    }

    // Signed out, nothing goes to Play Games but analytics still get the summary; back waits
    // for the panel; NEW GAME starts a fresh game.
    @Test
    public void summarySignedOutThenNewGame() {
        GameScreen old = play();
        for (int i = 0; i < 3; i++) consume(APower.POWER_SCORE_UP);
        player().activateCombo(); // jackpot, were it signed in
        launch();
        dodgeBall(900);
        until("summary shown", () -> game().getScreen() instanceof SummaryScreen, 300);
        SummaryState summary = game().summaryScreen.state;
        assertTrue(Games.Leaderboards.getSubmissionCounts().isEmpty());
        assertEquals(0, Games.Leaderboards.getDroppedCount());
        assertTrue(Games.Achievements.getUnlocked().isEmpty());
        assertEquals(0, Games.Achievements.getDroppedCount());
        assertEquals(7, summaryEvents().size());

        device.back(); // before the panel is up
        device.frames(30);
        assertTrue("ignored", game().getScreen() instanceof SummaryScreen && !summary.isLeaving());
        device.frames(90);
        tap(summary.newGameButton.circleRenderer.sprite);
        until("new game", () -> game().getScreen() instanceof GameScreen, 600);
        assertNotSame(old, game().gameScreen);
        assertEquals(0, player().getScore());
        assertEquals(10, player().getLifes());
        assertTrue("counting down", state().isPaused());
        until("playing", state()::isGameActive, 300);

        // the same summary screen serves the next game
        consume(APower.POWER_SPEED_UP);
        launch();
        dodgeBall(900);
        until("summary again", () -> game().getScreen() instanceof SummaryScreen, 300);
        assertSame(summary, game().summaryScreen.state);
        assertSame(player(), summary.currentPlayer);
        device.frames(120);
        assertEquals(String.valueOf(player().getScore()), summary.panel.scoreElement.valueRenderer.stringBuilder.toString());
        assertEquals(14, summaryEvents().size());
        tap(summary.backButton.renderer.sprite);
        until("menu", () -> game().getScreen() instanceof MenuScreen, 300);
    }

    /** The "game summary" events sent, as action=value, in order. */
    private List<String> summaryEvents() {
        List<String> events = new ArrayList<>();
        for (Map<String, String> hit : GoogleAnalytics.getInstance(device.activity()).getHits())
            if ("game summary".equals(hit.get("&ec"))) events.add(hit.get("&ea") + "=" + hit.get("&ev"));
        return events;
    }
}
