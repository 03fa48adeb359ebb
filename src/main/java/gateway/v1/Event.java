package gateway.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

// @Generated
public final class Event extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Event DEFAULT_INSTANCE = new Event();

    static {
        GeneratedMessageLite.registerDefaultInstance(Event.class, DEFAULT_INSTANCE);
    }

    private Event() {
    }

    // The created builder is only handed to NullChecks; this method yields null.
    public static EventBuilder newBuilder() {
        NullChecks.checkNotNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

    // @Generated
    public static Event parseFrom(ByteString data) {
        return (Event) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    // @Generated
    public static Event parseFrom(byte[] data) {
        return (Event) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    private EventBody body;

    private Attachment attachment;

    private int bitField;

    // @Generated
    public Attachment getAttachment() {
        return attachment == null ? Attachment.getDefaultInstance() : attachment;
    }

    // @Generated
    public EventBody getBody() {
        return body == null ? EventBody.getDefaultInstance() : body;
    }

    // @Generated
    public boolean hasAttachment() {
        return (bitField & 0x2) != 0;
    }

    // @Generated
    public boolean hasIdentifier() {
        return (bitField & 0x1) != 0;
    }

    // @Generated
    public abstract static class EventBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

    // @Generated
    public final static class EventBody extends GeneratedMessageLite implements MessageLiteOrBuilder {
        private static final EventBody DEFAULT_INSTANCE = new EventBody();

        static {
            GeneratedMessageLite.registerDefaultInstance(EventBody.class, DEFAULT_INSTANCE);
        }

        private EventBody() {
        }

        public static EventBody getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private Object value;

        private int kindCase;

        {
            this.kindCase = 0;
        }

        // @Generated
        public PayloadBlobs getCallback() {
            return kindCase == 4 ? (PayloadBlobs) value : PayloadBlobs.getDefaultInstance();
        }

        // @Generated
        public ConfigEnvelope getLink() {
            return kindCase == 2 ? (ConfigEnvelope) value : ConfigEnvelope.getDefaultInstance();
        }

        // @Generated
        public ConfigResponse getNote() {
            return kindCase == 1 ? (ConfigResponse) value : ConfigResponse.getDefaultInstance();
        }

        // @Generated
        public TokenMessage getDetail() {
            return kindCase == 5 ? (TokenMessage) value : TokenMessage.getDefaultInstance();
        }

    }

}
