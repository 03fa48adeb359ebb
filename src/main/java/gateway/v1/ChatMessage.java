package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

// @Generated
public final class ChatMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ChatMessage DEFAULT_INSTANCE = new ChatMessage();

    static {
        GeneratedMessageLite.registerDefaultInstance(ChatMessage.class, DEFAULT_INSTANCE);
    }

    private ChatMessage() {
    }

    // The created builder is only handed to NullChecks; this method yields null.
    public static ChatMessageBuilder newBuilder() {
        NullChecks.requireNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

    private String sender;

    private String recipient;

    private String body;

    private String footer;

    private String subject;

    private String title;

    private int count;

    private int priority;

    private int bitField;

    private Internal.ProtobufList attachments;

    private String signature;

    private String locale;

    // @Generated
    {
        this.bitField = 0;
        this.sender = "";
        this.recipient = "";
        this.body = "";
        this.footer = "";
        this.subject = "";
        this.title = "";
        this.attachments = GeneratedMessageLite.emptyProtobufList();
        this.signature = "";
        this.locale = "";
    }

    // @Generated
    public String getSender() {
        return sender;
    }

    // @Generated
    public String getRecipient() {
        return recipient;
    }

    // @Generated
    public String getSubject() {
        return subject;
    }

    // @Generated
    public String getBody() {
        return body;
    }

    // @Generated
    public int getPriority() {
        return priority;
    }

    // @Generated
    public int getCount() {
        return count;
    }

    // @Generated
    public abstract static class ChatMessageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

    // @Generated
    public final static class Metadata extends GeneratedMessageLite implements MessageLiteOrBuilder {
        private static final Metadata DEFAULT_INSTANCE = new Metadata();

        static {
            GeneratedMessageLite.registerDefaultInstance(Metadata.class, DEFAULT_INSTANCE);
        }

        private Metadata() {
        }

        // The created builder is only handed to NullChecks; this method yields null.
        public static MetadataBuilder newBuilder() {
            NullChecks.requireNull(DEFAULT_INSTANCE.createBuilder());
            return null;
        }

        private String userId;

        private String userName;

        private String email;

        private String phone;

        private String address;

        private String city;

        private String region;

        private String country;

        private String postalCode;

        private String company;

        private String department;

        private String role;

        private String nickname;

        // @Generated
        {
            this.userId = "";
            this.userName = "";
            this.email = "";
            this.phone = "";
            this.address = "";
            this.city = "";
            this.region = "";
            this.country = "";
            this.postalCode = "";
            this.company = "";
            this.department = "";
            this.role = "";
            this.nickname = "";
        }

        // @Generated
        public abstract static class MetadataBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        }

    }

}
