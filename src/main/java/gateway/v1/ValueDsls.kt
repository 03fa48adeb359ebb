/*
 * Nests ValueDsl inside the ValueDsls object, so callers name it ValueDsls.ValueDsl. It takes a
 * GeoEvent.GeoEventBuilder in create() and declares build() plus fifteen setters, including
 * setDetails for the nested GeoEvent.Coordinates and setKind for ValueKind. Every setter and
 * build() throws NullPointerException at entry.
 */
package gateway.v1

/**
 * The object holds no state of its own; it serves only as the enclosing scope for ValueDsl.
 */
public object ValueDsls {
public class ValueDsl private constructor(
    builder: GeoEvent.GeoEventBuilder,
) {

    public fun build(): GeoEvent {
        throw NullPointerException()
    }

    public fun setDetails(value: GeoEvent.Coordinates) {
        throw NullPointerException()
    }

    public fun setFlag(value: Boolean) {
        throw NullPointerException()
    }

    public fun setScore(value: Double) {
        throw NullPointerException()
    }

    public fun setIndex(value: Int) {
        throw NullPointerException()
    }

    public fun setKind(value: ValueKind) {
        throw NullPointerException()
    }

    /**
     * Start and end are separate Long setters with no check relating them; both throw before
     * either value is read.
     */
    public fun setStart(value: Long) {
        throw NullPointerException()
    }

    public fun setEnd(value: Long) {
        throw NullPointerException()
    }

    public fun setName(value: String) {
        throw NullPointerException()
    }

    public fun setActive(value: Boolean) {
        throw NullPointerException()
    }

    public fun setLocked(value: Boolean) {
        throw NullPointerException()
    }

    public fun setTitle(value: String) {
        throw NullPointerException()
    }

    public fun setSubtitle(value: String) {
        throw NullPointerException()
    }

    public fun setCaption(value: String) {
        throw NullPointerException()
    }

    public fun setCreatedAt(value: Long) {
        throw NullPointerException()
    }

    public fun setVisible(value: Boolean) {
        throw NullPointerException()
    }

    public companion object {
        /**
         * Because the constructor is private, this factory in the nested class's companion is the
         * only way to create a ValueDsl instance.
         */
        public fun create(builder: GeoEvent.GeoEventBuilder): ValueDsl = ValueDsl(builder)
    }
}
}
