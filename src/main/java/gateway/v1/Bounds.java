package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

// @Generated
public final class Bounds extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Bounds DEFAULT_INSTANCE = new Bounds();

    static {
        GeneratedMessageLite.registerDefaultInstance(Bounds.class, DEFAULT_INSTANCE);
    }

    private Bounds() {
    }

    public static Bounds getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private int maximum;

    private int step;

    private int minimum;

    // The created builder is only handed to NullChecks; this method yields null.
    public static BoundsBuilder newBuilder() {
        NullChecks.requireNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

    // @Generated
    public int getMinimum() {
        return minimum;
    }

    // @Generated
    public int getMaximum() {
        return maximum;
    }

    // @Generated
    public int getStep() {
        return step;
    }

    // @Generated
    public abstract static class BoundsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

}
