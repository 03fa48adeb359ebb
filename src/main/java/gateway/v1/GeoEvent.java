/*
 * Protobuf lite event message with four strings, a boolean and a one-of payload. The payload is
 * stored as a plain Object together with an int case that says what it holds. getCoordinates
 * returns the payload cast to the nested Coordinates message when the case is 12, and the empty
 * Coordinates default instance otherwise. Coordinates is a message of its own, with two doubles
 * and its own registered default instance.
 */
package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

public final class GeoEvent extends GeneratedMessageLite implements MessageLiteOrBuilder {
    /**
     * 0 means no payload is set, and it is the value the constructor assigns.
     */
    private int payloadCase;
    private Object payload;
    public abstract static class GeoEventBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

    private java.lang.String name;
    private java.lang.String type;
    private java.lang.String source;
    private java.lang.String id;
    private boolean enabled;

    private static final GeoEvent DEFAULT_INSTANCE = new GeoEvent();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(GeoEvent.class, DEFAULT_INSTANCE);
    }

    private GeoEvent() {
        payloadCase = 0;
        name = "";
        type = "";
        source = "";
        id = "";
    }

    public static GeoEventBuilder newBuilder() {
        NullChecks.checkNotNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

    public Coordinates getCoordinates() {
        // the payload holds coordinates only when its case is 12
        if (payloadCase == 12) {
            // The cast relies on the payload being a Coordinates whenever the case is 12; anything
            // else stored under that case would throw ClassCastException here.
            return (Coordinates) payload;
        }
        // From this result alone, a caller cannot tell an unset payload from a point at 0.0, 0.0,
        // since both read as zero.
        return Coordinates.getDefaultInstance();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static final class Coordinates extends GeneratedMessageLite implements MessageLiteOrBuilder {
        public abstract static class CoordinatesBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        }

        /**
         * Both coordinates default to 0.0 when unset.
         */
        private double longitude;
        private double latitude;

        private static final Coordinates DEFAULT_INSTANCE = new Coordinates();

        static {
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(Coordinates.class, DEFAULT_INSTANCE);
        }

        public static Coordinates getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private Coordinates() {
        }

        public static CoordinatesBuilder newBuilder() {
            NullChecks.checkNotNull(DEFAULT_INSTANCE.createBuilder());
            return null;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

    }

}
