/*
 * Protobuf lite enum of diagnostic event types, with wire numbers 0 and 1 plus UNRECOGNIZED at -1.
 */
package gateway.v1;

public enum DiagnosticEventType implements com.google.protobuf.Internal.EnumLite {
    DIAGNOSTIC_EVENT_TYPE_UNSPECIFIED(0),
    DIAGNOSTIC_EVENT_TYPE_CUSTOM(1),
    UNRECOGNIZED(-1);

    private final int value;

    private DiagnosticEventType(int value) {
        this.value = value;
    }

    /**
     * Maps a wire number to a constant. Any number other than 0 or 1, including -1, yields null,
     * so callers must handle null rather than expect UNRECOGNIZED.
     */
    public static DiagnosticEventType forNumber(int value) {
        switch (value) {
            case 0:
                return DIAGNOSTIC_EVENT_TYPE_UNSPECIFIED;
            case 1:
                return DIAGNOSTIC_EVENT_TYPE_CUSTOM;
            default:
                return null;
        }
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<DiagnosticEventType> VALUE_MAP =
        new com.google.protobuf.Internal.EnumLiteMap<DiagnosticEventType>() {};

}
