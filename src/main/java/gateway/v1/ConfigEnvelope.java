/*
 * Protobuf lite message holding four bytes fields, a nested Summary message and an int of presence
 * bits. The bytes getters return the stored values, which start as ByteString.EMPTY. Presence of
 * the two optional parts comes from flags: bit value 1 for hasFlag and bit value 2 for hasConfig.
 * getConfig never returns null and falls back to Summary's default instance when nothing is
 * stored.
 */
package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

public final class ConfigEnvelope extends GeneratedMessageLite implements MessageLiteOrBuilder {
    /**
     * Presence bitmask. For example, flags = 3 makes hasFlag and hasConfig both true, flags = 2
     * makes only hasConfig true, and 0 makes both false.
     */
    private int flags;
    private com.google.protobuf.ByteString first;
    private com.google.protobuf.ByteString second;
    private com.google.protobuf.ByteString third;
    private com.google.protobuf.ByteString fourth;
    private Summary config;

    public abstract static class ConfigEnvelopeBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

    public static ConfigEnvelope getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final ConfigEnvelope DEFAULT_INSTANCE = new ConfigEnvelope();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ConfigEnvelope.class, DEFAULT_INSTANCE);
    }

    private ConfigEnvelope() {
        first = com.google.protobuf.ByteString.EMPTY;
        second = com.google.protobuf.ByteString.EMPTY;
        third = com.google.protobuf.ByteString.EMPTY;
        fourth = com.google.protobuf.ByteString.EMPTY;
    }

    public static ConfigEnvelopeBuilder newBuilder() {
        NullChecks.checkNotNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

    public com.google.protobuf.ByteString getFirst() {
        return first;
    }

    public boolean hasFlag() {
        return (flags & 1) != 0;
    }

    public com.google.protobuf.ByteString getSecond() {
        return second;
    }

    public boolean hasConfig() {
        return (flags & 2) != 0;
    }

    public com.google.protobuf.ByteString getThird() {
        return third;
    }

    public com.google.protobuf.ByteString getFourth() {
        return fourth;
    }

    /**
     * Checks the field for null rather than the flags bit, so a caller that must tell an absent
     * config from an empty one should call hasConfig first.
     */
    public Summary getConfig() {
        Summary config = this.config;
        return config == null ? Summary.getDefaultInstance() : config;
    }

}
