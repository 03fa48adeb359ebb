/*
 * Wraps the Adjust SDK. init builds the Adjust configuration and starts the SDK with
 * Adjust.onCreate, the two event overloads send plain or revenue events by token, and the activity
 * lifecycle hooks forward resume and pause to Adjust. Callers share the eagerly created static
 * instance.
 */
package org.cocos2dx.javascript.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.R;
import com.belvalin.lib.utils.LogUtils;

import org.cocos2dx.javascript.sdk.mi.MiCore;

public class AdjustManager implements Application.ActivityLifecycleCallbacks {
    public static AdjustManager instance = new AdjustManager();

    /**
     * Adjust event tokens. In the shown code, init reads mi_pai_token as the default tracker for
     * preinstalled packages.
     */
    public static String iap_success = "2rq2sa";
    public static String video_show = "fg5xdn";
    public static String video_tap = "orqkso";
    public static String interstitial_show = "b9ogaz";
    public static String interstitial_tap = "lkkb1g";
    public static String banner_show = "euhejh";
    public static String banner_tap = "ovjoym";
    public static String mi_pai_token = "jb7feya";

    public void event(String eventName) {

        // Only plain events are logged locally; the revenue overload below sends without logging.
        LogUtils.log("adjust event eventName="+eventName);

        AdjustEvent event = new AdjustEvent(eventName);
        Adjust.trackEvent(event);
    }


    public void event(String pid, String trans_id, double revenue, String currency) {
        // pid is used as the event token. trans_id serves both as the order ID and as a callback
        // parameter named trans_id.
        AdjustEvent event = new AdjustEvent(pid);
        event.setRevenue(revenue,currency);
        event.setOrderId(trans_id);
        event.addCallbackParameter("trans_id",trans_id);
        Adjust.trackEvent(event);
    }

    public AdjustManager init(Activity app,boolean debug){
        // debug selects the sandbox environment and verbose logging; otherwise the environment is
        // production and SDK logs are suppressed.
        String environment = "production";
         if (debug) {
             environment = "sandbox";
         }
        AdjustConfig config = new AdjustConfig(app,app.getString(R.string.adjustKey),environment);
        config.setSendInBackground(true);
        config.setLogLevel(LogLevel.SUPRESS);
         if (debug) {
             config.setLogLevel(LogLevel.VERBOSE);
        }
        MiCore.getInstance();
        // The config gets mi_pai_token as its default tracker only when MiCore reports this
        // package name as preinstalled.
        if (MiCore.isPreinstallApp(app.getPackageName())){
            config.setDefaultTracker(mi_pai_token);
        }
        Adjust.onCreate(config);
        // Returns this so init can be chained onto the shared instance.
        return this;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // These hooks run only once this object is registered as activity lifecycle callbacks;
        // they tell Adjust when an activity comes to the foreground or leaves it.
        Adjust.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Adjust.onPause();
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
