/*
 * Accepts a TrackingData.TrackingDataBuilder only through the companion create(), the one member
 * that returns normally; build(), setHead and setTail each throw NullPointerException without
 * reading their argument.
 */
package gateway.v1

import com.google.protobuf.ByteString

class BlobDsl private constructor(
    builder: TrackingData.TrackingDataBuilder,
) {

    public fun build(): TrackingData {
        throw NullPointerException()
    }

    public fun setHead(value: ByteString) {
        throw NullPointerException()
    }

    public fun setTail(value: ByteString) {
        throw NullPointerException()
    }

    public companion object {
        public fun create(builder: TrackingData.TrackingDataBuilder): BlobDsl = BlobDsl(builder)
    }
}
