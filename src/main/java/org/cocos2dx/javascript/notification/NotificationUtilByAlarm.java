/*
 * Schedules app notifications as alarms through AlarmTimerUtil, posts them when an alarm is
 * delivered, and cancels them. Every alarm carries the action TIMER_ACTION plus the object's type
 * and its serialized form as extras. The map overload numbers its alarms from 1 and stores the
 * highest id under KEY_MAX_ALARM_ID, which clearAllNotifyMsg reads to cancel ids 1 to that value.
 * The single-object overload uses obj.AlarmID and records nothing. notifyByAlarmByReceiver posts
 * an object's notification at once through notifyMsg.
 */
package org.cocos2dx.javascript.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NotificationUtilByAlarm {
    private static final String TAG = "NotificationUtil";

    /**
     * Posted notifications are removed only when isClearAll is true. The recorded alarms are
     * cancelled either way, and any exception is logged rather than thrown.
     */
    public static void clearAllNotifyMsg(Context context, boolean isClearAll){
        try {
            if(isClearAll){
                String ns = Context.NOTIFICATION_SERVICE;
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
                mNotificationManager.cancelAll();
            }

            // Cancel every alarm scheduled by notifyByAlarm (ids 1..max)
            SharedPreferences sp = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
            // This defaults to 0 when nothing was recorded, so the loop then cancels nothing.
            // Alarms set under an obj.AlarmID above this value stay scheduled.
            int maxId = sp.getInt("KEY_MAX_ALARM_ID", 0);
            for(int i=1; i<=maxId; i++){
                AlarmTimerUtil.cancelAlarmTimer(context, "TIMER_ACTION", i);
            }
            sp.edit().remove("KEY_MAX_ALARM_ID").commit();
        }catch (Exception e){
            Log.e(TAG, "\u53d6\u6d88\u901a\u77e5\u5931\u8d25", e);
        }
    }

    /**
     * Cancels one alarm by id without touching KEY_MAX_ALARM_ID, so a later clearAllNotifyMsg
     * still cancels over the full recorded range.
     */
    public static void clearNotifyMsg(Context context, Integer alarmID)
    {
        AlarmTimerUtil.cancelAlarmTimer(context, "TIMER_ACTION", alarmID);
    }

    /**
     * Schedules alarms for all notification objects and stores the highest alarm id used.
     * @param context
     * @param notifyObjects
     */
    public static void notifyByAlarm(Context context, Map<Integer, NotifyObject> notifyObjects){
        // i counts the alarms scheduled and doubles as the next alarm id. Example: object A with
        // times [t1, t2] and object B with empty times and firstTime > 0 get ids 1, 2 and 3 in the
        // map's key order, and 3 is stored.
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int i = 0;
        Iterator<Integer> keys = notifyObjects.keySet().iterator();
        Integer key;
        while (keys.hasNext()) {
            key = keys.next();
            if(!notifyObjects.containsKey(key)){
                break;
            }
            NotifyObject obj = notifyObjects.get(key);
            // A null value ends the whole loop, so entries after it in key order get no alarm,
            // while earlier ones keep theirs.
            if(obj == null){
                break;
            }

            // With no times, the single firstTime is used, and a firstTime of 0 or less schedules
            // nothing for this object.
            if(obj.times.size() <= 0){
                if(obj.firstTime > 0){
                    try {
                        Map<String, Serializable> extras = new HashMap<>();
                        extras.put("KEY_NOTIFY_ID", obj.type);
                        // If serialization throws, i has not been incremented yet, so no id is
                        // spent and the next alarm takes it.
                        extras.put("KEY_NOTIFY", NotifyObject.to(obj));
                        i++;
                        AlarmTimerUtil.setAlarmTimer(context, i, obj.firstTime, "TIMER_ACTION", extras, obj);
                    }catch (IOException ex){
                        ex.printStackTrace();
                    }
                }
            }else{
                // Each positive time gets its own id, and every one of these alarms carries the
                // same serialized object.
                for(long t: obj.times){
                    if(t > 0){
                        try {
                            Map<String, Serializable> extras = new HashMap<>();
                            extras.put("KEY_NOTIFY_ID", obj.type);
                            extras.put("KEY_NOTIFY", NotifyObject.to(obj));
                            i++;
                            AlarmTimerUtil.setAlarmTimer(context, i, t, "TIMER_ACTION", extras, obj);
                        }catch (IOException ex){
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

        // Written even when i is 0. Each call numbers from 1 again, so its alarms replace those
        // with the same ids from an earlier call; higher ids from a longer earlier run are
        // cancelled.
        SharedPreferences sp = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
        for(int j = i + 1; j <= sp.getInt("KEY_MAX_ALARM_ID", 0); j++){
            AlarmTimerUtil.cancelAlarmTimer(context, "TIMER_ACTION", j);
        }
        SharedPreferences.Editor et = sp.edit();
        et.putInt("KEY_MAX_ALARM_ID", i);
        et.commit();
    }


    /**
     * Called for an alarm that has come due: it posts obj now and ignores a null context or
     * object. The current time is always positive, so notifyMsg's time check passes.
     */
    public static void notifyByAlarmByReceiver(Context context, NotifyObject obj){
        if(context == null || obj == null){
            return;
        }
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyMsg(context, obj, obj.type, System.currentTimeMillis(), mNotificationManager);
    }

    /**
     * Posts the notification described by obj.
     * @param context
     * @param obj
     * @param type
     * @param time
     * @param mNotificationManager
     */
    private static void notifyMsg(Context context, NotifyObject obj, int type, long time, NotificationManager mNotificationManager){
        // Builds and posts the notification, and posts nothing for a time of 0 or less. The
        // notification id is type, so a new notification of the same type replaces the previous
        // one.
        if(context == null || obj == null){
            return;
        }

        if(mNotificationManager == null){
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (time <= 0) {
            return;
        }

        // Tapping opens obj.activityClass, and param is added only when it has non-whitespace
        // text.
        Intent intent = new Intent(context, obj.activityClass);
        if (obj.param != null && obj.param.trim().length() > 0) {
            intent.putExtra("param", obj.param);
        }

        String content = obj.content;
        // Request code 1 is fixed and FLAG_UPDATE_CURRENT updates the matching pending intent in
        // place. Notifications for the same activityClass therefore share one tap intent that
        // carries the latest param.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id and name come from obj.ID and obj.Name. Once a channel exists, the
            // lights, badge and vibration settings here no longer change it.
            NotificationChannel notificationChannel = new NotificationChannel(obj.ID, obj.Name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            mNotificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder builder;
            builder = new Notification.Builder(context, obj.ID);
            builder.setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setContentText(obj.content)
                .setOngoing(false)
                .setSmallIcon(obj.icon)
                .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                .setWhen(System.currentTimeMillis());

            if (obj.title != null && obj.title.trim().length() > 0) {
                builder.setContentTitle(obj.title);
            }
            if (obj.subText != null && obj.subText.trim().length() > 0) {
                builder.setSubText(obj.subText);
            }
            notification = builder.build();
        } else {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setContentText(content)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setSmallIcon(obj.icon)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setWhen(System.currentTimeMillis());
            if (obj.title != null && obj.title.trim().length() > 0) {
                mBuilder.setContentTitle(obj.title);
            }
            if (obj.subText != null && obj.subText.trim().length() > 0) {
                mBuilder.setSubText(obj.subText);
            }
            notification = mBuilder.build();
        }

        if(notification != null){
            // On devices whose brand is xiaomi, the launcher badge count is set to 1 before
            // posting.
            if (android.os.Build.BRAND.equalsIgnoreCase("xiaomi")) {
                setXiaomiBadge(1, notification);
            }
            mNotificationManager.notify(type, notification);
        }
    }

    /**
     * Sets the count through a hidden field and method by reflection. Any failure, such as on
     * builds without them, is printed, and the notification is still posted.
     */
    private static void setXiaomiBadge(int count, Notification not) {
        try {
            // MIUI: set the launcher badge count through the hidden extraNotification field
            Object notification = not.getClass().getDeclaredField("extraNotification").get(not);
            Method method = notification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(notification, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules alarms for a single notification object under its own alarm id.
     * @param context
     * @param obj
     */
    public static void notifyByAlarm(Context context, NotifyObject obj){
        // Every alarm here uses obj.AlarmID and the same intent, so each setAlarmTimer call
        // replaces the one before it. With times [t1, t2, t3], only t3 stays scheduled, and
        // clearNotifyMsg with obj.AlarmID cancels it.
        if(obj.times.size() <= 0){
            if(obj.firstTime > 0){
                try {
                    Map<String, Serializable> extras = new HashMap<>();
                    extras.put("KEY_NOTIFY_ID", obj.type);
                    extras.put("KEY_NOTIFY", NotifyObject.to(obj));
                    AlarmTimerUtil.setAlarmTimer(context, obj.AlarmID, obj.firstTime, "TIMER_ACTION", extras, obj);
                }catch (IOException ex){
                    ex.printStackTrace();
                }
            }
        }else{
            for(long t: obj.times){
                if(t > 0){
                    try {
                        Map<String, Serializable> extras = new HashMap<>();
                        extras.put("KEY_NOTIFY_ID", obj.type);
                        extras.put("KEY_NOTIFY", NotifyObject.to(obj));
                        AlarmTimerUtil.setAlarmTimer(context, obj.AlarmID, t, "TIMER_ACTION", extras, obj);
                    }catch (IOException ex){
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}
