package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

// @Generated
public final class Metrics extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Metrics DEFAULT_INSTANCE = new Metrics();

    static {
        GeneratedMessageLite.registerDefaultInstance(Metrics.class, DEFAULT_INSTANCE);
    }

    private Metrics() {
    }

    public static Metrics getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private float ratio;

    private int width;

    private int height;

    private int depth;

    private boolean visible;

    // The created builder is only handed to NullChecks; this method yields null.
    public static MetricsBuilder newBuilder() {
        NullChecks.requireNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

    // @Generated
    public int getWidth() {
        return width;
    }

    // @Generated
    public float getRatio() {
        return ratio;
    }

    // @Generated
    public int getDepth() {
        return depth;
    }

    // @Generated
    public int getHeight() {
        return height;
    }

    // @Generated
    public boolean isVisible() {
        return visible;
    }

    // @Generated
    public abstract static class MetricsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

}
