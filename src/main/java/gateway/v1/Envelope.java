package gateway.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

// @Generated
public final class Envelope extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Envelope DEFAULT_INSTANCE = new Envelope();

    static {
        GeneratedMessageLite.registerDefaultInstance(Envelope.class, DEFAULT_INSTANCE);
    }

    private Envelope() {
    }

    // The created builder is only handed to NullChecks; this method yields null.
    public static EnvelopeBuilder newBuilder() {
        NullChecks.requireNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

    // @Generated
    public static Envelope parseFrom(ByteString data) {
        return (Envelope) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    // @Generated
    public abstract static class EnvelopeBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

    // @Generated
    public final static class Variant extends GeneratedMessageLite implements MessageLiteOrBuilder {
        private static final Variant DEFAULT_INSTANCE = new Variant();

        static {
            GeneratedMessageLite.registerDefaultInstance(Variant.class, DEFAULT_INSTANCE);
        }

        private Variant() {
        }

        // The created builder is only handed to NullChecks; this method yields null.
        public static VariantBuilder newBuilder() {
            NullChecks.requireNull(DEFAULT_INSTANCE.createBuilder());
            return null;
        }

        private int kind;

        {
            this.kind = 0;
        }

        // @Generated
        public abstract static class VariantBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        }

    }

    // @Generated
    public final static class BlobPayload extends GeneratedMessageLite implements MessageLiteOrBuilder {
        private static final BlobPayload DEFAULT_INSTANCE = new BlobPayload();

        static {
            GeneratedMessageLite.registerDefaultInstance(BlobPayload.class, DEFAULT_INSTANCE);
        }

        private BlobPayload() {
        }

        // The created builder is only handed to NullChecks; this method yields null.
        public static BlobPayloadBuilder newBuilder() {
            NullChecks.requireNull(DEFAULT_INSTANCE.createBuilder());
            return null;
        }

        private ByteString data;

        private ByteString checksum;

        // @Generated
        {
            this.data = ByteString.EMPTY;
            this.checksum = ByteString.EMPTY;
        }

        // @Generated
        public abstract static class BlobPayloadBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        }

    }

}
