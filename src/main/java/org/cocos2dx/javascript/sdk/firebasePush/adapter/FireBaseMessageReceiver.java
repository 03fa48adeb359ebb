/*
 * Receives Firebase Messaging service callbacks and relays them to the listener registered in
 * FireBaseCore. onMessageReceived packs the sender, any data payload and any notification body
 * into one JSONObject, then hands it over. onNewToken stores the token in FireBaseCore before
 * forwarding it. If no listener is registered, messages are only logged, and tokens are logged and
 * stored.
 */
package org.cocos2dx.javascript.sdk.firebasePush.adapter;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belvalin.lib.utils.LogUtils;

import java.util.Map;

import org.cocos2dx.javascript.sdk.firebasePush.FireBaseCore;
import org.cocos2dx.javascript.sdk.firebasePush.delegate.IFireBasePush;
import org.json.JSONObject;

/**
 * Firebase丟出來的通知要在此進行處理
 */
public class FireBaseMessageReceiver extends FirebaseMessagingService {

    private static String TAG = FireBaseMessageReceiver.class.getName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        LogUtils.log("FireBaseMessageReceiver onMessageReceived From: " + remoteMessage.getFrom());
        // "from" is always put; "data" is added only for a non-empty data map, and "notifyBody"
        // only when a notification is present.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from",remoteMessage.getFrom());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> param = remoteMessage.getData();

            LogUtils.log("FireBasePush Message data payload: " + param);

            try {
                // The map goes in as Map.toString, e.g. {score=10, level=3}, not as nested JSON,
                // so the receiving side must parse that form.
                jsonObject.put("data", param.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String notifyBody = remoteMessage.getNotification().getBody();
            LogUtils.log("FireBasePush Message Notification Body: " + notifyBody);

            try {
                // With org.json, putting a null body removes the key, so a notification without a
                // body adds no "notifyBody".
                jsonObject.put("notifyBody",notifyBody);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The listener is looked up on each message, so a later registeFireBasePush takes effect
        // without restarting the service.
        IFireBasePush fireBasePushHandler = FireBaseCore.getInstance().getiFireBasePush();

        if (fireBasePushHandler != null) {
            fireBasePushHandler.messageReceived(jsonObject);
        }
    }

    @Override
    public void onNewToken(String token) {
        LogUtils.log("FireBaseMessageReceiver onNewToken token: " + token);
        // The token is stored before the listener runs, so getInstanceId already returns the new
        // value inside onNewToken.
        FireBaseCore.getInstance().setInstanceId(token);

        IFireBasePush fireBasePushHandler = FireBaseCore.getInstance().getiFireBasePush();

        if (fireBasePushHandler != null) {
            fireBasePushHandler.onNewToken(token);
        }
    }
}
