/*
 * Fetches Firebase Remote Config values, copies them into a string map, applies a few known keys
 * to static settings on AppActivity and hands the whole set to the game's JavaScript as JSON. Call
 * init before the first requireData so the minimum fetch interval is set. On success, requireData
 * fetches and activates, clears and refills the map through pushValue, then calls
 * pushOverCallGame. A fetched fetch_interval_time feeds back through setTime, which reapplies the
 * settings only when the interval changes. Fetch duration is reported to analytics for both
 * outcomes.
 */
package org.cocos2dx.javascript.remoteConfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.belvalin.lib.utils.LogUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.analytics.FirebaseManager;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class RemoteConfigManager {
    private static RemoteConfigManager instance;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Every value is held as its string form. JSONObject's getLong and getInt convert numeric
     * strings such as "45", and a non-numeric one throws into the catch of pushOverCallGame.
     */
    private Map<String, String> values = new HashMap<String, String>();
    /**
     * Minimum fetch interval in seconds; 1800 is thirty minutes until a remote fetch_interval_time
     * replaces it.
     */
    private long intervalTime = 1800;

    private RemoteConfigManager(){
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }

    public static RemoteConfigManager getInstance(){
        if(instance == null)
            instance = new RemoteConfigManager();
        return instance;
    }

    public void clear(){
        values.clear();
    }

    public void init(){
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(intervalTime)
                .build();
        // The settings govern later fetches through this shared Firebase instance; setTime calls
        // init again whenever the interval changes.
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
    }

    public void pushOverCallGame(){
        try {
            // Keys are applied one by one, so if a later key fails to parse, the settings assigned
            // before it stay changed while the catch resets only playAdFromBackGroundTime.
            JSONObject remote = new JSONObject(values);
            if(remote.has("fetch_interval_time")){
                setTime(remote.getLong("fetch_interval_time"));
            }
            if(remote.has("is_sleep_time")){
                AppActivity.playAdFromBackGroundTime = remote.getLong("is_sleep_time");
            }
            if(remote.has("is_native_open")){
                AppActivity.isNativeOpen = remote.getInt("is_native_open");
            }
            if(remote.has("banner_refresh_open")){
                AppActivity.bannerRefreshOpen = remote.getInt("banner_refresh_open");
            }
            if(remote.has("banner_refresh")){
                AppActivity.bannerRefresh = remote.getInt("banner_refresh");
            }
            LogUtils.log("AppActivity.playAdFromBackGroundTime = "+AppActivity.playAdFromBackGroundTime);
            // Backslashes (first), quotes and line breaks are escaped so the JSON can sit inside
            // the single-quoted JS literal. JS reads them back, so {"a":"1"} arrives as the
            // original text.
            final String jsonString = remote.toString().replace("\\","\\\\").replaceAll("\"","\\\\\"")
                    .replace("'","\\'").replace("\n","\\n").replace("\r","\\r")
                    .replace("\u2028","\\u2028").replace("\u2029","\\u2029");
            LogUtils.log("remote ="+jsonString);
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'doRemotConfig', value:'" + jsonString + "'})");
                }
            });
        } catch (Exception e) {
            LogUtils.log("pushOverCallGame failed: " + e);
            // Fallback when any step above throws, including a number parse failure; the game is
            // then not notified.
            AppActivity.playAdFromBackGroundTime = 30;
        }
    }

    public void pushValue(String key, String value){
        values.put(key, value);
    }

    public  void requireData(){
        // Wall-clock start in milliseconds; the listener subtracts it, so a fetch taking 420 ms is
        // logged as "time,420".
        final long startTime = new Date().getTime();

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(AppActivity.appActivity, new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        long time = new Date().getTime() - startTime;
                        if (task.isSuccessful()) {
                            LogUtils.log("Fetch success");
                            // The map is emptied only on success, so keys removed remotely
                            // disappear, while a failed fetch leaves the last values in place.
                            RemoteConfigManager.getInstance().clear();
                            Map<String, FirebaseRemoteConfigValue> objects = mFirebaseRemoteConfig.getAll();
                            if(objects != null){
                                for(String key : objects.keySet()){
                                    RemoteConfigManager.getInstance().pushValue(key, objects.get(key).asString());
                                }
                                LogUtils.log(objects.toString());
                            }
                            RemoteConfigManager.getInstance().pushOverCallGame();

                            FirebaseManager.instance.logEvent( "Firebase_Remote_GetSuccess", "time," + time );
                        } else {
                            FirebaseManager.instance.logEvent( "Firebase_Remote_GetFail", "time," + time );
                            LogUtils.log("Fetch fail");
                        }
                    }
                });
    }

    public void setTime(long time){
        LogUtils.log("setTime time="+time);
        // Equal values skip init. For example, a fetched 3600 replaces the default 1800 and
        // rebuilds the settings once, and a second 3600 does nothing.
        if(time != intervalTime){
            intervalTime = time;
            init();
        }
    }
}
