/*
 * Fetches Firebase Remote Config, caches every value as a string and forwards the set to the
 * game's JavaScript side. requireData runs fetchAndActivate, then refills the cache through clear
 * and pushValue before calling pushOverCallGame. That method may change the minimum fetch interval
 * through setTime, which reapplies settings via init. It reads the background-resume ad delay into
 * AppActivity and evaluates a JS callback on the GL thread carrying all values. Call init before
 * requireData so the interval setting applies.
 */
package org.cocos2dx.javascript.sdk.remoteConfig;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.belvalin.lib.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.analytics.FirebaseManager;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class RemoteConfigManager {
    /**
     * Created on first getInstance call without any locking.
     */
    private static RemoteConfigManager instance;
    private FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

    /**
     * Holds key to string value from the latest successful fetch; it is cleared before each
     * refill, so keys dropped remotely do not linger.
     */
    private Map<String,String> values =new HashMap<>();

    //緩存更新間隔,單位s
    private long intervalTime=1800;

    private RemoteConfigManager() {

    }
    public static RemoteConfigManager getInstance(){
        if(instance==null){
            instance=new RemoteConfigManager();
        }
        return instance;
    }
    public void clear(){
        values.clear();
    }
    /**
     * Builds settings from the current intervalTime; the async result is not awaited.
     */
    public void init() {

        //緩存更新間隔
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(intervalTime)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
    }

    public void pushOverCallGame() {
        try{
            // JSONObject(Map) keeps the values as strings, and getLong coerces them, so "600"
            // reads as 600.
            JSONObject object=new JSONObject(values);
            if(object.has("fetch_interval_time")){
                setTime(object.getLong("fetch_interval_time"));
            }

            // A missing key throws here and jumps to the catch: no JS callback is sent, but any
            // interval already applied by setTime stays.
            String s=object.getString("intertitial_play_config");
            JSONObject jsonObject=new JSONObject(s);
            // The config value is itself a JSON string, e.g. {"resumeFromBackground":60} sets the
            // delay to 60.
            AppActivity.playAdFromBackGroundTime=jsonObject.getLong("resumeFromBackground");
            LogUtils.log("AppActivity.playAdFromBackGroundTime = " + AppActivity.playAdFromBackGroundTime);

            // Escapes backslashes (first), quotes and line breaks so the JSON fits inside a
            // single-quoted JS string; {"a":"1"} becomes {\"a\":\"1\"}.
            String configJson = object.toString().replace("\\", "\\\\").replaceAll("\"", "\\\\\"")
                    .replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                    .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
            LogUtils.log("remote =" + configJson);
            // evalString runs on the GL thread; configJson is effectively final, so the anonymous
            // Runnable can capture it.
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // The JS side gets type 'doRemotConfig' and a value string holding the whole
                    // config JSON, which it must parse itself.
                    Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'doRemotConfig', value:'"
                            + configJson + "'})");
                }
            });

        }catch (Exception e){
            // Any failure above falls back to a delay of 30 and skips the JS callback.
            AppActivity.playAdFromBackGroundTime=30;
        }
    }
    public void pushValue(String key,String value){
        values.put(key,value);
    }


    public void requireData(){
        // The listener is scoped to AppActivity.appActivity, so the Tasks API drops it if that
        // activity stops before the fetch completes.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(AppActivity.appActivity,
                new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            LogUtils.log("Fetch success");
                            RemoteConfigManager.getInstance().clear();
                            Map<String, FirebaseRemoteConfigValue> all = mFirebaseRemoteConfig.getAll();

                            if (all != null) {
                                for (String key : all.keySet()) {
                                    // asString gives the string form of each value, whatever type
                                    // was configured remotely.
                                    RemoteConfigManager.getInstance().pushValue(key, all.get(key).asString());
                                }
                                LogUtils.log(all.toString());
                            }
                            RemoteConfigManager.getInstance().pushOverCallGame();
                            // Logged after the JS callback is only posted, not yet run, and also
                            // when pushOverCallGame fell into its catch.
                            FirebaseManager.instance.logEvent("RemoteConfigLoaded","");
                        } else {
                            // On failure, the cache and the game are left unchanged, and nothing
                            // retries here.
                            LogUtils.log("Fetch fail");
                        }
                    }

                });

    }
    public void setTime(long time){
        LogUtils.log("setTime time="+time);
        // Settings are reapplied only on a change: 1800 to 600 calls init once, and a second 600
        // does nothing.
        if(time!=intervalTime){
            intervalTime=time;
            init();
        }

    }
}
