package org.cocos2dx.javascript.notification;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One local notification: what it shows, the activity it opens and when it fires.
 */
public class NotifyObject implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Activity the notification opens. */
    public Class<?> activityClass;
    /** Channel id and name. */
    public String ID;
    public String Name;
    /** Notification id; a newer notification of the same type replaces the shown one. */
    public int type;
    public String title;
    public String content;
    public String subText;
    /** Handed to the activity as the extra "param" when not empty. */
    public String param;
    /** Epoch milliseconds of the first showing; used when times is empty. */
    public long firstTime;
    /** Epoch milliseconds of each showing; when not empty, firstTime is not used. */
    public List<Long> times = new ArrayList<>();
    public boolean repeat;
    public long repeatInterval;
    /** Small icon resource. */
    public int icon;
    /** Alarm id used by NotificationUtilByAlarm.notifyByAlarm(Context, NotifyObject). */
    public int AlarmID;

    /**
     * The object as bytes, for an alarm's intent extras: the system keeps those bytes, where it
     * could not read this class back.
     */
    public static byte[] to(NotifyObject obj) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(obj);
        }
        return bytes.toByteArray();
    }

    public static NotifyObject from(byte[] data) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return (NotifyObject) in.readObject();
        }
    }
}
