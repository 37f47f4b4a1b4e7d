// Stand-in for Play Games' Games entry point: the Players, Achievements and Leaderboards APIs the
// game calls, as static fields. Nothing talks to any server; the records stay in those objects.
package com.google.android.gms.games;

public final class Games {
    static final String TAG = "GamesStandIn";

    public static final Players Players = new Players();
    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();

    private Games() {
    }
}
