// Stand-in for the Facebook SDK's AppEventsLogger: the real one only reports app activation to
// Facebook's servers; this one counts activateApp/deactivateApp calls and logs them.
package com.facebook;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class AppEventsLogger {
    private static final String TAG = "FacebookStandIn";

    private static final AtomicInteger activateCount = new AtomicInteger();
    private static final AtomicInteger deactivateCount = new AtomicInteger();
    private static volatile boolean active;

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
        active = true;
        Log.i(TAG, "activateApp #" + activateCount.incrementAndGet() + " " + context.getPackageName());
    }

    public static void deactivateApp(Context context) {
        active = false;
        Log.i(TAG, "deactivateApp #" + deactivateCount.incrementAndGet() + " " + context.getPackageName());
    }

    public static int getActivateCount() {
        return activateCount.get();
    }

    public static int getDeactivateCount() {
        return deactivateCount.get();
    }

    /** True between an activateApp and the next deactivateApp. */
    public static boolean isActive() {
        return active;
    }
}
