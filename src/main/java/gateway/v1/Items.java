package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

// @Generated
public final class Items extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Items DEFAULT_INSTANCE = new Items();

    static {
        GeneratedMessageLite.registerDefaultInstance(Items.class, DEFAULT_INSTANCE);
    }

    private Items() {
    }

    // The created builder is only handed to NullChecks; this method yields null.
    public static ItemsBuilder newBuilder() {
        NullChecks.requireNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

    private Internal.ProtobufList items;

    {
        this.items = emptyProtobufList();
    }

    // @Generated
    public abstract static class ItemsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

}
