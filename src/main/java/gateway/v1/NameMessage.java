/*
 * Protobuf lite message holding one string name, which starts as "" so getName does not return
 * null for an unset field. getDefaultInstance hands back the single registered instance, and
 * ConfigResponse.getInfo returns that instance when its info field is null.
 */
package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

public final class NameMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public abstract static class NameMessageBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

    private java.lang.String name;

    private static final NameMessage DEFAULT_INSTANCE = new NameMessage();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(NameMessage.class, DEFAULT_INSTANCE);
    }

    public static NameMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private NameMessage() {
        name = "";
    }

    public static NameMessageBuilder newBuilder() {
        NullChecks.checkNotNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

    public java.lang.String getName() {
        return name;
    }

}
