/*
 * Encodes bytes as base64 on a single line, without line breaks, through one shared instance.
 */
package gamesdk;

import android.util.Base64;

/** Pub/Sub carries a message's data base64-encoded. */
public final class Codec {
    private static final Codec INSTANCE = new Codec();

    private Codec() {
    }

    public static Codec get() {
        return INSTANCE;
    }

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
