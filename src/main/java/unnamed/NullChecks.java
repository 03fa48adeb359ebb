package unnamed;

/**
 * Holds static helpers only; declared abstract so it cannot be instantiated directly.
 */
public abstract class NullChecks {
    /**
     * Throws a {@link ClassCastException} when the given object is not null.
     */
    public static void requireNull(Object object) {
        if (object != null)
            throw new ClassCastException();
    }

    /**
     * Throws a {@link NullPointerException} when the given object is null.
     */
    public static void checkNotNull(Object object) {
        if (object == null)
            throw new NullPointerException();
    }
}
