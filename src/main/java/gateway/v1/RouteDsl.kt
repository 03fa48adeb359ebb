/*
 * Takes a Config.ConfigBuilder in create() and declares four Endpoint setters plus one Schedule
 * setter named setTarget. All five, and build(), throw NullPointerException, so no Endpoint passed
 * to setPrimary, setSecondary or setFallback is kept.
 */
package gateway.v1

class RouteDsl private constructor(
    builder: Config.ConfigBuilder,
) {

    public fun build(): Config {
        throw NullPointerException()
    }

    public fun setSource(value: Endpoint) {
        throw NullPointerException()
    }

    public fun setTarget(value: Schedule) {
        throw NullPointerException()
    }

    public fun setFallback(value: Endpoint) {
        throw NullPointerException()
    }

    public fun setPrimary(value: Endpoint) {
        throw NullPointerException()
    }

    public fun setSecondary(value: Endpoint) {
        throw NullPointerException()
    }

    public companion object {
        public fun create(builder: Config.ConfigBuilder): RouteDsl = RouteDsl(builder)
    }
}
