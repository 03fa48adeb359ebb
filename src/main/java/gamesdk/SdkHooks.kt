/*
 * Keeps one process-wide DefaultSdkHook; a later setHook replaces the earlier one.
 */
package gamesdk

object SdkHooks {
    private var hook: DefaultSdkHook? = null

    fun setHook(hook: DefaultSdkHook) {
        this.hook = hook
    }
}
