/*
 * Protobuf lite response message combining a map field, two nested messages, a string id and a
 * boolean. The nested info and settings fields stay null until set, and their getters substitute
 * each type's default instance so callers always get a non-null value. hasInfo and hasSettings
 * read bit values 1 and 2 of flags to report real presence.
 */
package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ConfigResponse extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private int flags;
    /**
     * Starts as the library's shared empty map field rather than null.
     */
    private MapFieldLite values;
    private NameMessage info;
    private Config settings;
    private java.lang.String id;
    private boolean enabled;

    private static final ConfigResponse DEFAULT_INSTANCE = new ConfigResponse();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ConfigResponse.class, DEFAULT_INSTANCE);
    }

    public static ConfigResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public NameMessage getInfo() {
        NameMessage info = this.info;
        return info == null ? NameMessage.getDefaultInstance() : info;
    }

    public Config getSettings() {
        Config settings = this.settings;
        return settings == null ? Config.getDefaultInstance() : settings;
    }

    /**
     * Reads false when never set.
     */
    public boolean isEnabled() {
        return enabled;
    }

    private ConfigResponse() {
        values = MapFieldLite.emptyMapField();
        id = "";
    }

    public java.lang.String getId() {
        return id;
    }

    public boolean hasSettings() {
        return (flags & 2) != 0;
    }

    public boolean hasInfo() {
        return (flags & 1) != 0;
    }

}
