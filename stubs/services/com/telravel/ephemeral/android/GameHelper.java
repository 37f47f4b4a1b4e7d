// Stand-in for Google's GameHelper (the Play Games sign-in helper from the BaseGameUtils sample):
// a sign-in the user asks for succeeds as the local account, whose display name is the system
// property "ephemeral.player" or else the machine user's name. The signed-in account is
// remembered for the application, so a later onStart (also of a new helper, after the activity
// is recreated) reconnects silently, as the real helper does for an authorised user; nobody is
// ever signed in without having asked. signOut and disconnect forget the account; onStop only
// disconnects. No sign-in screen is ever started, so no resolve request code is used. Every call
// is logged and counted.
package com.telravel.ephemeral.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    private static final String TAG = "GameHelperStandIn";

    /** System property naming the local player; defaults to the machine user's name. */
    public static final String PLAYER_PROPERTY = "ephemeral.player";

    public static final int CLIENT_GAMES = 0x01;

    /** The application whose user signed in, and as whom; both null when nobody is. */
    private static Context signedInApplication;
    private static String signedInAccount;

    private static volatile GameHelper lastCreated;

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private Activity activity;
    private GameHelperListener listener;

    private int userSignInCount;
    private int signOutCount;
    private int startCount;
    private int stopCount;
    private int disconnectCount;
    private int activityResultCount;

    public interface GameHelperListener {
        void onSignInSucceeded();

        void onSignInFailed();
    }

    public GameHelper(Activity activity, int clientsToUse) {
        this.activity = activity;
        lastCreated = this;
        Log.i(TAG, "created for clients " + clientsToUse);
    }

    public void enableDebugLog(boolean enabled) {
        Log.i(TAG, "enableDebugLog " + enabled);
    }

    /**
     * Logged only: the real helper bounds how often it opens the sign-in screen unasked, and
     * this stand-in never opens one unasked.
     */
    public void setMaxAutoSignInAttempts(int max) {
        Log.i(TAG, "setMaxAutoSignInAttempts " + max);
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
        Log.i(TAG, "setup");
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    /** Signs in as the local account and tells the listener. */
    public void beginUserInitiatedSignIn() {
        userSignInCount++;
        if (apiClient.isConnected()) {
            Log.i(TAG, "beginUserInitiatedSignIn: already signed in as " + apiClient.getAccountName());
            notifySucceeded();
            return;
        }
        String account = localAccountName();
        remember(account);
        apiClient.connect(account);
        Log.i(TAG, "beginUserInitiatedSignIn: signed in as " + account);
        notifySucceeded();
    }

    public void signOut() {
        signOutCount++;
        forget();
        if (!apiClient.isConnected()) {
            Log.i(TAG, "signOut: not signed in");
            return;
        }
        Log.i(TAG, "signOut: " + apiClient.getAccountName() + " signed out");
        apiClient.disconnect();
    }

    /** Reconnects silently if this application's user signed in before and has not signed out. */
    public void onStart(Activity activity) {
        this.activity = activity;
        startCount++;
        String account = rememberedAccount();
        if (account == null) {
            Log.i(TAG, "onStart: nobody signed in before; not connecting");
            return;
        }
        if (apiClient.isConnected()) {
            Log.i(TAG, "onStart: already connected as " + apiClient.getAccountName());
            return;
        }
        apiClient.connect(account);
        Log.i(TAG, "onStart: reconnected as " + account);
        notifySucceeded();
    }

    /** Disconnects the client but remembers the user, so the next onStart reconnects. */
    public void onStop() {
        stopCount++;
        if (apiClient.isConnected()) {
            Log.i(TAG, "onStop: disconnecting " + apiClient.getAccountName());
            apiClient.disconnect();
        } else {
            Log.i(TAG, "onStop: not connected");
        }
    }

    /** Counted only: this stand-in starts no activity of its own whose result it would await. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityResultCount++;
        Log.i(TAG, "onActivityResult request=" + requestCode + " result=" + resultCode);
    }

    /** Disconnects the client and forgets the user. */
    public void disconnect() {
        disconnectCount++;
        forget();
        Log.i(TAG, "disconnect" + (apiClient.isConnected() ? " " + apiClient.getAccountName() : ": not connected"));
        apiClient.disconnect();
    }

    private void notifySucceeded() {
        if (listener != null) {
            listener.onSignInSucceeded();
        }
    }

    private static String localAccountName() {
        String name = System.getProperty(PLAYER_PROPERTY);
        if (name == null || name.trim().isEmpty()) {
            name = System.getProperty("user.name");
        }
        if (name == null || name.trim().isEmpty()) {
            name = "player";
        }
        return name.trim();
    }

    private Context application() {
        Context app = activity.getApplicationContext();
        return app != null ? app : activity;
    }

    private void remember(String account) {
        synchronized (GameHelper.class) {
            signedInApplication = application();
            signedInAccount = account;
        }
    }

    private void forget() {
        synchronized (GameHelper.class) {
            signedInApplication = null;
            signedInAccount = null;
        }
    }

    private String rememberedAccount() {
        synchronized (GameHelper.class) {
            return signedInApplication == application() ? signedInAccount : null;
        }
    }

    /** The most recently created helper, or null before any. */
    public static GameHelper getLastCreated() {
        return lastCreated;
    }

    public int getUserSignInCount() {
        return userSignInCount;
    }

    public int getSignOutCount() {
        return signOutCount;
    }

    public int getStartCount() {
        return startCount;
    }

    public int getStopCount() {
        return stopCount;
    }

    public int getDisconnectCount() {
        return disconnectCount;
    }

    public int getActivityResultCount() {
        return activityResultCount;
    }

}
