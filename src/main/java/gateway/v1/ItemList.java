/*
 * Protobuf lite message with one repeated field, items, which starts as the library's empty list
 * rather than null. A single default instance is built at class load and registered with the
 * runtime.
 */
package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

public final class ItemList extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public abstract static class ItemListBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

    private com.google.protobuf.Internal.ProtobufList items;

    private static final ItemList DEFAULT_INSTANCE = new ItemList();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ItemList.class, DEFAULT_INSTANCE);
    }

    private ItemList() {
        items = emptyProtobufList();
    }

    public static ItemListBuilder newBuilder() {
        NullChecks.checkNotNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

}
