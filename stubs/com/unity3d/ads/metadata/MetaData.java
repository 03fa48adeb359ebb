/*
 * Stand-in for Unity Ads' metadata (an ad network's SDK, not here): commit() logs the values set
 * under the tag "UnityAds".
 */
package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetaData {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public void commit() {
        Log.i("UnityAds", "metadata " + values);
    }
}
