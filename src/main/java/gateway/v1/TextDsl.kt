/*
 * Accepts a NameMessage.NameMessageBuilder via create(); build() and setText both throw
 * NullPointerException, so no NameMessage is produced.
 */
package gateway.v1

class TextDsl private constructor(
    builder: NameMessage.NameMessageBuilder,
) {

    public fun build(): NameMessage {
        throw NullPointerException()
    }

    public fun setText(value: String) {
        throw NullPointerException()
    }

    public companion object {
        public fun create(builder: NameMessage.NameMessageBuilder): TextDsl = TextDsl(builder)
    }
}
