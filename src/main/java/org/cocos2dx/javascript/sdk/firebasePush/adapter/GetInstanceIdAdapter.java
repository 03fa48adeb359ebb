/*
 * Handles the token request started by FireBaseCore.init. On failure, it sends
 * {"getInstanceId":false} to the registered listener and logs the exception. On success, it stores
 * the token in FireBaseCore, then sends {"getInstanceId":true,"token":...}. With no listener, only
 * the logging or the storing happens.
 */
package org.cocos2dx.javascript.sdk.firebasePush.adapter;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.cocos2dx.javascript.sdk.firebasePush.FireBaseCore;
import org.cocos2dx.javascript.sdk.firebasePush.delegate.IFireBasePush;
import org.json.JSONObject;

public class GetInstanceIdAdapter implements OnCompleteListener<String> {

    private static String TAG = "org.cocos2dx.javascript.sdk.firebasePush.adapter.GetInstanceIdAdapter";

    @Override
    public void onComplete(@NonNull Task<String> task) {

        // Read once here and used by both branches; it may be null if init was given no listener.
        IFireBasePush fireBasePushHandler = FireBaseCore.getInstance().getiFireBasePush();

        if (!task.isSuccessful()) {

            if (fireBasePushHandler != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("getInstanceId",false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fireBasePushHandler.getInstanceIdFail(jsonObject);
            }
            // Logged whether or not a listener exists, so failures are still visible without one.
            Log.d(TAG, " getInstanceId failed", task.getException());
        } else {
            String instance_id = task.getResult();
            // Stored before the null check, so later getInstanceId calls see the token even when
            // nobody is listening.
            FireBaseCore.getInstance().setInstanceId(instance_id);
            if (fireBasePushHandler != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("getInstanceId",true);
                    jsonObject.put("token",instance_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fireBasePushHandler.getInstanceIdSuccess(jsonObject);
            }
        }
    }
}
