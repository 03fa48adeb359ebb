/*
 * Protobuf lite message with three bytes fields and a string label, each set to an empty value by
 * the private constructor. Its default instance is registered at class load, and the nested
 * builder is tied to that instance.
 */
package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

public  final class EventRecord extends GeneratedMessageLite implements MessageLiteOrBuilder {

  /**
   * Declared before the static block, so the registration and any builder both see a built
   * instance.
   */
  private static final EventRecord DEFAULT_INSTANCE = new EventRecord();
  private com.google.protobuf.ByteString payload;
  private java.lang.String label;
  private com.google.protobuf.ByteString extra;
  private com.google.protobuf.ByteString meta;

  static {
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(EventRecord.class, DEFAULT_INSTANCE);
  }

  private EventRecord() {
    payload = com.google.protobuf.ByteString.EMPTY;
    label = "";
    extra = com.google.protobuf.ByteString.EMPTY;
    meta = com.google.protobuf.ByteString.EMPTY;
  }

  public static EventRecordBuilder newBuilder() {
    NullChecks.checkNotNull(DEFAULT_INSTANCE.createBuilder());
    return null;
  }

  public abstract static class EventRecordBuilder extends
      com.google.protobuf.GeneratedMessageLite.Builder implements
      MessageLiteOrBuilder {
    /**
     * Passes the default instance to the library builder, so each builder starts from an all-empty
     * message. Because the constructor is private, only code inside EventRecord can extend the
     * builder.
     */
    private EventRecordBuilder() {
      super(DEFAULT_INSTANCE);
    }

  }


}
