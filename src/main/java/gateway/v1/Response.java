package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

// @Generated
public final class Response extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Response DEFAULT_INSTANCE = new Response();

    static {
        GeneratedMessageLite.registerDefaultInstance(Response.class, DEFAULT_INSTANCE);
    }

    private Response() {
    }

    // The created builder is only handed to NullChecks; this method yields null.
    public static ResponseBuilder newBuilder() {
        NullChecks.requireNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

    private MapFieldLite labels;

    private MapFieldLite attributes;

    private int statusValue;

    private String name;

    {
        this.labels = MapFieldLite.emptyMapField();
        this.attributes = MapFieldLite.emptyMapField();
        this.name = "";
    }

    public DiagnosticEventType getStatus() {
        DiagnosticEventType result = DiagnosticEventType.forNumber(this.statusValue);
        return result == null ? DiagnosticEventType.UNRECOGNIZED : result;
    }

    public abstract static class ResponseBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

}
