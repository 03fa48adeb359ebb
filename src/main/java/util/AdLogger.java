/*
 * Thin wrappers over android.util.Log that let SDK classes log with one call; the logError
 * variants without a tag use the shared tag "ggsdk".
 */
package util;

import android.util.Log;

public final class AdLogger {
    private static final String TAG = "ggsdk";

    private AdLogger() {
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logError(Throwable t) {
        // String.valueOf turns a null message into the text "null", so Log.e still gets a string.
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
