/*
 * Protobuf lite message with seven fields, four bytes and three strings. The private constructor
 * sets each to ByteString.EMPTY or "" so none starts as null. One shared default instance is built
 * at class load and registered with the runtime so it can be found by class.
 */
package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

public final class ExtendedEvent extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public abstract static class ExtendedEventBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

    private com.google.protobuf.ByteString first;
    private java.lang.String second;
    private com.google.protobuf.ByteString third;
    private com.google.protobuf.ByteString fourth;
    private java.lang.String fifth;
    private com.google.protobuf.ByteString sixth;
    private java.lang.String seventh;

    /**
     * Static initializers run in source order, so this must remain above the static block that
     * registers it.
     */
    private static final ExtendedEvent DEFAULT_INSTANCE = new ExtendedEvent();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ExtendedEvent.class, DEFAULT_INSTANCE);
    }

    private ExtendedEvent() {
        first = com.google.protobuf.ByteString.EMPTY;
        second = "";
        third = com.google.protobuf.ByteString.EMPTY;
        fourth = com.google.protobuf.ByteString.EMPTY;
        fifth = "";
        sixth = com.google.protobuf.ByteString.EMPTY;
        seventh = "";
    }

    public static ExtendedEventBuilder newBuilder() {
        NullChecks.checkNotNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

}
