package gamesdk

/**
 * The channels config hands the SDK: the host's (from SdkOptions) and the SDK's own (SdkSettings).
 * Nothing in the SDK reads them back; requests carry Global's channel.
 */
object SdkConfig {
    fun setChannel(channel: String) {}
}

typealias SdkSettings = SdkConfig
