package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

// @Generated
public final class Endpoint extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Endpoint DEFAULT_INSTANCE = new Endpoint();

    static {
        GeneratedMessageLite.registerDefaultInstance(Endpoint.class, DEFAULT_INSTANCE);
    }

    private Endpoint() {
    }

    public static Endpoint getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private Metrics metrics;

    private Bounds bounds;

    // @Generated
    public Metrics getMetrics() {
        return metrics == null ? Metrics.getDefaultInstance() : metrics;
    }

    // @Generated
    public Bounds getBounds() {
        return bounds == null ? Bounds.getDefaultInstance() : bounds;
    }

    // The created builder is only handed to NullChecks; this method yields null.
    public static EndpointBuilder newBuilder() {
        NullChecks.requireNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

    // @Generated
    public abstract static class EndpointBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

}
