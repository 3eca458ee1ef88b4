package net.talvezo.util.log;

import android.util.Log;

/**
 * Writes to the Android log.
 */
public class Logger {

    /**
     * Debug level only; tag and message are handed to Log.d unchanged.
     */
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
