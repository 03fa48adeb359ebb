package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;

// @Generated
public final class Summary extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Summary DEFAULT_INSTANCE = new Summary();

    static {
        GeneratedMessageLite.registerDefaultInstance(Summary.class, DEFAULT_INSTANCE);
    }

    private Summary() {
    }

    public static Summary getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private String id;

    private Internal.ProtobufList tags;

    // @Generated
    {
        this.id = "";
        this.tags = GeneratedMessageLite.emptyProtobufList();
    }

    // @Generated
    public String getId() {
        return id;
    }

}
