// Stand-in for Play Games' Leaderboards API (reached as Games.Leaderboards): scores submitted
// through a connected client are kept per leaderboard id (the best, the last and how many) and
// logged; calls through a client that is not connected are dropped, counted and logged. The
// leaderboards screen is a plain intent with this stand-in's own action.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Leaderboards {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    private final Map<String, Long> bestScores = new ConcurrentHashMap<>();
    private final Map<String, Long> lastScores = new ConcurrentHashMap<>();
    private final Map<String, Integer> submissionCounts = new ConcurrentHashMap<>();
    private final AtomicInteger dropped = new AtomicInteger();

    Leaderboards() {
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        Log.i(Games.TAG, "getAllLeaderboardsIntent");
        return new Intent(ACTION_SHOW_LEADERBOARDS);
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        if (client == null || !client.isConnected()) {
            dropped.incrementAndGet();
            Log.w(Games.TAG, "submitScore " + leaderboardId + " = " + score + " dropped: client not connected");
            return;
        }
        long best = bestScores.merge(leaderboardId, score, Math::max);
        lastScores.put(leaderboardId, score);
        submissionCounts.merge(leaderboardId, 1, Integer::sum);
        Log.i(Games.TAG, "submitScore " + leaderboardId + " = " + score + " (best " + best + ") for " + client.getAccountName());
    }

    /** The last score submitted per leaderboard id. */
    public Map<String, Long> getLastScores() {
        return Collections.unmodifiableMap(lastScores);
    }

    /** How many scores were submitted per leaderboard id. */
    public Map<String, Integer> getSubmissionCounts() {
        return Collections.unmodifiableMap(submissionCounts);
    }

    /** How many submissions were dropped for want of a connected client. */
    public int getDroppedCount() {
        return dropped.get();
    }

    /** Forgets every record (for tests). */
    public void clear() {
        bestScores.clear();
        lastScores.clear();
        submissionCounts.clear();
        dropped.set(0);
    }
}
