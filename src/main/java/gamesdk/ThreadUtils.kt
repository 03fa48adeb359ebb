package gamesdk

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    /** Runs the block on the main thread after the delay in milliseconds. */
    fun postDelayed(block: () -> Unit, delayMillis: Long) {
        Handler(Looper.getMainLooper()).postDelayed(block, delayMillis)
    }
}
