/*
 * Receives the start command of an alarm, turns the serialized bytes in the intent back into a
 * notification description and hands them to NotificationUtilByAlarm to post. The service then
 * stops itself for that start, whatever the outcome.
 */
package org.cocos2dx.javascript.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Started by the "TIMER_ACTION" alarms that NotificationUtilByAlarm sets: rebuilds the
 * NotifyObject from the extra "KEY_NOTIFY" and posts its notification.
 */
public class AlarmNotificationService extends Service {
    private static final String TAG = "AlarmNotification";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "TIMER_ACTION".equals(intent.getAction())) {
            try {
                // The extra holds bytes, not a NotifyObject. A failed cast or an unreadable stream
                // ends in the catch below, which logs the notification id.
                byte[] data = (byte[]) intent.getSerializableExtra("KEY_NOTIFY");
                if (data != null) {
                    NotificationUtilByAlarm.notifyByAlarmByReceiver(this, NotifyObject.from(data));
                }
            } catch (Exception e) {
                Log.e(TAG, "notification " + intent.getIntExtra("KEY_NOTIFY_ID", 0) + " not posted", e);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
