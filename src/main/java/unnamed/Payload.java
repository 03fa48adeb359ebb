package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.InputStream;

public final class Payload extends GeneratedMessageLite implements
        MessageLiteOrBuilder {
    private static final unnamed.Payload DEFAULT_INSTANCE;

    static {
        // The default instance is built before registration because parseFrom and the Builder
        // constructor both start from it.
        DEFAULT_INSTANCE = new unnamed.Payload();
        registerDefaultInstance(unnamed.Payload.class, DEFAULT_INSTANCE);
    }

    private ByteString payload_;
    private Payload() {
        // Starts as the empty ByteString rather than null, so the default instance reports an
        // empty payload.
        payload_ = ByteString.EMPTY;
    }

    public static unnamed.Payload getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static unnamed.Payload.Builder newBuilder() {
        return (unnamed.Payload.Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static unnamed.Payload parseFrom(InputStream input) throws InvalidProtocolBufferException {
        // Parses against the default instance's schema. The cast narrows the generic result, and
        // malformed input surfaces as InvalidProtocolBufferException.
        return (unnamed.Payload) parseFrom(DEFAULT_INSTANCE, input);
    }
    public ByteString getPayload() {
        return payload_;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new unnamed.Payload();
            case NEW_BUILDER:
                return new Builder() {
                };
            case BUILD_MESSAGE_INFO:
                // one field: payload_, bytes, number 1
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n",
                        new Object[]{"payload_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                return new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            default:
                return null;
        }
    }

    public abstract static class Builder extends GeneratedMessageLite.Builder implements
            MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

}
