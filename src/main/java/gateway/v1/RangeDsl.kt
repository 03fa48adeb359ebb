/*
 * Pairs getMin and getMax with setMin and setMax over a Placeholder.PlaceholderBuilder passed to
 * create(). All four and build() throw NullPointerException, so a value given to setMin is never
 * returned by getMin, and min and max are never compared.
 */
package gateway.v1

class RangeDsl private constructor(
    builder: Placeholder.PlaceholderBuilder,
) {

    public fun build(): Placeholder {
        throw NullPointerException()
    }

    public fun getMin(): Int {
        throw NullPointerException()
    }

    public fun getMax(): Int {
        throw NullPointerException()
    }

    public fun setMin(value: Int) {
        throw NullPointerException()
    }

    public fun setMax(value: Int) {
        throw NullPointerException()
    }

    public companion object {
        public fun create(builder: Placeholder.PlaceholderBuilder): RangeDsl = RangeDsl(builder)
    }
}
