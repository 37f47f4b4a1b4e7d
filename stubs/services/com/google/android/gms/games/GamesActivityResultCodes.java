// Stand-in for Play Games' GamesActivityResultCodes: the one result code the game checks, sent
// back by a Games screen when the client must reconnect.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    public static final int RESULT_RECONNECT_REQUIRED = 10001;

    private GamesActivityResultCodes() {
    }
}
