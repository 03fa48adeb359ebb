/*
 * Converts ad material between the server's JSON and the model objects. parseAdMaterial reads an
 * answer's data, and toJson writes the same keys back, so a stored copy can be parsed again.
 * parseSplashAd reads a splash ad. Fields read with getString or getJSONArray are required and
 * throw JSONException when absent; fields read with opt fall back to an empty string, false, 0 or
 * null.
 */
package util;

import model.AdItem;
import model.AdMaterial;
import model.SplashAdMaterial;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdJsonParser {
    private AdJsonParser() {
    }

    /**
     * Reads the "data" of an icon_ad, icons_ad or interstitial_ad answer, and what toJson wrote.
     * An ad without items is refused.
     */
    public static AdMaterial parseAdMaterial(JSONObject data, String type) throws JSONException {
        AdMaterial material = new AdMaterial();
        // adId, items, and each item's pkg and iconName are required; a missing one aborts the
        // whole ad rather than skipping that item.
        material.adId = data.getString("adId");
        material.resBaseUrl = data.optString("resBaseUrl");
        material.frameName = data.optString("frameName");
        material.bgImage = data.optString("bgImage");
        JSONArray items = data.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject json = items.getJSONObject(i);
            AdItem item = new AdItem();
            item.id = json.optString("id");
            item.pkg = json.getString("pkg");
            item.iconName = json.getString("iconName");
            item.jump = json.optBoolean("jump");
            // May be null; toJson then writes no jumpTarget key, since JSONObject.put with a null
            // value removes the key.
            item.jumpTarget = json.optJSONObject("jumpTarget");
            item.jumpType = json.optInt("jumpType");
            item.statsExtra = json.optString("statsExtra");
            material.items.add(item);
        }
        // An empty items array parses cleanly but is refused here, with the ad's id in the
        // message.
        if (material.items.isEmpty()) {
            throw new JSONException("ad " + material.adId + " has no items");
        }
        return material;
    }

    public static JSONObject toJson(AdMaterial material) throws JSONException {
        JSONArray items = new JSONArray();
        for (AdItem item : material.items) {
            items.put(new JSONObject()
                    .put("id", item.id)
                    .put("pkg", item.pkg)
                    .put("iconName", item.iconName)
                    .put("jump", item.jump)
                    .put("jumpTarget", item.jumpTarget)
                    .put("jumpType", item.jumpType)
                    .put("statsExtra", item.statsExtra));
        }
        return new JSONObject()
                .put("adId", material.adId)
                .put("resBaseUrl", material.resBaseUrl)
                .put("frameName", material.frameName)
                .put("bgImage", material.bgImage)
                .put("items", items);
    }

    public static SplashAdMaterial parseSplashAd(JSONObject data) throws JSONException {
        SplashAdMaterial material = new SplashAdMaterial();
        material.adId = data.getString("adId");
        // Unlike title, description and link, the image URL is required.
        material.imageUrl = data.getString("imageUrl");
        material.title = data.optString("title");
        material.description = data.optString("description");
        material.link = data.optString("link");
        return material;
    }
}
