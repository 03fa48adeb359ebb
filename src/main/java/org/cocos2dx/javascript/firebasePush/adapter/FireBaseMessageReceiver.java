/*
 * Firebase messaging service callbacks. onNewToken only logs the new token. onMessageReceived logs
 * the sender, the data payload and the notification body, and copies them into a local JSONObject
 * under the keys from, data and notifyBody.
 */
package org.cocos2dx.javascript.firebasePush.adapter;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

public class FireBaseMessageReceiver extends FirebaseMessagingService {

    private static String TAG = "org.cocos2dx.javascript.firebasePush.adapter.FireBaseMessageReceiver";

    @Override
    public void onNewToken(String sFCMToken) {
        // 更新FCMToken成功回调 sFCMToken
        Log.d(TAG, "Refreshed token: " + sFCMToken);

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG,"FireBasePush FireBaseMessageReceiver From: " + remoteMessage.getFrom());

        JSONObject jsonObject = new JSONObject();

        // JSONObject.put declares JSONException, so each put is wrapped and a failure only prints
        // its stack trace.
        try{

            jsonObject.put("from",remoteMessage.getFrom());
        }catch (Exception e){ e.printStackTrace();
        }

        // 消息携带参数

        if (remoteMessage.getData().size() > 0) {

            Map<String, String> mapData = remoteMessage.getData();

            Log.d(TAG, "FireBasePush Message data payload: " + mapData);

            try{

                // The data map is stored as its toString text, not as a nested object; for
                // example, a payload with key a and value 1 becomes the string {a=1}.
                jsonObject.put("data",mapData.toString());
            }catch (Exception e){ e.printStackTrace(); }
        }

        // 消息体

        if (remoteMessage.getNotification() != null) {

            // getNotification is non-null only for messages that carry a notification part, so
            // data-only messages skip this block.
            String body = remoteMessage.getNotification().getBody();
            Log.d(TAG, "FireBasePush Message Notification Body: " + body);

            try{

                jsonObject.put("notifyBody",body);
            }catch (Exception e){ e.printStackTrace(); }
        }

    }
}
