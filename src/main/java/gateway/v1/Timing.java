package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Timestamp;
import unnamed.NullChecks;

// @Generated
public final class Timing extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Timing DEFAULT_INSTANCE = new Timing();

    static {
        GeneratedMessageLite.registerDefaultInstance(Timing.class, DEFAULT_INSTANCE);
    }

    private Timing() {
    }

    // The created builder is only handed to NullChecks; this method yields null.
    public static TimingBuilder newBuilder() {
        NullChecks.checkNotNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

    private Timestamp createdAt;

    // @Generated
    public boolean hasCreatedAt() {
        return createdAt != null;
    }

    // @Generated
    public abstract static class TimingBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

}
