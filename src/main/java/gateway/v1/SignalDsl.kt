/*
 * Takes an Endpoint.EndpointBuilder through create(); setSource expects a Metrics and setLevel a
 * Bounds, and both, like build(), throw NullPointerException without using them.
 */
package gateway.v1

class SignalDsl private constructor(
    builder: Endpoint.EndpointBuilder,
) {

    public fun build(): Endpoint {
        throw NullPointerException()
    }

    public fun setSource(value: Metrics) {
        throw NullPointerException()
    }

    public fun setLevel(value: Bounds) {
        throw NullPointerException()
    }

    public companion object {
        public fun create(builder: Endpoint.EndpointBuilder): SignalDsl = SignalDsl(builder)
    }
}
