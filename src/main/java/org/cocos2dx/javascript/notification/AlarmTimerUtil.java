/*
 * Schedules and cancels exact alarms that start a service of this app with a given action, one
 * alarm per int id. Both methods build the intent from the action and the package alone, so a
 * cancel with the same action and id matches the alarm set earlier; extras do not affect that
 * match.
 */
package org.cocos2dx.javascript.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

public class AlarmTimerUtil {
    public static void setAlarmTimer(Context context, int alarmId, long triggerAtMills, String action,
                                     Map<String, Serializable> extras, NotifyObject notifyObject) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            Iterator<String> keys = extras.keySet().iterator();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                intent.putExtra(key, extras.get(key));
            }
        }
        // FLAG_UPDATE_CURRENT reuses the pending intent for this id and action and gives it the
        // new extras, so setting the same id again moves its single alarm.
        PendingIntent pendingIntent = PendingIntent.getService(context, alarmId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // triggerAtMills is wall-clock epoch time in milliseconds, and the alarm wakes the device
        // even in Doze.
        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMills, pendingIntent);
    }

    /**
     *
     * 　取消指定id的定时器
     *
     */
    public static void cancelAlarmTimer(Context context, String action, int alarmId){
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        PendingIntent pend = PendingIntent.getService(context, alarmId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarm.cancel(pend);
    }
}
