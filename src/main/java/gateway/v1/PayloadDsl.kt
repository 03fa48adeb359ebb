/*
 * Declares build() for ExtendedEvent and ten setters mixing String, ByteString, Boolean and nested
 * AppInfo and DeviceInfo values, around an ExtendedEvent.ExtendedEventBuilder supplied to
 * create(). Each of those eleven members throws NullPointerException on entry, so no argument is
 * inspected.
 */
package gateway.v1

import com.google.protobuf.ByteString

class PayloadDsl private constructor(
    builder: ExtendedEvent.ExtendedEventBuilder,
) {

    public fun build(): ExtendedEvent {
        throw NullPointerException()
    }

    public fun setType(value: String) {
        throw NullPointerException()
    }

    public fun setBody(value: ByteString) {
        throw NullPointerException()
    }

    public fun setHash(value: ByteString) {
        throw NullPointerException()
    }

    public fun setAddress(value: AppInfo) {
        throw NullPointerException()
    }

    public fun setLocation(value: DeviceInfo) {
        throw NullPointerException()
    }

    public fun setHost(value: String) {
        throw NullPointerException()
    }

    public fun setCompressed(value: Boolean) {
        throw NullPointerException()
    }

    public fun setPath(value: String) {
        throw NullPointerException()
    }

    public fun setSalt(value: ByteString) {
        throw NullPointerException()
    }

    public fun setNonce(value: ByteString) {
        throw NullPointerException()
    }

    public companion object {
        /**
         * Only this factory returns normally; the private constructor keeps direct construction
         * out of code outside the class.
         */
        public fun create(builder: ExtendedEvent.ExtendedEventBuilder): PayloadDsl = PayloadDsl(builder)
    }
}
