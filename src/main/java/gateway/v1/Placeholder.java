/*
 * Protobuf lite message with no fields. The private constructor limits creation to the class
 * itself, so getDefaultInstance returns to every caller the one instance built at class load and
 * registered with the runtime.
 */
package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

public final class Placeholder extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public abstract static class PlaceholderBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

    private static final Placeholder DEFAULT_INSTANCE = new Placeholder();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(Placeholder.class, DEFAULT_INSTANCE);
    }

    public static Placeholder getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private Placeholder() {
    }

    public static PlaceholderBuilder newBuilder() {
        NullChecks.checkNotNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

}
