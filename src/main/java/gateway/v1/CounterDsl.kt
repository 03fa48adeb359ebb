/*
 * Pairs a Bounds.BoundsBuilder, passed once into create(), with build() and three Int setters;
 * each of those throws NullPointerException, so none of the Int arguments is ever read.
 */
package gateway.v1

class CounterDsl private constructor(
    builder: Bounds.BoundsBuilder,
) {

    public fun build(): Bounds {
        throw NullPointerException()
    }

    public fun setHits(value: Int) {
        throw NullPointerException()
    }

    public fun setMisses(value: Int) {
        throw NullPointerException()
    }

    public fun setErrors(value: Int) {
        throw NullPointerException()
    }

    public companion object {
        public fun create(builder: Bounds.BoundsBuilder): CounterDsl = CounterDsl(builder)
    }
}
