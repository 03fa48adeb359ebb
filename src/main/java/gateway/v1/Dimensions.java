package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

// @Generated
public final class Dimensions extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Dimensions DEFAULT_INSTANCE = new Dimensions();

    static {
        GeneratedMessageLite.registerDefaultInstance(Dimensions.class, DEFAULT_INSTANCE);
    }

    private Dimensions() {
    }

    public static Dimensions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private int width;

    private int height;

    // @Generated
    public int getWidth() {
        return width;
    }

    // @Generated
    public int getHeight() {
        return height;
    }

}
