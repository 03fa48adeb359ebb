/*
 * Receives Firebase Cloud Messaging callbacks for this app. The deletion, send and send-error
 * callbacks just print their name. onMessageReceived logs the sender, any data payload and any
 * notification body, and onNewToken logs the new token. sendNotification builds a notification
 * that opens AppActivity. It posts on the channel whose id is in the firebase_messaging_channel_id
 * resource and creates that channel on Android 8.0 and later.
 */
package org.cocos2dx.javascript.notification;

import static android.content.ContentValues.TAG;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.R;

import org.cocos2dx.javascript.AppActivity;

import java.util.Map;

public class FirebaseServiceForMessage extends FirebaseMessagingService {

    @Override
    public void onDeletedMessages() {
        System.out.println("onDeletedMessages");
    }

    @Override
    public void onMessageSent(String s) {
        System.out.println("onMessageSent");
    }

    @Override
    public void onSendError(String s, Exception e) {
        System.out.println("onSendError");
    }

    /**
     * For a message with a notification part, this is called only while the app is in the
     * foreground; in the background the system shows that notification itself.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Check if there is data in the message.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Map<String, String> map = remoteMessage.getData();
        }

        // Check if there is a notification in the message.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
    }

    private void sendRegistrationToServer(String token) {
    }

    /** Shows a notification with the given message body. */
    private void sendNotification(String messageBody) {

        // CLEAR_TOP brings a running AppActivity to the front and closes the activities above it,
        // and FLAG_ONE_SHOT lets the tap intent be sent just once.
        Intent intent = new Intent(this, AppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /*Request code */, intent,
            PendingIntent.FLAG_ONE_SHOT);
        // This is the same channel id as FirebaseMessagingWrapper.createNotificationChannel. A
        // later create on that id can rename the channel but leaves its importance as first set.
        String channelId = getString(R.string.firebase_messaging_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
            new NotificationCompat.Builder(this, channelId)
            .setContentTitle("dfgasgdhgdshgsfh")
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.  
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                "Channel human readable title",
                NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new notification replace the one this method posted before.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
