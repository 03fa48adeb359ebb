/*
 * Keeps one lazily created instance that holds the app's activity and sets up Firebase Cloud
 * Messaging. init must run first: it stores the activity, then turns on auto-init and asks for the
 * registration token. createNotificationChannel reads that stored activity for its channel id
 * resource and its notification manager. The token is only printed to standard output.
 */
package org.cocos2dx.javascript.notification;

import static android.content.ContentValues.TAG;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.R;

import org.cocos2dx.javascript.AppActivity;

public class FirebaseMessagingWrapper {

    private static FirebaseMessagingWrapper _firebaseInstance;

    private AppActivity _activity;

    public static FirebaseMessagingWrapper getInstance()
    {
        if(_firebaseInstance == null){
            _firebaseInstance = new FirebaseMessagingWrapper();
        }

        return _firebaseInstance;
    }

    public void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id comes from the same string resource that FirebaseServiceForMessage
            // uses for its notifications.
            String channelId = _activity.getString(R.string.firebase_messaging_channel_id);
            String channelName = "default";  
            String channelDescription = "";

            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(channelDescription);
            NotificationManager notificationManager =
                _activity.getSystemService(NotificationManager.class);
            // Creating a channel whose id already exists does not reset its importance or the
            // user's settings.
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void getRegisterToken()
    {
        // getToken runs asynchronously, and the listener is called once the task completes,
        // whether it succeeded or not.
        FirebaseMessaging.getInstance().getToken()   // 注册生成唯一deviceId
        .addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "getInstanceId failed", task.getException());
                    return;
                }

                String token = task.getResult();
                System.out.println("token: "+token);
            }
        });
    }

    public void init(AppActivity act)
    {
        _activity = act;

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        getRegisterToken();
    }
}
