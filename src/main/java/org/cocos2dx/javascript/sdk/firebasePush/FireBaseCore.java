/*
 * Keeps the shared push state: the Activity, the registered IFireBasePush listener and the latest
 * messaging token. init stores the activity and listener, then asks Firebase Messaging for the
 * current token. GetInstanceIdAdapter handles that request's result: it writes the token back
 * through setInstanceId and reports to the listener it reads via getiFireBasePush.
 * FireBaseMessageReceiver also reads the listener here and stores refreshed tokens. Topic calls go
 * straight to Firebase and skip empty topic strings.
 */
package org.cocos2dx.javascript.sdk.firebasePush;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belvalin.lib.utils.LogUtils;

import org.cocos2dx.javascript.sdk.firebasePush.adapter.GetInstanceIdAdapter;
import org.cocos2dx.javascript.sdk.firebasePush.adapter.SubscribeTopicAdapter;
import org.cocos2dx.javascript.sdk.firebasePush.delegate.IFireBasePush;

public class FireBaseCore {

    private static String TAG = "org.cocos2dx.javascript.sdk.firebasePush.FireBaseCore";

    private FireBaseCore() {}

    /**
     * Starts as an empty string, so getInstanceId returns "" until a token arrives from
     * GetInstanceIdAdapter or onNewToken.
     */
    private String instance_id = "";

    private static boolean enablePush = true;
    private Activity activity = null;
    private IFireBasePush iFireBasePush = null;

    /**
     * The holder class is initialized once, on the first getInstance call, so every caller gets
     * the same object.
     */
    public static FireBaseCore getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static FireBaseCore instance = new FireBaseCore();
    }

    /**
     * The listener is stored before the token request is made, so GetInstanceIdAdapter can find it
     * when the task completes.
     */
    public void init(Activity activity, IFireBasePush iFireBasePush) {
        LogUtils.log("FireBaseCore init");
        this.activity = activity;
        this.iFireBasePush = iFireBasePush;

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new GetInstanceIdAdapter());
    }

    /**
     * Replaces only the listener; it neither stores the activity nor requests a token, so
     * callbacks already pending will reach the new listener.
     */
    public void registeFireBasePush(IFireBasePush iFireBasePush) {
        this.iFireBasePush = iFireBasePush;
    }

    public IFireBasePush getiFireBasePush() {
        return this.iFireBasePush;
    }

    public void setInstanceId(String instance_id) {
        Log.d(TAG, "FireBasePush setInstanceId success instanceId = "+instance_id);
        this.instance_id = instance_id;
    }

    public String getInstanceId() {
        return this.instance_id;
    }

    /**
     * Passes the activity stored by init, so call it after init; on any code other than SUCCESS it
     * asks Play services to prompt the user to make them available.
     */
    public void checkDeviceGoogleServiceAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int code = apiAvailability.isGooglePlayServicesAvailable(activity);
        if (code == ConnectionResult.SUCCESS) {
            Log.d(TAG, "FireBasePush This phone has available google service inside");
        } else {
            Log.e(TAG, "FireBasePush This phone don't have available google service inside");
            apiAvailability.makeGooglePlayServicesAvailable(activity);
        }
    }

    public void addSubscribeTopic(String topic) {

        // compareTo("") is 0 only for the empty string, so "" is ignored, while a null topic
        // throws NullPointerException here; the subscribe result goes to SubscribeTopicAdapter.
        if (topic.compareTo("") == 0) {
            return;
        }

        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new SubscribeTopicAdapter());

    }

    public void unSubscribeTopic(String topic) {
        if (topic.compareTo("") == 0) {
            return;
        }
        // No completion listener is attached, so the outcome of the unsubscribe is not observed.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }




}
