/*
 * Binds an ExtraPayload.ExtraPayloadBuilder through create() and declares build() plus six setters
 * for ByteString, Int, String and Timing values. Every one of them throws NullPointerException, so
 * neither setRange nor setWindow ever reads its Timing.
 */
package gateway.v1

import com.google.protobuf.ByteString

class ItemDsl private constructor(
    builder: ExtraPayload.ExtraPayloadBuilder,
) {

    public fun build(): ExtraPayload {
        throw NullPointerException()
    }

    public fun setContent(value: ByteString) {
        throw NullPointerException()
    }

    public fun setCount(value: Int) {
        throw NullPointerException()
    }

    public fun setDigest(value: ByteString) {
        throw NullPointerException()
    }

    public fun setRange(value: Timing) {
        throw NullPointerException()
    }

    public fun setLabel(value: String) {
        throw NullPointerException()
    }

    public fun setWindow(value: Timing) {
        throw NullPointerException()
    }

    public companion object {
        public fun create(builder: ExtraPayload.ExtraPayloadBuilder): ItemDsl = ItemDsl(builder)
    }
}
