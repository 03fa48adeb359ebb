/*
 * Stand-in for Firebase Remote Config (not served; no Google servers here). The "server" is the
 * file remote_config_defaults.xml beside this one, in Remote Config's defaults format
 * (<defaultsMap><entry><key>..</key><value>..</value></entry>...</defaultsMap>).
 * fetchAndActivate() reads it and makes its values the active ones; the task's result is true when
 * that changed the active values. Fails when the file is missing or unreadable.
 */
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static final String FILE = "stubs/com/google/firebase/remoteconfig/remote_config_defaults.xml";
    private static FirebaseRemoteConfig instance;
    private Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Only logs the interval, whereas Remote Config applies it to throttle fetches.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        Log.i(TAG, "minimumFetchIntervalInSeconds=" + settings.getMinimumFetchIntervalInSeconds());
        return Tasks.forResult(null);
    }

    /**
     * Reads the local file on the next main-thread turn instead of fetching from Firebase servers,
     * and applies no minimum fetch interval.
     */
    public Task<Boolean> fetchAndActivate() {
        final TaskCompletionSource<Boolean> result = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> fetched = read();
                    boolean changed = !fetched.equals(active);
                    active = fetched;
                    Log.i(TAG, "fetched and activated " + fetched.size() + " values");
                    result.setResult(changed);
                } catch (Exception e) {
                    Log.w(TAG, "fetch failed", e);
                    result.setException(e);
                }
            }
        });
        return result.getTask();
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> e : active.entrySet()) {
            final String value = e.getValue();
            all.put(e.getKey(), new FirebaseRemoteConfigValue() {
                @Override
                public String asString() {
                    return value;
                }

                @Override
                public String toString() {
                    return value;
                }
            });
        }
        return all;
    }

    private static Map<String, String> read() throws Exception {
        Map<String, String> values = new HashMap<>();
        // The relative path is resolved against the process working directory, not through the
        // app's context or assets.
        try (Reader in = Files.newBufferedReader(Paths.get(FILE), StandardCharsets.UTF_8)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in);
            String key = null;
            String value = null;
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText().trim();
                    else if ("value".equals(tag)) value = parser.getText().trim();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        values.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        }
        return values;
    }
}
