package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

// @Generated
public final class Config extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Config DEFAULT_INSTANCE = new Config();

    static {
        GeneratedMessageLite.registerDefaultInstance(Config.class, DEFAULT_INSTANCE);
    }

    private Config() {
    }

    public static Config getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // The created builder is only handed to NullChecks; this method yields null.
    public static ConfigBuilder newBuilder() {
        NullChecks.requireNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

    private Dimensions dimensions;

    private Endpoint primary;

    private Schedule schedule;

    private Switches switches;

    private Endpoint secondary;

    private Endpoint tertiary;

    private Endpoint quaternary;

    // @Generated
    public Dimensions getDimensions() {
        return dimensions == null ? Dimensions.getDefaultInstance() : dimensions;
    }

    // @Generated
    public Endpoint getPrimary() {
        return primary == null ? Endpoint.getDefaultInstance() : primary;
    }

    // @Generated
    public Schedule getSchedule() {
        return schedule == null ? Schedule.getDefaultInstance() : schedule;
    }

    // @Generated
    public Switches getSwitches() {
        return switches == null ? Switches.getDefaultInstance() : switches;
    }

    // @Generated
    public Endpoint getSecondary() {
        return secondary == null ? Endpoint.getDefaultInstance() : secondary;
    }

    // @Generated
    public Endpoint getTertiary() {
        return tertiary == null ? Endpoint.getDefaultInstance() : tertiary;
    }

    // @Generated
    public Endpoint getQuaternary() {
        return quaternary == null ? Endpoint.getDefaultInstance() : quaternary;
    }

    // @Generated
    public abstract static class ConfigBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

}
