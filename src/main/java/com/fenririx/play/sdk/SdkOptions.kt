package com.fenririx.play.sdk

/** The host app's settings for GamesSDK.config: debug logging and its distribution channel. */
class SdkOptions @JvmOverloads constructor(
    val debug: Boolean = false,
    val channel: String = ""
)
