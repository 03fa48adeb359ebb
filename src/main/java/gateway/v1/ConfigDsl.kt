/*
 * Declares a Schedule-typed build() and four setters over a Schedule.ScheduleBuilder handed to
 * create(). Each of those five members throws NullPointerException before touching any state, so
 * no call order changes the result.
 */
package gateway.v1

class ConfigDsl private constructor(
    builder: Schedule.ScheduleBuilder,
) {

    public fun build(): Schedule {
        throw NullPointerException()
    }

    public fun setEnabled(value: Boolean) {
        throw NullPointerException()
    }

    public fun setRetries(value: Int) {
        throw NullPointerException()
    }

    public fun setTimeoutMs(value: Int) {
        throw NullPointerException()
    }

    public fun setVerbose(value: Boolean) {
        throw NullPointerException()
    }

    public companion object {
        /**
         * The constructor is private, so this companion function is the only way to obtain an
         * instance.
         */
        public fun create(builder: Schedule.ScheduleBuilder): ConfigDsl = ConfigDsl(builder)
    }
}
