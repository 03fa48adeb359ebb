/*
 * Stand-in for Adjust's configuration (see Adjust).
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    final String appToken;
    final String environment;
    boolean sendInBackground;
    String defaultTracker;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setSendInBackground(boolean sendInBackground) {
        this.sendInBackground = sendInBackground;
    }

    /** The SDK's own log output; the stand-in's record lines are written whatever it is. */
    public void setLogLevel(LogLevel logLevel) {
    }

    public void setDefaultTracker(String defaultTracker) {
        this.defaultTracker = defaultTracker;
    }
}
