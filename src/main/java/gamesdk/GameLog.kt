/*
 * Wraps android.util.Log. Debug output depends on the flag set through setEnabled, while info and
 * error lines are written regardless.
 */
package gamesdk

import android.util.Log

/** The SDK's log: debug lines only while enabled (SdkOptions.debug), errors always. */
object GameLog {
    var isDebug = false
        private set

    fun setEnabled(enabled: Boolean) {
        isDebug = enabled
    }

    fun d(tag: String, msg: String) {
        if (isDebug) Log.d(tag, msg)
    }

    /**
     * Same as d, so the line is dropped unless debug is enabled.
     */
    fun log(tag: String, msg: String) = d(tag, msg)

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    /**
     * Logs under the fixed tag GamesSDK.
     */
    fun logError(throwable: Throwable?) {
        Log.e("GamesSDK", "error", throwable)
    }
}
