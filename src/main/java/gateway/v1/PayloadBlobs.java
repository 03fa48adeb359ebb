/*
 * Protobuf lite message holding three bytes fields and an int of presence bits. Each bytes getter
 * returns the stored value, which starts as ByteString.EMPTY. hasFlags reports whether bit value 1
 * is set in flags.
 */
package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class PayloadBlobs extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static PayloadBlobs getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private com.google.protobuf.ByteString first;
    private com.google.protobuf.ByteString second;
    private com.google.protobuf.ByteString third;
    private int flags;

    private static final PayloadBlobs DEFAULT_INSTANCE = new PayloadBlobs();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(PayloadBlobs.class, DEFAULT_INSTANCE);
    }

    private PayloadBlobs() {
        first = com.google.protobuf.ByteString.EMPTY;
        second = com.google.protobuf.ByteString.EMPTY;
        third = com.google.protobuf.ByteString.EMPTY;
    }

    /**
     * Tests only the lowest bit: flags = 1 or 3 gives true, and flags = 0 or 2 gives false.
     */
    public boolean hasFlags() {
        return (flags & 1) != 0;
    }

    public com.google.protobuf.ByteString getFirst() {
        return first;
    }

    public com.google.protobuf.ByteString getSecond() {
        return second;
    }

    public com.google.protobuf.ByteString getThird() {
        return third;
    }

}
