/*
 * Protobuf lite message holding one boolean, which isEnabled reads; an instance with nothing set
 * reports false. getDefaultInstance returns the one shared instance that is registered with the
 * runtime at class load.
 */
package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class FlagMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public abstract static class FlagMessageBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

    private boolean enabled;

    private static final FlagMessage DEFAULT_INSTANCE = new FlagMessage();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(FlagMessage.class, DEFAULT_INSTANCE);
    }

    public static FlagMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private FlagMessage() {
    }

    public boolean isEnabled() {
        return enabled;
    }

}
