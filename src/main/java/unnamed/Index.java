package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;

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
