package gamesdk

/** Work held back until the SDK is initialised; nothing in the SDK queues any, so flush has none to run. */
class TaskQueue private constructor() {
    fun flush() {}

    companion object {
        private val instance = TaskQueue()

        fun getInstance() = instance
    }
}
