package gamesdk

/** The SDK's own distribution channel setting. */
object SdkSettings {
    private var channel = ""

    fun setChannel(channel: String) {
        this.channel = channel
    }
}
