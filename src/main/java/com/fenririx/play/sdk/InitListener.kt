package com.fenririx.play.sdk

/** Told when GamesSDK.init has finished. */
fun interface InitListener {
    fun onSuccess()
}
