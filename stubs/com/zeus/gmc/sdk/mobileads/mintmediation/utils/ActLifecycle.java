/*
 * Stand-in for the Mint mediation SDK's activity tracker (outside code, not rebuilt here): the
 * activity last resumed (or handed to init) is the one ads load and show in.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class ActLifecycle implements Application.ActivityLifecycleCallbacks {
    private static final ActLifecycle INSTANCE = new ActLifecycle();
    private WeakReference<Activity> current = new WeakReference<>(null);
    private Application registeredOn;

    public static ActLifecycle getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (context instanceof Activity) {
            current = new WeakReference<>((Activity) context);
        }
        Application app = (Application) context.getApplicationContext();
        if (app != registeredOn) {
            if (registeredOn != null) {
                registeredOn.unregisterActivityLifecycleCallbacks(this);
            }
            app.registerActivityLifecycleCallbacks(this);
            registeredOn = app;
        }
    }

    public synchronized Activity getActivity() {
        return current.get();
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
