/*
 * Opens Android's share chooser with a plain-text message built from the launcher's string
 * resources. The launcher passed to the constructor provides every string and starts the activity.
 */
package com.telravel.ephemeral.android;

import android.content.Intent;

import com.telravel.ephemeral.IShareService;

public class AndroidShareService implements IShareService {

    private AndroidLauncher launcher;

    public AndroidShareService(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void share() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The plain-text type limits the chooser to apps that accept text.
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TITLE, launcher.getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, launcher.getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, launcher.getString(R.string.share_message));
        // Wrapping in a chooser shows the app list on every share, even if the user has a default
        // app.
        launcher.startActivity(Intent.createChooser(sendIntent, launcher.getString(R.string.share_chooser_title)));
    }
}
