// Stand-in for Google Play services' GoogleApiClient: only the connection state and the account
// it is connected as. GameHelper connects and disconnects it; the Games stand-in reads it.
package com.google.android.gms.common.api;

public class GoogleApiClient {
    private volatile String accountName;

    public GoogleApiClient() {
    }

    /** Connects as the given account. */
    public void connect(String accountName) {
        this.accountName = accountName;
    }

    public void disconnect() {
        accountName = null;
    }

    public boolean isConnected() {
        return accountName != null;
    }

    /** The account the client is connected as, or null when disconnected. */
    public String getAccountName() {
        return accountName;
    }
}
