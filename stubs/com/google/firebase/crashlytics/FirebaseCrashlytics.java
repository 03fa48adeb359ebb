/*
 * Stand-in for Firebase Crashlytics (not served; no Google servers here): logs the collection
 * switch under the tag "FirebaseCrashlytics".
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        Log.i("FirebaseCrashlytics", "setCrashlyticsCollectionEnabled " + enabled);
    }
}
