package gamesdk

/** An event held until the Pub/Sub token has arrived. */
data class PendingEvent(val event: String, val params: Map<String, String>)
