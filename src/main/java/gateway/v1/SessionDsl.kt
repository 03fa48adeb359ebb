/*
 * Declares build() for AppInfo, one getter and eight setters covering String, Int, Boolean,
 * Protocol and SessionMode values, over an AppInfo.AppInfoBuilder handed to create(). Every one of
 * these throws NullPointerException, so getEndpoint does not return what setEndpoint received.
 */
package gateway.v1

class SessionDsl private constructor(
    builder: AppInfo.AppInfoBuilder,
) {

    public fun build(): AppInfo {
        throw NullPointerException()
    }

    public fun getEndpoint(): Protocol {
        throw NullPointerException()
    }

    public fun setUser(value: String) {
        throw NullPointerException()
    }

    public fun setToken(value: String) {
        throw NullPointerException()
    }

    public fun setEndpoint(value: Protocol) {
        throw NullPointerException()
    }

    public fun setRegion(value: String) {
        throw NullPointerException()
    }

    public fun setMode(value: SessionMode) {
        throw NullPointerException()
    }

    /**
     * A zero or negative ttl is not rejected by any check; the call throws NullPointerException
     * whatever the value.
     */
    public fun setTtl(value: Int) {
        throw NullPointerException()
    }

    public fun setAgent(value: String) {
        throw NullPointerException()
    }

    public fun setSecure(value: Boolean) {
        throw NullPointerException()
    }

    public companion object {
        public fun create(builder: AppInfo.AppInfoBuilder): SessionDsl = SessionDsl(builder)
    }
}
