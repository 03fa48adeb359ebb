package network;

/**
 * Envelope of every ad server answer: {"code": 0, "message": "...", "data": {...}}. Code 0 is
 * success; a failed connection or a non-200 answer is a response with the code -1 or the HTTP
 * status.
 */
public class AdResponse {
    public final int code;
    public final String message;
    /** JSONObject or JSONArray, or null. */
    public final Object data;

    public AdResponse(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "AdResponse{code=" + code + ", message=" + message + "}";
    }
}
