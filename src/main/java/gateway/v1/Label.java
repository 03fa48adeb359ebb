package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

// @Generated
public final class Label extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Label DEFAULT_INSTANCE = new Label();

    static {
        GeneratedMessageLite.registerDefaultInstance(Label.class, DEFAULT_INSTANCE);
    }

    private Label() {
    }

    // The created builder is only handed to NullChecks; this method yields null.
    public static LabelBuilder newBuilder() {
        NullChecks.requireNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

    private String text;

    // @Generated
    {
        this.text = "";
    }

    // @Generated
    public abstract static class LabelBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

}
