/*
 * Declares build() for EventDetails and ten setters, four of them ByteString (body, checksum,
 * signature, trailer), one StatusCode, one String and four nested message types, around an
 * EventDetails.EventDetailsBuilder handed to create(). Every setter and build() throws
 * NullPointerException before reading its argument, so no order of these calls produces a result.
 */
package gateway.v1

import com.google.protobuf.ByteString

class ResponseDsl private constructor(
    builder: EventDetails.EventDetailsBuilder,
) {

    public fun build(): EventDetails {
        throw NullPointerException()
    }

    public fun setBody(value: ByteString) {
        throw NullPointerException()
    }

    public fun setHeader(value: ListsMessage) {
        throw NullPointerException()
    }

    public fun setOptions(value: GeoEvent) {
        throw NullPointerException()
    }

    public fun setChecksum(value: ByteString) {
        throw NullPointerException()
    }

    /**
     * The StatusCode argument is not inspected, so every value of it reaches the same exception.
     */
    public fun setStatus(value: StatusCode) {
        throw NullPointerException()
    }

    public fun setSignature(value: ByteString) {
        throw NullPointerException()
    }

    public fun setLimits(value: Placeholder) {
        throw NullPointerException()
    }

    public fun setReason(value: String) {
        throw NullPointerException()
    }

    public fun setTarget(value: ChatMessage) {
        throw NullPointerException()
    }

    public fun setTrailer(value: ByteString) {
        throw NullPointerException()
    }

    public companion object {
        public fun create(builder: EventDetails.EventDetailsBuilder): ResponseDsl = ResponseDsl(builder)
    }
}
