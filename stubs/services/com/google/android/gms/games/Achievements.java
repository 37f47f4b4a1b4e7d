// Stand-in for Play Games' Achievements API (reached as Games.Achievements): unlocks and
// increments (summed per achievement id) made through a connected client are kept here and
// logged; calls through a client that is not connected are dropped, counted and logged. The
// achievements screen is a plain intent with this stand-in's own action.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Achievements {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private final Set<String> unlocked = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> increments = new ConcurrentHashMap<>();
    private final AtomicInteger dropped = new AtomicInteger();

    Achievements() {
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        Log.i(Games.TAG, "getAchievementsIntent");
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }

    public void unlock(GoogleApiClient client, String id) {
        if (client == null || !client.isConnected()) {
            dropped.incrementAndGet();
            Log.w(Games.TAG, "unlock " + id + " dropped: client not connected");
            return;
        }
        unlocked.add(id);
        Log.i(Games.TAG, "unlock " + id + " for " + client.getAccountName());
    }

    public void increment(GoogleApiClient client, String id, int numSteps) {
        if (client == null || !client.isConnected()) {
            dropped.incrementAndGet();
            Log.w(Games.TAG, "increment " + id + " by " + numSteps + " dropped: client not connected");
            return;
        }
        int total = increments.merge(id, numSteps, Integer::sum);
        Log.i(Games.TAG, "increment " + id + " by " + numSteps + " (total " + total + ") for " + client.getAccountName());
    }

    /** The ids unlocked so far. */
    public Set<String> getUnlocked() {
        return Collections.unmodifiableSet(unlocked);
    }

    /** The steps incremented so far, summed per id. */
    public Map<String, Integer> getIncrements() {
        return Collections.unmodifiableMap(increments);
    }

    /** How many unlocks and increments were dropped for want of a connected client. */
    public int getDroppedCount() {
        return dropped.get();
    }

    /** Forgets every record (for tests). */
    public void clear() {
        unlocked.clear();
        increments.clear();
        dropped.set(0);
    }
}
