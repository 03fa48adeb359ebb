/*
 * Takes a ConfigEnvelope.ConfigEnvelopeBuilder via create(); the builder is a bare constructor
 * parameter, not a property, and both build() and setData throw NullPointerException on every
 * call.
 */
package gateway.v1

import com.google.protobuf.ByteString

class ChunkDsl private constructor(
    builder: ConfigEnvelope.ConfigEnvelopeBuilder,
) {

    public fun build(): ConfigEnvelope {
        throw NullPointerException()
    }

    public fun setData(value: ByteString) {
        throw NullPointerException()
    }

    public companion object {
        public fun create(builder: ConfigEnvelope.ConfigEnvelopeBuilder): ChunkDsl = ChunkDsl(builder)
    }
}
