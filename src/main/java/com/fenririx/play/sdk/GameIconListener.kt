package com.fenririx.play.sdk

/** What happens to a GameIcon: loaded or not, shown or not, tapped, hidden. */
interface GameIconListener {
    fun onLoaded()

    fun onLoadFailed(message: String)

    fun onShown()

    fun onShowFailed(message: String)

    fun onClick()

    fun onDismiss()
}
