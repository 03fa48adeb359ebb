/*
 * Holds process-wide debug and staging switches in atomic flags, which can be changed either
 * through the static setters or by broadcasts. register(Context) attaches one receiver that maps
 * four intent actions onto the same flags. Debug changes, from either path, are also passed to
 * MLog so its logging follows the switch; staging changes touch only the flag. The override flag
 * is only stored and read here.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.debug;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DebugController {
    private static final AtomicBoolean debugOn = new AtomicBoolean(false);
    private static final AtomicBoolean stagingOn = new AtomicBoolean(false);
    // 开关覆盖标识
    private static final AtomicBoolean overrideFlag = new AtomicBoolean(false);

    /**
     * Keeps register() from attaching the receiver twice; it is cleared again if registration
     * fails.
     */
    private static volatile boolean initialized;

    public static boolean isDebugOn() {
        return debugOn.get();
    }

    public static void setDebugOn(boolean on) {
        DebugController.debugOn.set(on);
        // Keeps MLog's own logging switch in step with debugOn.
        MLog.setDebugOn(on);
    }

    public static boolean isStagingOn() {
        return stagingOn.get();
    }

    public static void setStagingOn(boolean on) {
        DebugController.stagingOn.set(on);
    }

    public static boolean isOverrideFlagSet() {
        return overrideFlag.get();
    }

    public static void setOverrideFlag(boolean overrideFlag) {
        DebugController.overrideFlag.set(overrideFlag);
    }

    // Receive debug commands
    private static final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            try {
                String action = intent.getAction();
                MLog.i("Debugger", "action = " + action);
                // Actions must match those added to the filter in register(); anything else only
                // logs a warning and changes no flag.
                if ("com.mint.ad.intent.DEBUG_ON".equals(action)) {
                    MLog.setDebugOn(true);
                    debugOn.set(true);
                } else if ("com.mint.ad.intent.DEBUG_OFF".equals(action)) {
                    MLog.setDebugOff();
                    debugOn.set(false);
                } else if ("com.mint.ad.intent.STAGING_ON".equals(action)) {
                    stagingOn.set(true);
                } else if ("com.mint.ad.intent.STAGING_OFF".equals(action)) {
                    stagingOn.set(false);
                } else {
                    Log.w("Debugger", "Unknown action: " + action);
                }
            } catch (Throwable throwable) {
                // Errors are logged rather than thrown out of onReceive, so a bad broadcast leaves
                // the flags as they were.
                Log.e("Debugger", "BroadcastReceiver exception: ", throwable);
            }
        }
    };

    /**
     * Synchronized so two concurrent calls cannot both pass the initialized check.
     */
    public static synchronized void register(Context ctx) {
        if (initialized) {
            return;
        }
        try {
            // Set before registering so a repeated call returns early; the catch block undoes it.
            initialized = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.mint.ad.intent.DEBUG_ON");
            intentFilter.addAction("com.mint.ad.intent.DEBUG_OFF");
            intentFilter.addAction("com.mint.ad.intent.STAGING_ON");
            intentFilter.addAction("com.mint.ad.intent.STAGING_OFF");

            // Only senders holding DUMP (adb shell, the system) may switch debug or staging mode;
            // other apps cannot hold it.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {// Android13版本开始强制执行RECEIVER_EXPORTED或者RECEIVER_NOT_EXPORTED修饰
                // RECEIVER_EXPORTED lets broadcasts from outside the app, such as adb, arrive; the
                // null handler makes onReceive run on the main thread.
                ctx.registerReceiver(actionReceiver, intentFilter, Manifest.permission.DUMP, null, Context.RECEIVER_EXPORTED);
            } else {
                ctx.registerReceiver(actionReceiver, intentFilter, Manifest.permission.DUMP, null);
            }
        } catch (Throwable e) {
            // Cleared so a later register() call can try again after registerReceiver throws.
            initialized = false;
            e.printStackTrace();
        }
    }
}
