/*
 * Stand-in for Unity Ads' metadata (an ad network's SDK, not here): commit() keeps the values set
 * in the shared preferences "unity_ads_metadata" and logs them under the tag "UnityAds".
 */
package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetaData {
    private final Context context;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public MetaData(Context context) {
        this.context = context;
    }

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public void commit() {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("unity_ads_metadata", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            editor.putString(e.getKey(), String.valueOf(e.getValue()));
        }
        editor.apply();
        Log.i("UnityAds", "metadata " + values);
    }
}
