/*
 * Builds the parameter maps that go with analytics events and writes each event, with its map
 * appended, to the log through AdLogger.info. Every builder returns a new mutable HashMap, so a
 * caller can add keys, as itemParams does on top of pkgParams.
 */
package stats;

import model.SplashAdMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.AdLogger;

/**
 * The SDK's analytics events. They are written to the log (tag "AdStats"); nothing here blocks.
 */
public final class AdStats {
    private static final String TAG = "AdStats";

    private AdStats() {
    }

    public static void trackEvent(String event, Map<String, ?> params) {
        // With null params only the event name is logged; otherwise the map's toString follows a
        // space, e.g. event "show" with {index=2} logs "show {index=2}".
        AdLogger.info(TAG, params == null ? event : event + " " + params);
    }

    public static Map<String, Object> errorParams(int code, String msg) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        // A null message is left out, so the map then holds only "code".
        if (msg != null) {
            params.put("msg", msg);
        }
        return params;
    }

    public static Map<String, Object> pkgParams(String pkg) {
        List<String> pkgs = new ArrayList<>();
        pkgs.add(pkg);
        Map<String, Object> params = new HashMap<>();
        params.put("pkgs", pkgs);
        return params;
    }

    public static Map<String, Object> itemParams(String pkg, int index, boolean jump) {
        Map<String, Object> params = pkgParams(pkg);
        params.put("index", index);
        // The flag is stored as 1 or 0, not as a boolean.
        params.put("jump", jump ? 1 : 0);
        return params;
    }

    public static Map<String, Object> buildItemParams(String id, int pos, String statsExtra) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("pos", pos);
        params.put("extra", statsExtra);
        return params;
    }

    public static Map<String, String> materialParams(SplashAdMaterial material) {
        Map<String, String> params = new HashMap<>();
        params.put("adId", material.adId);
        params.put("title", material.title);
        return params;
    }
}
