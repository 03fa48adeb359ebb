package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.WireFormat;

import java.io.InputStream;
import java.util.Map;

public final class Index extends GeneratedMessageLite implements
        MessageLiteOrBuilder {
    private static final unnamed.Index DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new unnamed.Index();
        registerDefaultInstance(unnamed.Index.class, DEFAULT_INSTANCE);
    }

    private MapFieldLite<String, ByteString> entries_;

    private Index() {
        // Starts with the shared empty map, so the default Index holds no keys and every getValue
        // call on it throws.
        entries_ = MapFieldLite.emptyMapField();
    }

    public static unnamed.Index getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private MapFieldLite<String, ByteString> getEntries() {
        return entries_;
    }

    public static unnamed.Index parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (unnamed.Index) parseFrom(DEFAULT_INSTANCE, input);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new unnamed.Index();
            case BUILD_MESSAGE_INFO:
                // one field: entries_, map<string, bytes>, number 1
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u00012",
                        new Object[]{"entries_", MapEntryLite.newDefaultInstance(
                                WireFormat.FieldType.STRING, "", WireFormat.FieldType.BYTES, ByteString.EMPTY)});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                return new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            default:
                return null;
        }
    }

    public ByteString getValue(String key) {
        // Rejects a null key with a NullPointerException before any map lookup.
        key.getClass();
        java.util.Map<String, ByteString> map =
                this.getEntries();
        // There is no fallback value: an absent key throws IllegalArgumentException instead of
        // returning null.
        if (map.containsKey(key)) {
            return map.get(key);
        } else {
            throw new IllegalArgumentException();
        }
    }

}
