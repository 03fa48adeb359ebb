package util;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The click of an ad item that jumps: its target {"link": "...", "params": {...}} opens with the
 * params added to the link's query.
 */
public final class AdJumper {
    /** jumpType: the link opens in the Play Store app when it is installed. */
    public static final int JUMP_TYPE_STORE = 1;
    private static final String STORE_PACKAGE = "com.android.vending";

    private AdJumper() {
    }

    /**
     * @param source 1 = icon ad, 2 = icons ad
     * @param index  the item's position, -1 for a single icon
     * @param fromAd whether the jump comes from an ad
     */
    public static Map<String, String> createParams(int source, String pkg, int index, boolean fromAd) {
        Map<String, String> params = new HashMap<>();
        params.put("source", String.valueOf(source));
        params.put("pkg", pkg);
        params.put("index", String.valueOf(index));
        params.put("ad", fromAd ? "1" : "0");
        return params;
    }

    public static void fillParams(JSONObject target, Map<String, String> params) {
        if (target == null) {
            return;
        }
        try {
            JSONObject targetParams = target.optJSONObject("params");
            if (targetParams == null) {
                targetParams = new JSONObject();
                target.put("params", targetParams);
            }
            for (Map.Entry<String, String> e : params.entrySet()) {
                targetParams.put(e.getKey(), e.getValue());
            }
        } catch (JSONException e) {
            AdLogger.logError(e);
        }
    }

    /** Returns 0 when the target opened, else an IntentLauncher error code. */
    public static int jump(Context context, JSONObject target, int jumpType) {
        if (target == null || target.optString("link").isEmpty()) {
            return IntentLauncher.ERROR_NO_LINK;
        }
        Uri.Builder builder = Uri.parse(target.optString("link")).buildUpon();
        JSONObject params = target.optJSONObject("params");
        if (params != null) {
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                builder.appendQueryParameter(key, params.optString(key));
            }
        }
        return IntentLauncher.launch(context, builder.build().toString(),
                jumpType == JUMP_TYPE_STORE ? STORE_PACKAGE : null);
    }
}
