/*
 * Accepts a DeviceInfo.DeviceInfoBuilder via create() and defines four String setters and build();
 * all five throw NullPointerException, so calling setName before build() still ends in that
 * exception rather than a DeviceInfo.
 */
package gateway.v1

class LabelDsl private constructor(
    builder: DeviceInfo.DeviceInfoBuilder,
) {

    public fun build(): DeviceInfo {
        throw NullPointerException()
    }

    public fun setName(value: String) {
        throw NullPointerException()
    }

    public fun setSummary(value: String) {
        throw NullPointerException()
    }

    public fun setNote(value: String) {
        throw NullPointerException()
    }

    public fun setColor(value: String) {
        throw NullPointerException()
    }

    public companion object {
        public fun create(builder: DeviceInfo.DeviceInfoBuilder): LabelDsl = LabelDsl(builder)
    }
}
