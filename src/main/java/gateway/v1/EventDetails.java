/*
 * Protobuf lite message holding four bytes fields and one string name. The private constructor
 * gives each bytes field ByteString.EMPTY and the name "", so nothing starts as null. A single
 * default instance is built during static initialization and registered with the runtime so it can
 * be looked up by class.
 */
package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

public final class EventDetails extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public abstract static class EventDetailsBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

    private com.google.protobuf.ByteString first;
    private com.google.protobuf.ByteString second;
    private com.google.protobuf.ByteString third;
    private com.google.protobuf.ByteString fourth;
    private java.lang.String name;

    /**
     * Must stay declared above the static block, since static initializers run in source order and
     * the registration would otherwise receive null.
     */
    private static final EventDetails DEFAULT_INSTANCE = new EventDetails();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(EventDetails.class, DEFAULT_INSTANCE);
    }

    private EventDetails() {
        first = com.google.protobuf.ByteString.EMPTY;
        second = com.google.protobuf.ByteString.EMPTY;
        third = com.google.protobuf.ByteString.EMPTY;
        fourth = com.google.protobuf.ByteString.EMPTY;
        name = "";
    }

    public static EventDetailsBuilder newBuilder() {
        NullChecks.checkNotNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

}
