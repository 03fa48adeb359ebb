/*
 * Declares build() for BytePayload and six setters, two taking ByteString and four taking nested
 * ListsMessage, GeoEvent, Placeholder and ChatMessage values, over a
 * BytePayload.BytePayloadBuilder given to create(). Each one throws NullPointerException at entry,
 * so no argument is read.
 */
package gateway.v1

import com.google.protobuf.ByteString

class RequestDsl private constructor(
    builder: BytePayload.BytePayloadBuilder,
) {

    public fun build(): BytePayload {
        throw NullPointerException()
    }

    public fun setPayload(value: ByteString) {
        throw NullPointerException()
    }

    public fun setHeader(value: ListsMessage) {
        throw NullPointerException()
    }

    public fun setOptions(value: GeoEvent) {
        throw NullPointerException()
    }

    public fun setToken(value: ByteString) {
        throw NullPointerException()
    }

    public fun setLimits(value: Placeholder) {
        throw NullPointerException()
    }

    public fun setTarget(value: ChatMessage) {
        throw NullPointerException()
    }

    public companion object {
        public fun create(builder: BytePayload.BytePayloadBuilder): RequestDsl = RequestDsl(builder)
    }
}
