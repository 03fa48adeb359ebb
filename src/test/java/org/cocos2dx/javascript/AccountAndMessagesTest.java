/*
 * Drives the game's native side under Robolectric through the Bridge helper and checks what it
 * hands back to JavaScript and logs. It covers Facebook sign-in from a fresh or saved session and
 * sign-out, the reminder alarms scheduled when the game stops and the notification one of them
 * posts, NotificationUtilByAlarm's alarm-id bookkeeping, and the Firebase messaging service's
 * token and message handling. Each test begins with Bridge.startGame, which rebuilds the ad
 * singletons and resumes a new AppActivity. Results are then read from Robolectric's shadow log,
 * alarm, service and notification records.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.R;
import com.facebook.AccessToken;
import com.google.firebase.messaging.FirebaseMessaging;

import org.cocos2dx.javascript.notification.AlarmNotificationService;
import org.cocos2dx.javascript.notification.FirebaseServiceForMessage;
import org.cocos2dx.javascript.notification.NotificationUtilByAlarm;
import org.cocos2dx.javascript.notification.NotifyObject;
import org.cocos2dx.javascript.service.FBWrapper;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Facebook sign-in, local reminders, push messages. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndMessagesTest {

    /**
     * With no saved session, login hands JavaScript a selfFBinfo callback with the test account's
     * profile and then a FriendsFBinfo callback, so the friends list is the last script handed
     * over.
     */
    @Test
    public void facebookSignInProfileFriendsAndSignOut() {
        Bridge.startGame();
        assertFalse(AppActivity.isLogin());
        AppActivity.login();
        // The login result arrives through main-looper tasks, so the looper is drained before
        // isLogin and the scripts are read.
        Bridge.idle();
        assertTrue(AppActivity.isLogin());
        List<String> js = Bridge.js();
        assertTrue(js.toString(), js.contains("window['androidCallBack']({type:'selfFBinfo', key:'"
                + "{\"fbid\":\"100000000000001\",\"photo\":\"\",\"name\":\"Test Player\",\"gender\":\"female\",\"locale\":\"en_US\"}'})"));
        // The exact friends script is kept so the repeat call below can be compared with it.
        String friends = js.get(js.size() - 1);
        assertTrue(friends, friends.startsWith("window['androidCallBack']({type:'FriendsFBinfo', key:'[{")
                && friends.contains("\"name\":\"Bubble Friend\"") && friends.contains("\"name\":\"Pop Pal\""));

        // Asking again for friends must hand JavaScript the very same script as the one sent after
        // login.
        AppActivity.getFriendsInfo();
        assertEquals(friends, Bridge.js().get(Bridge.js().size() - 1));

        // Sign-out reports LogOutFb with key 'false' and clears the signed-in state.
        AppActivity.logout();
        assertEquals("window['androidCallBack']({type:'LogOutFb', key:'false'})", Bridge.js().get(Bridge.js().size() - 1));
        assertFalse(AppActivity.isLogin());
    }

    /**
     * A token set before the game starts acts as a saved session. The profile comes from the
     * token's graph object: gender and locale it lacks become empty strings, and its empty friends
     * array becomes '[]'.
     */
    @Test
    public void aSavedSessionSignsInAndAfterSignOutTheNextAccountGetsItsOwnProfile() throws Exception {
        // a session saved by an earlier run, and a new process: FBWrapper is made anew
        JSONObject saved = new JSONObject("{\"id\":\"7\",\"name\":\"Saved Player\",\"picture\":{\"data\":{\"url\":\"\"}},\"friends\":[]}");
        AccessToken.setCurrentAccessToken(new AccessToken("saved", Set.of("public_profile", "user_friends"),
                new Date(System.currentTimeMillis() + 3600000), saved));
        // FBWrapper keeps a static instance in the field fbWrapper. Nulling it by reflection makes
        // startGame build a new one that sees the saved token.
        Field single = FBWrapper.class.getDeclaredField("fbWrapper");
        single.setAccessible(true);
        single.set(null, null);
        Bridge.startGame();
        // isLogin is already true before login is called, because the new wrapper found the saved
        // token.
        assertTrue(AppActivity.isLogin());
        AppActivity.login();
        Bridge.idle();
        List<String> js = Bridge.js();
        assertTrue(js.toString(), js.contains("window['androidCallBack']({type:'selfFBinfo', key:'"
                + "{\"fbid\":\"7\",\"photo\":\"\",\"name\":\"Saved Player\",\"gender\":\"\",\"locale\":\"\"}'})"));
        assertEquals("window['androidCallBack']({type:'FriendsFBinfo', key:'[]'})", js.get(js.size() - 1));

        // After signing out and in again, the new account's profile and friends must be fetched
        // rather than the saved account's. They are the last two scripts.
        AppActivity.logout();
        AppActivity.login();
        Bridge.idle();
        js = Bridge.js();
        assertTrue(js.get(js.size() - 2), js.get(js.size() - 2).contains("\"name\":\"Test Player\""));
        assertTrue(js.get(js.size() - 1), js.get(js.size() - 1).contains("\"name\":\"Bubble Friend\""));
        // Leaves the account signed out, since the sign-in state is static and tests share one
        // class loader.
        AppActivity.logout();
    }

    /**
     * Pausing and stopping the game schedules seven RTC_WAKEUP alarms. Two are one-shots, one and
     * three hours after the stop. Five are daily reminders on the hour at 8, 12, 15, 18 and 21.
     */
    @Test
    public void leavingTheGameSchedulesRemindersThatPostNotifications() throws Exception {
        ActivityController<AppActivity> controller = Bridge.startGame();
        Application app = RuntimeEnvironment.getApplication();
        // before and after bracket the stop call, so each one-shot trigger is checked inside a
        // window rather than against one exact time.
        long before = System.currentTimeMillis();
        controller.pause().stop();
        long after = System.currentTimeMillis();

        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                new ArrayList<>(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms());
        assertEquals(7, alarms.size());
        List<Integer> dailyHours = new ArrayList<>();
        int oneShot = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            long t = alarm.getTriggerAtMs();
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            // 3600000 ms is one hour and 10800000 ms is three. An alarm inside either window
            // counts as a one-shot; any other must be a daily hour. Example: with the stop at
            // 10:30, the 8:00 reminder falls tomorrow, within 24 hours, and 12:00 falls today.
            if ((t >= before + 3600000 && t <= after + 3600000) || (t >= before + 10800000 && t <= after + 10800000)) {
                oneShot++;
            } else {
                // a daily hour already past today is tomorrow's
                assertTrue(t > before && t <= after + 24 * 3600000L);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(t);
                assertEquals(0, c.get(Calendar.MINUTE));
                dailyHours.add(c.get(Calendar.HOUR_OF_DAY));
            }
        }
        assertEquals(2, oneShot);
        // Sorting keeps the check independent of the order in which the shadow returns alarms.
        dailyHours.sort(null);
        assertEquals(List.of(8, 12, 15, 18, 21), dailyHours);

        // the alarm starts the TIMER_ACTION service, which posts the notification
        ShadowAlarmManager.ScheduledAlarm first = alarms.get(0);
        // Firing an alarm records the service start its PendingIntent makes. Clearing the started
        // services first makes that start the next one read.
        shadowOf(app).clearStartedServices();
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(first);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmNotificationService.class.getName(),
                app.getPackageManager().resolveService(started, 0).serviceInfo.name);
        // Robolectric only records the service start, so the service is built and started by hand.
        // startCommand runs the code that posts the notification.
        Robolectric.buildService(AlarmNotificationService.class, started).create().startCommand(0, 1);

        // The notification is posted under the intent's KEY_NOTIFY_ID extra. Its text comes from
        // the KEY_NOTIFY extra, a byte array that NotifyObject.from turns back into the reminder.
        int type = started.getIntExtra("KEY_NOTIFY_ID", 0);
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(type);
        assertNotNull(n);
        assertEquals("Dear", n.extras.getString(Notification.EXTRA_TITLE));
        NotifyObject reminder = NotifyObject.from((byte[]) started.getSerializableExtra("KEY_NOTIFY"));
        assertEquals(reminder.content, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification uses the Firebase messaging channel and the status icon, and tapping it
        // opens AppActivity.
        assertEquals(app.getString(R.string.firebase_messaging_channel_id), n.getChannelId());
        assertEquals(R.drawable.ic_stat_ic_notification, n.getSmallIcon().getResId());
        assertEquals(AppActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * notifyByAlarm schedules one alarm per non-zero time: the two future times in the list and
     * the single object's firstTime. The zero time and the object given no times add none. The
     * highest alarm id stored in preferences is therefore 3, which shows the zero was skipped
     * before an id was taken.
     */
    @Test
    public void zeroTimesAreSkippedWithoutUsingAnAlarmId() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        Map<Integer, NotifyObject> map = new HashMap<>();
        NotifyObject listed = new NotifyObject();
        listed.type = 1;
        listed.times.addAll(List.of(0L, now + 1000, now + 2000));
        NotifyObject none = new NotifyObject();
        none.type = 2;
        NotifyObject single = new NotifyObject();
        single.type = 3;
        single.firstTime = now + 3000;
        map.put(1, listed);
        map.put(2, none);
        map.put(3, single);
        NotificationUtilByAlarm.notifyByAlarm(app, map);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(3, alarms.getScheduledAlarms().size());
        assertEquals(3, app.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE).getInt("KEY_MAX_ALARM_ID", 0));
        // clearAllNotifyMsg cancels the alarms it scheduled, leaving the shadow alarm manager
        // empty.
        NotificationUtilByAlarm.clearAllNotifyMsg(app, true);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void pushServiceGetsTheTokenAndMessages() throws Exception {
        Bridge.startGame();
        Application app = RuntimeEnvironment.getApplication();
        Intent tokenIntent = null;
        // Drains every started service and keeps the last one whose component is
        // FirebaseServiceForMessage. The null check skips intents that have no component.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (FirebaseServiceForMessage.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) {
                tokenIntent = i;
            }
        }
        assertNotNull(tokenIntent);
        Robolectric.buildService(FirebaseServiceForMessage.class, tokenIntent).create().startCommand(0, 1);
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The service logs the current token under the tag ContentValues once it receives it.
        assertTrue(Bridge.logged("ContentValues", "Refreshed token: " + token));

        // This MESSAGING_EVENT intent carries a push. gcm.notification.body becomes the
        // notification body, and the remaining plain extra, level, forms the data payload logged
        // as {level=42}.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "/topics/news")
                .putExtra("gcm.notification.body", "New levels!")
                .putExtra("level", "42");
        Robolectric.buildService(FirebaseServiceForMessage.class, message).create().startCommand(0, 2);
        assertTrue(Bridge.logged("ContentValues", "From: /topics/news"));
        assertTrue(Bridge.logged("ContentValues", "Message data payload: {level=42}"));
        assertTrue(Bridge.logged("ContentValues", "Message Notification Body: New levels!"));
    }
}
