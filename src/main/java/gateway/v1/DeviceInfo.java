/*
 * Protobuf lite message describing a device with four text fields: model, version, locale and
 * carrier. The private constructor sets each field to "" so none starts as null. One default
 * instance is created and registered with the runtime when the class loads.
 */
package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

public final class DeviceInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public abstract static class DeviceInfoBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

    private java.lang.String model;
    private java.lang.String version;
    private java.lang.String locale;
    private java.lang.String carrier;

    /**
     * Declared ahead of the static block, so the registration sees a built instance.
     */
    private static final DeviceInfo DEFAULT_INSTANCE = new DeviceInfo();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(DeviceInfo.class, DEFAULT_INSTANCE);
    }

    private DeviceInfo() {
        model = "";
        version = "";
        locale = "";
        carrier = "";
    }

    public static DeviceInfoBuilder newBuilder() {
        NullChecks.checkNotNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

}
