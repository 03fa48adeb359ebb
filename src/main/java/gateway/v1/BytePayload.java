/*
 * Protobuf lite message with two bytes fields named data and signature, both starting as
 * ByteString.EMPTY. The one default instance is registered with the runtime when the class loads.
 */
package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

public final class BytePayload extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public abstract static class BytePayloadBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

    private com.google.protobuf.ByteString data;
    private com.google.protobuf.ByteString signature;

    /**
     * Must stay above the static block, because static initializers run in text order and the
     * registration would otherwise receive null.
     */
    private static final BytePayload DEFAULT_INSTANCE = new BytePayload();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(BytePayload.class, DEFAULT_INSTANCE);
    }

    private BytePayload() {
        data = com.google.protobuf.ByteString.EMPTY;
        signature = com.google.protobuf.ByteString.EMPTY;
    }

    public static BytePayloadBuilder newBuilder() {
        NullChecks.checkNotNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

}
