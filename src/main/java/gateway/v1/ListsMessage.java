/*
 * Protobuf lite message with two repeated fields, firstList and secondList. Both start as the
 * library's empty list, so callers see an empty list rather than null when nothing is set. One
 * default instance is registered with the runtime when the class loads.
 */
package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

public final class ListsMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public abstract static class ListsMessageBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

    /**
     * Declared with the raw ProtobufList type, so the compiler does not check the element type.
     */
    private com.google.protobuf.Internal.ProtobufList firstList;
    private com.google.protobuf.Internal.ProtobufList secondList;

    private static final ListsMessage DEFAULT_INSTANCE = new ListsMessage();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ListsMessage.class, DEFAULT_INSTANCE);
    }

    private ListsMessage() {
        firstList = emptyProtobufList();
        secondList = emptyProtobufList();
    }

    public static ListsMessageBuilder newBuilder() {
        NullChecks.checkNotNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

}
