/*
 * Application class that publishes its instance in a static field, installs a crash handler, and
 * prepares per-activity setup. The crash handler logs exceptions and keeps the app running, but
 * hands a suspected black screen to the previously installed default handler. webviewSetPath must
 * be given an Activity. It asks for fine location access, and on Android 9 and later it gives
 * WebView a data directory suffix for any process other than the main one. GameSDKinit configures
 * the SDK with default options and then initializes it.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import com.fenririx.play.sdk.GamesSDK;
import com.fenririx.play.sdk.SdkOptions;
import com.wanjian.cockroach.Cockroach;
import com.wanjian.cockroach.ExceptionHandler;

public class GameApplication extends MultiDexApplication {
    /**
     * Null until onCreate runs; static callers must not use it earlier.
     */
    public static GameApplication gameApplication;

    private void install() {
        // Captured before the call below, so onMayBeBlackScreen forwards to the handler that was
        // installed before this one.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions handed to onBandageExceptionHappened are only printed.
        // onUncaughtExceptionHappened logs the failing thread with the AndroidRuntime tag.
        Cockroach.install(this, new ExceptionHandler() {
            @Override
            protected void onBandageExceptionHappened(Throwable e) {
                e.printStackTrace();
            }
            @Override
            protected void onMayBeBlackScreen(Throwable e) {
                Thread t = Looper.getMainLooper().getThread();
                Log.e("AndroidRuntime", "--->onUncaughtExceptionHappened:" + t + "<---", e);
                // A new RuntimeException is passed on in place of e, attributed to the main
                // thread, so the earlier handler decides what happens to the process.
                defaultHandler.uncaughtException(t, new RuntimeException("black screen"));
            }
            @Override
            protected void onEnterSafeMode() {

            }
            @Override
            protected void onUncaughtExceptionHappened(Thread thread, Throwable e) {
                Log.e("AndroidRuntime", "--->onUncaughtExceptionHappened:" + thread + "<---", e);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * Finds the entry in the running process list whose pid equals this process's pid. Returns
     * null for a null context, a missing ActivityManager, or no match.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return null;
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned after super.onCreate so that static users get an initialized Application.
        gameApplication = this;
    }

    public void GameSDKinit() {
        GamesSDK.INSTANCE.config(this, new SdkOptions());
        GamesSDK.INSTANCE.init(null);
    }

    public void webviewSetPath(Context context){
        Activity activity = (Activity) context;
        int access_fine_location_permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        if (access_fine_location_permission != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            // Request code 10 comes back in the Activity's permission callback. The request is
            // asynchronous, so the WebView setup below runs without waiting for the answer.
            ActivityCompat.requestPermissions(activity, permissions, 10);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(context);
            // The main process, whose name equals the package name, keeps the default WebView
            // directory. Other processes get their own suffix so that they do not share WebView
            // data.
            if (!getApplicationContext().getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
