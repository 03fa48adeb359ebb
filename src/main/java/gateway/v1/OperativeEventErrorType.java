/*
 * Protobuf lite enum of operative event error types, with wire numbers 0 and 1 and UNRECOGNIZED at
 * -1.
 */
package gateway.v1;

public enum OperativeEventErrorType implements com.google.protobuf.Internal.EnumLite {
    OPERATIVE_EVENT_ERROR_TYPE_UNSPECIFIED(0),
    OPERATIVE_EVENT_ERROR_TYPE_TIMEOUT(1),
    UNRECOGNIZED(-1);

    /**
     * Wire number passed in through the constructor.
     */
    private final int value;

    private OperativeEventErrorType(int value) {
        this.value = value;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<OperativeEventErrorType> VALUE_MAP =
        new com.google.protobuf.Internal.EnumLiteMap<OperativeEventErrorType>() {};

}
