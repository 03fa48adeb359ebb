package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import java.util.List;
import unnamed.NullChecks;

// @Generated
public final class Schedule extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Internal.ListAdapter.Converter WEIGHTS_CONVERTER = new Internal.ListAdapter.Converter() {
    };

    private static final Internal.ListAdapter.Converter IDS_CONVERTER = new Internal.ListAdapter.Converter() {
    };

    private static final Schedule DEFAULT_INSTANCE = new Schedule();

    static {
        GeneratedMessageLite.registerDefaultInstance(Schedule.class, DEFAULT_INSTANCE);
    }

    private Schedule() {
    }

    public static Schedule getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // The created builder is only handed to NullChecks; this method yields null.
    public static ScheduleBuilder newBuilder() {
        NullChecks.requireNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

    private boolean enabled;

    private int timeout;

    private int limit;

    private Internal.IntList weights;

    private Internal.IntList ids;

    // @Generated
    {
        this.weights = emptyIntList();
        this.ids = emptyIntList();
    }

    // @Generated
    public List getWeights() {
        return new Internal.ListAdapter(weights, WEIGHTS_CONVERTER);
    }

    // @Generated
    public List getIds() {
        return new Internal.ListAdapter(ids, IDS_CONVERTER);
    }

    // @Generated
    public boolean isEnabled() {
        return enabled;
    }

    // @Generated
    public int getTimeout() {
        return timeout;
    }

    // @Generated
    public int getLimit() {
        return limit;
    }

    // @Generated
    public abstract static class ScheduleBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

}
