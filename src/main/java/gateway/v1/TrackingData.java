/*
 * Protobuf lite message with three bytes fields, each starting as ByteString.EMPTY. One default
 * instance is registered with the runtime at class load. The nested builder passes that instance
 * to the library builder, so a new builder starts from an all-empty message.
 */
package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

public final class TrackingData extends GeneratedMessageLite implements MessageLiteOrBuilder {

    /**
     * Declared first so it is built before the static block registers it.
     */
    private static final TrackingData DEFAULT_INSTANCE = new TrackingData();
    private com.google.protobuf.ByteString first;
    private com.google.protobuf.ByteString second;
    private com.google.protobuf.ByteString third;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(TrackingData.class, DEFAULT_INSTANCE);
    }

    private TrackingData() {
        first = com.google.protobuf.ByteString.EMPTY;
        second = com.google.protobuf.ByteString.EMPTY;
        third = com.google.protobuf.ByteString.EMPTY;
    }

    public static TrackingDataBuilder newBuilder() {
        NullChecks.checkNotNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

    public abstract static class TrackingDataBuilder extends
            com.google.protobuf.GeneratedMessageLite.Builder implements
            MessageLiteOrBuilder {
        /**
         * Private, so only code inside TrackingData can extend the builder.
         */
        private TrackingDataBuilder() {
            super(DEFAULT_INSTANCE);
        }
    }

}
