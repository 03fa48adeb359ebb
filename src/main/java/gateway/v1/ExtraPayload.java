/*
 * Protobuf lite message pairing two bytes fields with one string field. The private constructor
 * sets bytes and data to ByteString.EMPTY and text to "". One default instance is registered with
 * the runtime when the class loads.
 */
package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

public final class ExtraPayload extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public abstract static class ExtraPayloadBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

    private com.google.protobuf.ByteString bytes;
    private java.lang.String text;
    private com.google.protobuf.ByteString data;

    /**
     * Kept above the static block so the registration receives a built instance.
     */
    private static final ExtraPayload DEFAULT_INSTANCE = new ExtraPayload();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ExtraPayload.class, DEFAULT_INSTANCE);
    }

    private ExtraPayload() {
        bytes = com.google.protobuf.ByteString.EMPTY;
        text = "";
        data = com.google.protobuf.ByteString.EMPTY;
    }

    public static ExtraPayloadBuilder newBuilder() {
        NullChecks.checkNotNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

}
