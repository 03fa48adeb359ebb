/*
 * Receives a Timing.TimingBuilder through create(). build(), setMillis and setExpiresAt all throw
 * NullPointerException; the Timestamp import serves only as setExpiresAt's parameter type.
 */
package gateway.v1

import com.google.protobuf.Timestamp

class DeadlineDsl private constructor(
    builder: Timing.TimingBuilder,
) {

    public fun build(): Timing {
        throw NullPointerException()
    }

    public fun setMillis(value: Long) {
        throw NullPointerException()
    }

    public fun setExpiresAt(value: Timestamp) {
        throw NullPointerException()
    }

    public companion object {
        public fun create(builder: Timing.TimingBuilder): DeadlineDsl = DeadlineDsl(builder)
    }
}
