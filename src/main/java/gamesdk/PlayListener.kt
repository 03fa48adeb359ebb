package gamesdk

/** Told when a VideoPlayerView starts and stops playing. */
open class PlayListener {
    open fun onPlayStart() {}

    open fun onPlayStop() {}
}
