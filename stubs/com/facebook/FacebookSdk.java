/*
 * Stand-in for the Facebook SDK (no Facebook servers here; see login/LoginManager for the local
 * test user): keeps the SDK's data switches and logs them under the tag "FacebookSdk".
 */
package com.facebook;

import android.util.Log;

public final class FacebookSdk {
    private static boolean autoInitEnabled = true;
    private static boolean autoLogAppEventsEnabled = true;
    private static boolean advertiserIDCollectionEnabled = true;

    private FacebookSdk() {
    }

    public static void setAutoInitEnabled(boolean flag) {
        autoInitEnabled = flag;
        Log.i("FacebookSdk", "setAutoInitEnabled " + flag);
    }

    public static void setAutoLogAppEventsEnabled(boolean flag) {
        autoLogAppEventsEnabled = flag;
        Log.i("FacebookSdk", "setAutoLogAppEventsEnabled " + flag);
    }

    public static void setAdvertiserIDCollectionEnabled(boolean flag) {
        advertiserIDCollectionEnabled = flag;
        Log.i("FacebookSdk", "setAdvertiserIDCollectionEnabled " + flag);
    }
}
