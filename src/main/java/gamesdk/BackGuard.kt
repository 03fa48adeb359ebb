package gamesdk

/** Lets one back press through per half second, so that a double press does not close two pages. */
object BackGuard {
    private var lastTime = 0L

    fun canGoBack(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastTime in 0 until 500) {
            return false
        }
        lastTime = now
        return true
    }
}
