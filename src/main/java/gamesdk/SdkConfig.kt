package gamesdk

/** The channel the host app gives in SdkOptions. */
object SdkConfig {
    private var channel = ""

    fun setChannel(channel: String) {
        this.channel = channel
    }
}
