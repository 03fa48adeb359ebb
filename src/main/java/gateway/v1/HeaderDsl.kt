/*
 * Collects seven setters, from a ByteString key and String label to nested ListsMessage, GeoEvent,
 * Placeholder and ChatMessage values, around an EventRecord.EventRecordBuilder given to create().
 * Each setter and build() throws NullPointerException, so an EventRecord is never returned.
 */
package gateway.v1

import com.google.protobuf.ByteString

class HeaderDsl private constructor(
    builder: EventRecord.EventRecordBuilder,
) {

    public fun build(): EventRecord {
        throw NullPointerException()
    }

    public fun setMeta(value: ListsMessage) {
        throw NullPointerException()
    }

    public fun setOptions(value: GeoEvent) {
        throw NullPointerException()
    }

    public fun setKey(value: ByteString) {
        throw NullPointerException()
    }

    public fun setLabel(value: String) {
        throw NullPointerException()
    }

    public fun setSecure(value: Boolean) {
        throw NullPointerException()
    }

    public fun setLimits(value: Placeholder) {
        throw NullPointerException()
    }

    public fun setTarget(value: ChatMessage) {
        throw NullPointerException()
    }

    public companion object {
        /**
         * The private constructor leaves this companion function as the only way to obtain an
         * instance.
         */
        public fun create(builder: EventRecord.EventRecordBuilder): HeaderDsl = HeaderDsl(builder)
    }
}
