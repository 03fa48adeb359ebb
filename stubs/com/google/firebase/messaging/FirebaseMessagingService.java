/*
 * Stand-in for FCM's FirebaseMessagingService (see FirebaseMessaging): a Service that turns the
 * intents it is started with into the callbacks. Intents, as FCM sends them:
 * - action com.google.firebase.MESSAGING_EVENT: extras "from", "message_type" (absent or "gcm"
 *   for a message, "deleted_messages", "send_event" or "send_error" with "google.message_id" and
 *   "error"), "gcm.notification.body" for a notification, and the data
 *   pairs as plain string extras -> onMessageReceived(RemoteMessage) and the other callbacks;
 * - action com.google.firebase.messaging.NEW_TOKEN with extra "token" -> onNewToken(token).
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handle(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void handle(Intent intent) {
        if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
            return;
        }
        if (!ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String type = extras.getString("message_type", "gcm");
        String messageId = extras.getString("google.message_id");
        if ("deleted_messages".equals(type)) {
            onDeletedMessages();
        } else if ("send_event".equals(type)) {
            onMessageSent(messageId);
        } else if ("send_error".equals(type)) {
            onSendError(messageId, new Exception(extras.getString("error")));
        } else {
            onMessageReceived(new RemoteMessage(extras));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    public void onNewToken(String token) {
    }
}
