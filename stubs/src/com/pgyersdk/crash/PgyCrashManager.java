package com.pgyersdk.crash;

import android.util.Log;

/**
 * Stand-in for the crash-report SDK, which is not served here: register() only notes that crash
 * reports stay on the device log. No report is sent anywhere.
 */
public class PgyCrashManager {

    public static void register() {
        Log.i("PgyCrashManager", "crash reporting stand-in: reports stay in the device log");
    }
}
