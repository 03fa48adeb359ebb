/*
 * Targets ChatMessage.Metadata, taking its MetadataBuilder in create(). Sixteen setters are
 * declared: thirteen take String and three take Int (age, rank, level). build() and every setter
 * throw NullPointerException before using their value, so no combination of calls produces a
 * ChatMessage.Metadata.
 */
package gateway.v1

class ProfileDsl private constructor(
    builder: ChatMessage.Metadata.MetadataBuilder,
) {

    public fun build(): ChatMessage.Metadata {
        throw NullPointerException()
    }

    public fun setName(value: String) {
        throw NullPointerException()
    }

    /**
     * Any Int, negative or zero included, meets the same NullPointerException here; no range is
     * checked.
     */
    public fun setAge(value: Int) {
        throw NullPointerException()
    }

    public fun setEmail(value: String) {
        throw NullPointerException()
    }

    public fun setPhone(value: String) {
        throw NullPointerException()
    }

    public fun setCity(value: String) {
        throw NullPointerException()
    }

    public fun setCountry(value: String) {
        throw NullPointerException()
    }

    public fun setStreet(value: String) {
        throw NullPointerException()
    }

    public fun setZip(value: String) {
        throw NullPointerException()
    }

    public fun setState(value: String) {
        throw NullPointerException()
    }

    public fun setTitle(value: String) {
        throw NullPointerException()
    }

    public fun setBio(value: String) {
        throw NullPointerException()
    }

    public fun setAvatar(value: String) {
        throw NullPointerException()
    }

    public fun setWebsite(value: String) {
        throw NullPointerException()
    }

    public fun setNotes(value: String) {
        throw NullPointerException()
    }

    public fun setRank(value: Int) {
        throw NullPointerException()
    }

    public fun setLevel(value: Int) {
        throw NullPointerException()
    }

    public companion object {
        /**
         * The constructor is private, so this companion function is the only entry point; it
         * stores nothing and returns a fresh instance on each call.
         */
        public fun create(builder: ChatMessage.Metadata.MetadataBuilder): ProfileDsl = ProfileDsl(builder)
    }
}
