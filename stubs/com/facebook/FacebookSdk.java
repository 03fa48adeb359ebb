/*
 * Stand-in for the Facebook SDK (no Facebook servers here; see login/LoginManager for the local
 * test user): logs the SDK's data switches under the tag "FacebookSdk".
 */
package com.facebook;

import android.util.Log;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void setAutoInitEnabled(boolean flag) {
        Log.i("FacebookSdk", "setAutoInitEnabled " + flag);
    }

    public static void setAutoLogAppEventsEnabled(boolean flag) {
        Log.i("FacebookSdk", "setAutoLogAppEventsEnabled " + flag);
    }

    public static void setAdvertiserIDCollectionEnabled(boolean flag) {
        Log.i("FacebookSdk", "setAdvertiserIDCollectionEnabled " + flag);
    }
}
