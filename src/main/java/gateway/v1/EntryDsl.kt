/*
 * Accepts an EmptyMessage.EmptyMessageBuilder via create(); setValue takes a GeoEvent and setMeta
 * a ChatMessage, yet both, like build(), throw NullPointerException without using the value.
 */
package gateway.v1

class EntryDsl private constructor(
    builder: EmptyMessage.EmptyMessageBuilder,
) {

    public fun build(): EmptyMessage {
        throw NullPointerException()
    }

    public fun setValue(value: GeoEvent) {
        throw NullPointerException()
    }

    public fun setMeta(value: ChatMessage) {
        throw NullPointerException()
    }

    public companion object {
        public fun create(builder: EmptyMessage.EmptyMessageBuilder): EntryDsl = EntryDsl(builder)
    }
}
