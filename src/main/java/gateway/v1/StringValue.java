/*
 * Protobuf lite message wrapping a single string value that starts as "" rather than null. Its
 * default instance is created once during static initialization and registered with the runtime so
 * it can be looked up by class.
 */
package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

public final class StringValue extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public abstract static class StringValueBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

    private java.lang.String value;

    private static final StringValue DEFAULT_INSTANCE = new StringValue();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(StringValue.class, DEFAULT_INSTANCE);
    }

    private StringValue() {
        value = "";
    }

    public static StringValueBuilder newBuilder() {
        NullChecks.checkNotNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

}
