/*
 * Targets the nested GeoEvent.Coordinates type: create() takes its CoordinatesBuilder, and build()
 * is typed to return GeoEvent.Coordinates. Ten setters cover Boolean, Long, Int and Double values.
 * Every setter and build() throws NullPointerException without reading the argument, so no order
 * of calls yields an object.
 */
package gateway.v1

class MetricDsl private constructor(
    builder: GeoEvent.Coordinates.CoordinatesBuilder,
) {

    public fun build(): GeoEvent.Coordinates {
        throw NullPointerException()
    }

    public fun setActive(value: Boolean) {
        throw NullPointerException()
    }

    public fun setCount(value: Long) {
        throw NullPointerException()
    }

    public fun setTotal(value: Long) {
        throw NullPointerException()
    }

    public fun setRatio(value: Double) {
        throw NullPointerException()
    }

    public fun setFlagged(value: Boolean) {
        throw NullPointerException()
    }

    public fun setStable(value: Boolean) {
        throw NullPointerException()
    }

    public fun setRank(value: Int) {
        throw NullPointerException()
    }

    public fun setWeight(value: Int) {
        throw NullPointerException()
    }

    public fun setMuted(value: Boolean) {
        throw NullPointerException()
    }

    public fun setScale(value: Double) {
        throw NullPointerException()
    }

    public companion object {
        /**
         * The builder passed here is a plain constructor parameter, not a property, so no method
         * body can reach it.
         */
        public fun create(builder: GeoEvent.Coordinates.CoordinatesBuilder): MetricDsl = MetricDsl(builder)
    }
}
