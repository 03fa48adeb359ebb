/*
 * Protobuf lite message wrapping one bytes token, which starts as ByteString.EMPTY.
 * getDefaultInstance returns the single instance registered with the runtime at class load, shared
 * by all callers.
 */
package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TokenMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static TokenMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private com.google.protobuf.ByteString token;

    private static final TokenMessage DEFAULT_INSTANCE = new TokenMessage();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(TokenMessage.class, DEFAULT_INSTANCE);
    }

    private TokenMessage() {
        token = com.google.protobuf.ByteString.EMPTY;
    }

}
