package gamesdk

import java.util.concurrent.ConcurrentLinkedQueue

/** Work held back until the SDK is initialised; init runs it through flush. */
class TaskQueue private constructor() {
    private val tasks = ConcurrentLinkedQueue<Runnable>()

    fun flush() {
        while (true) {
            val task = tasks.poll() ?: return
            task.run()
        }
    }

    companion object {
        private val instance = TaskQueue()

        fun getInstance() = instance
    }
}
