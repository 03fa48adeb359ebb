package gateway.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

// @Generated
public final class Attachment extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Attachment DEFAULT_INSTANCE = new Attachment();

    static {
        GeneratedMessageLite.registerDefaultInstance(Attachment.class, DEFAULT_INSTANCE);
    }

    private Attachment() {
    }

    public static Attachment getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private ByteString token = ByteString.EMPTY;

    private ByteString nonce = ByteString.EMPTY;

    private ByteString cipher = ByteString.EMPTY;

    private ByteString digest = ByteString.EMPTY;

    private ByteString salt = ByteString.EMPTY;

    private Placeholder origin;

    private FlagMessage route;

    private int bitField;

    // @Generated
    public FlagMessage getRoute() {
        return route == null ? FlagMessage.getDefaultInstance() : route;
    }

    // @Generated
    public ByteString getDigest() {
        return digest;
    }

    // @Generated
    public ByteString getToken() {
        return token;
    }

    // @Generated
    public ByteString getCipher() {
        return cipher;
    }

    // @Generated
    public ByteString getSalt() {
        return salt;
    }

    // @Generated
    public Placeholder getOrigin() {
        return origin == null ? Placeholder.getDefaultInstance() : origin;
    }

    // @Generated
    public ByteString getNonce() {
        return nonce;
    }

    // @Generated
    public boolean hasDigest() {
        return (bitField & 0x20) != 0;
    }

    // @Generated
    public boolean hasCipher() {
        return (bitField & 4) != 0;
    }

    // @Generated
    public boolean hasToken() {
        return (bitField & 0x40) != 0;
    }

    // @Generated
    public boolean hasNonce() {
        return (bitField & 8) != 0;
    }

    // @Generated
    public boolean hasSalt() {
        return (bitField & 2) != 0;
    }

}
