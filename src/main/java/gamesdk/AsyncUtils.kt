package gamesdk

import java.util.concurrent.Executors

/** Runs short jobs (database writes, queue flushes) off the main thread, one at a time. */
object AsyncUtils {
    private val executor = Executors.newSingleThreadExecutor()

    fun runInBackground(block: () -> Unit) {
        executor.execute(block)
    }
}
