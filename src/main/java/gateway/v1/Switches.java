package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

// @Generated
public final class Switches extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Switches DEFAULT_INSTANCE = new Switches();

    static {
        GeneratedMessageLite.registerDefaultInstance(Switches.class, DEFAULT_INSTANCE);
    }

    private Switches() {
    }

    public static Switches getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private boolean first;

    private boolean second;

    // @Generated
    public boolean isFirst() {
        return first;
    }

    // @Generated
    public boolean isSecond() {
        return second;
    }

}
