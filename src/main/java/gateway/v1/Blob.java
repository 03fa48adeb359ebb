/*
 * Protobuf lite message wrapping one bytes field, which starts as ByteString.EMPTY. parseFrom
 * decodes a serialized byte array against the registered default instance and throws
 * InvalidProtocolBufferException on malformed input.
 */
package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class Blob extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static Blob getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private com.google.protobuf.ByteString data;

    private static final Blob DEFAULT_INSTANCE = new Blob();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(Blob.class, DEFAULT_INSTANCE);
    }

    private Blob() {
        data = com.google.protobuf.ByteString.EMPTY;
    }

    /**
     * The cast holds because the library parses into the type of the default instance passed in.
     */
    public static Blob parseFrom(byte[] bdata) throws
            com.google.protobuf.InvalidProtocolBufferException {
        return (Blob) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bdata);
    }

}
