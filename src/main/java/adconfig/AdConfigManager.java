/*
 * Holds the ad config as a process-wide singleton and loads it from the config address on a
 * background thread. load() makes the blocking request off the main thread, then posts the outcome
 * to the main thread, where config is replaced and the listener is told. config is volatile, so
 * readers on other threads see the newest Config once it is set; a failed load keeps whatever
 * value was there before.
 */
package adconfig;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ggsdk.AdConfigListener;

import config.AdRequestConfig;

import network.AdResponse;

import org.json.JSONObject;

import java.util.HashMap;

import util.AdRequester;

/**
 * The ad config from the ad server: {"enabled": true}. config stays null until a load succeeds.
 */
public final class AdConfigManager {
    public static final AdConfigManager INSTANCE = new AdConfigManager();

    public volatile Config config;

    private AdConfigManager() {
    }

    public Config getConfig() {
        return config;
    }

    /** Loads on a worker thread; the listener hears the result on the main thread. */
    public void load(AdConfigListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            AdResponse response = AdRequester.request(AdRequestConfig.CONFIG_URL, new HashMap<>());
            JSONObject data = response.data instanceof JSONObject ? (JSONObject) response.data : null;
            main.post(() -> {
                // A success whose data is not a JSON object counts as a failure and is reported as
                // "no config"; a missing "enabled" key reads as false.
                if (response.isSuccess() && data != null) {
                    Config loaded = new Config();
                    loaded.enabled = data.optBoolean("enabled");
                    config = loaded;
                    if (listener != null) {
                        listener.onAdConfigLoaded();
                    }
                } else if (listener != null) {
                    listener.onAdConfigLoadFailed(response.isSuccess() ? "no config" : response.message);
                }
            });
        }, "ggsdk-config").start();
    }

    public static final class Config {
        public boolean enabled;
    }
}
