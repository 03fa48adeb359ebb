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
        // Fails with a ClassCastException unless createBuilder() yields null.
        NullChecks.requireNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }
    public static unnamed.Payload parseFrom(InputStream input) throws InvalidProtocolBufferException {
        // Parses against the default instance's schema. The cast narrows the generic result, and
        // malformed input surfaces as InvalidProtocolBufferException.
        return (unnamed.Payload) parseFrom(DEFAULT_INSTANCE, input);
    }
    public ByteString getPayload() {
        return payload_;
    }

    public abstract static class Builder extends GeneratedMessageLite.Builder implements
            MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

}
