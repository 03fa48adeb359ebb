/*
 * Receives a Metrics.MetricsBuilder via create() and declares build() with setters for Int points
 * and bonus, a Float weight and a Boolean passed flag; each throws NullPointerException, so no
 * score arithmetic happens anywhere here.
 */
package gateway.v1

class ScoreDsl private constructor(
    builder: Metrics.MetricsBuilder,
) {

    public fun build(): Metrics {
        throw NullPointerException()
    }

    public fun setPoints(value: Int) {
        throw NullPointerException()
    }

    public fun setWeight(value: Float) {
        throw NullPointerException()
    }

    public fun setBonus(value: Int) {
        throw NullPointerException()
    }

    public fun setPassed(value: Boolean) {
        throw NullPointerException()
    }

    public companion object {
        public fun create(builder: Metrics.MetricsBuilder): ScoreDsl = ScoreDsl(builder)
    }
}
