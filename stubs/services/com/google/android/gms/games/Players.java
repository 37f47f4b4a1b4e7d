// Stand-in for Play Games' Players API (reached as Games.Players): the current player is the
// account the client is connected as.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players {
    Players() {
    }

    /** The connected account as a Player, or null when the client is not connected. */
    public Player getCurrentPlayer(GoogleApiClient client) {
        if (client == null || !client.isConnected()) {
            Log.w(Games.TAG, "getCurrentPlayer: client not connected");
            return null;
        }
        Player player = new Player(client.getAccountName());
        Log.i(Games.TAG, "getCurrentPlayer " + player);
        return player;
    }
}
