/*
 * Protobuf lite message with no fields, so every instance carries no data. Its one default
 * instance is created and registered with the runtime when the class loads. The private
 * constructor keeps other code from creating instances directly.
 */
package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

public final class EmptyMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public abstract static class EmptyMessageBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

    private static final EmptyMessage DEFAULT_INSTANCE = new EmptyMessage();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(EmptyMessage.class, DEFAULT_INSTANCE);
    }

    private EmptyMessage() {
    }

    public static EmptyMessageBuilder newBuilder() {
        NullChecks.checkNotNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

}
