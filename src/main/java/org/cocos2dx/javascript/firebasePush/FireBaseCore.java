/*
 * Singleton holding push-related state: the Activity given to init, the last ID passed to
 * setInstanceId and one registered IFireBasePush callback. Topic subscribe and unsubscribe calls
 * go straight to FirebaseMessaging. The availability check asks GoogleApiAvailability about the
 * stored activity, so init must run before checkDeviceGoogleServiceAvailable.
 */
package org.cocos2dx.javascript.firebasePush;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;

import org.cocos2dx.javascript.firebasePush.adapter.SubscribeTopicAdapter;
import org.cocos2dx.javascript.firebasePush.delegate.IFireBasePush;

public class FireBaseCore {

    private static String TAG = "org.cocos2dx.javascript.firebasePush.FireBaseCore";

    private static boolean enablePush = true;

    private String instanceId = "";

    private Activity activity = null;

    private IFireBasePush iFireBasePush = null;

    /**
     * Holder idiom: the instance is created when the nested class is first initialised, on the
     * first getInstance call, and JVM class initialisation ensures this happens once.
     */
    public static FireBaseCore getInstance(){
        return FireBaseCore.FireBaseCoreInstance.instance;
    }


    // 单例模式
    private abstract static class FireBaseCoreInstance {
        public static FireBaseCore instance = new FireBaseCore();
    }

    private FireBaseCore() {
    }

    public void init(Activity activity){

        this.activity = activity;
    }

    /**
     * 订阅主题
     */
    public void addSubscribeTopic(String topic) {

        // An empty topic is ignored; topic must not be null, because compareTo is called on it.
        if(topic.compareTo("") == 0){ return; }
        // The returned Task gets a SubscribeTopicAdapter as its completion listener.
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new SubscribeTopicAdapter());
    }

    /**
     * 检测是否支持google 服务
     */
    public void checkDeviceGoogleServiceAvailable(){

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // Uses the activity stored by init, which is null before init runs.
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this.activity);

        if (resultCode == ConnectionResult.SUCCESS) {

            Log.d(FireBaseCore.TAG, "FireBasePush This phone has available google service inside");
        } else {

            Log.e(FireBaseCore.TAG, "FireBasePush This phone don't have available google service inside");
            // On any code other than SUCCESS, asks Play services to resolve the problem for this
            // activity.
            googleApiAvailability.makeGooglePlayServicesAvailable(this.activity);
        }
    }

    /**
     * 获取update 的token
     */
    public String getInstanceId(){

        // Returns the empty string until setInstanceId has been called.
        return this.instanceId;
    }

    /**
     * 设置firebase token
     */
    public void setInstanceId(String instanceId) {

        Log.d(FireBaseCore.TAG, "FireBasePush setInstanceId success instanceId = " + instanceId);
        this.instanceId = instanceId;
    }

    /**
     * 获取接口回调
     */
    public IFireBasePush getiFireBasePush() {
        return iFireBasePush;
    }

    /**
     * 注册回调
     */
    public void registeFireBasePush(IFireBasePush iFireBasePush) {

        // Replaces any previously registered callback; passing null clears it.
        this.iFireBasePush = iFireBasePush;
    }

    /**
     * 取消订阅
     */
    public void unSubscribeTopic(String topic) {

        if(topic.compareTo("") == 0){ return; }
        // Unlike addSubscribeTopic, no completion listener is attached to this task.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }


}
