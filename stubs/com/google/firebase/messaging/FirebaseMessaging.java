/*
 * Stand-in for Firebase Cloud Messaging (its artifact needs Google's push servers and
 * credentials): the device token is made and kept on this device. When a token is first made
 * (by getToken(), or at once when auto-init is enabled), it is handed to the app's messaging
 * service, the one the manifest registers for com.google.firebase.MESSAGING_EVENT, as a
 * com.google.firebase.messaging.NEW_TOKEN start intent, as FCM does. Messages reach that service
 * the same way (see FirebaseMessagingService).
 */
package com.google.firebase.messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.List;
import java.util.UUID;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static final String PREFS = "com.google.firebase.messaging";

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        FirebaseApp.getInstance();
        return new FirebaseMessaging();
    }

    private static SharedPreferences prefs() {
        return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setAutoInitEnabled(boolean enable) {
        prefs().edit().putBoolean("auto_init", enable).apply();
        Log.i(TAG, "setAutoInitEnabled " + enable);
        if (enable) {
            token();
        }
    }

    public Task<String> getToken() {
        return Tasks.forResult(token());
    }

    /** The kept token; a new one is made and handed to the messaging service once. */
    private static synchronized String token() {
        String token = prefs().getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("token", token).apply();
            Log.i(TAG, "new token " + token);
            Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", token);
            deliver(FirebaseApp.getInstance().getApplicationContext(), intent);
        }
        return token;
    }

    /** Starts the app's messaging service (the one its manifest registers) with the intent. */
    static void deliver(Context context, Intent intent) {
        Intent query = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services == null || services.isEmpty()) {
            Log.w(TAG, "no service for " + FirebaseMessagingService.ACTION_MESSAGING_EVENT + " in the manifest");
            return;
        }
        intent.setComponent(new ComponentName(context.getPackageName(), services.get(0).serviceInfo.name));
        context.startService(intent);
    }
}
