// Stand-in for Play Games' Player: the signed-in player, known by its display name.
package com.google.android.gms.games;

public class Player {
    private final String displayName;

    Player(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return "Player{" + displayName + "}";
    }
}
