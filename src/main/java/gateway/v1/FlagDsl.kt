/*
 * Offers getters and setters for two Boolean names over a FlagMessage.FlagMessageBuilder passed to
 * create(). The getters, the setters and build() each throw NullPointerException, so isEnabled
 * never reflects a prior setEnabled call.
 */
package gateway.v1

class FlagDsl private constructor(
    builder: FlagMessage.FlagMessageBuilder,
) {

    public fun build(): FlagMessage {
        throw NullPointerException()
    }

    public fun isEnabled(): Boolean {
        throw NullPointerException()
    }

    public fun isActive(): Boolean {
        throw NullPointerException()
    }

    public fun setEnabled(value: Boolean) {
        throw NullPointerException()
    }

    public fun setActive(value: Boolean) {
        throw NullPointerException()
    }

    public companion object {
        public fun create(builder: FlagMessage.FlagMessageBuilder): FlagDsl = FlagDsl(builder)
    }
}
