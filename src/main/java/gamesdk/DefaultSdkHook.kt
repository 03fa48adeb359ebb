package gamesdk

/** The hook the SDK runs with when the host app sets none of its own. */
open class DefaultSdkHook
