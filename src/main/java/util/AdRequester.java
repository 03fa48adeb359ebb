/*
 * Sends one HTTP request to the ad server and turns the JSON answer into an AdResponse; a GET puts
 * the parameters in the query and a POST sends them as a form body. Failures come back as an
 * AdResponse, not an exception. A non-200 status gives that status as the code, and an I/O or JSON
 * error gives code -1 with the error text.
 */
package util;

import network.AdResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Blocking requests to the ad server; call them on a worker thread.
 */
public final class AdRequester {
    private static final String TAG = "ggsdk-request";
    /** Option: parameters in the query string. */
    private static final int OPTION_GET = 1;
    /** Option: parameters as a form body. */
    public static final int OPTION_POST = 2;
    private static final int TIMEOUT_MS = 10000;

    private AdRequester() {
    }

    public static AdResponse request(String url, Map<String, String> params) {
        return request(params, url, OPTION_GET);
    }

    public static AdResponse request(Map<String, String> params, String url, int option) {
        HttpURLConnection connection = null;
        try {
            String form = encode(params);
            boolean post = option == OPTION_POST;
            // For a GET the form follows "?" unless it is empty, e.g. {a=1} on ".../ads" gives
            // ".../ads?a=1". A POST, or a GET with no parameters, uses the URL unchanged.
            connection = (HttpURLConnection) new URL(post || form.isEmpty() ? url : url + "?" + form)
                    .openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request and reads the status; an unreachable server throws
            // here and the answer becomes code -1.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return new AdResponse(status, "HTTP " + status, null);
            }
            JSONObject json = new JSONObject(read(connection.getInputStream()));
            // A JSON null "data" is mapped to Java null so that callers test one case; any other
            // value (object, array or primitive) is passed through.
            Object data = json.opt("data");
            // A body without "code" gets -1, and one without "message" gets null.
            return new AdResponse(json.optInt("code", -1), json.optString("message", null),
                    data == JSONObject.NULL ? null : data);
        } catch (IOException | JSONException e) {
            AdLogger.error(TAG, "request failed: " + url, e);
            return new AdResponse(-1, e.toString(), null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // The separator goes between pairs only, so there is no leading or trailing '&'.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Keys and values are URL-encoded as UTF-8, so a space becomes "+".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
