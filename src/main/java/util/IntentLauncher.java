package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an ad's link. Returns 0 when an app was started, else an error code.
 */
public final class IntentLauncher {
    public static final int ERROR_NO_LINK = 1;
    public static final int ERROR_NO_ACTIVITY = 2;

    private IntentLauncher() {
    }

    public static int launch(Context context, String link) {
        return launch(context, link, null);
    }

    /** With a package: that app opens the link if it is installed, else any app. */
    static int launch(Context context, String link, String packageName) {
        if (TextUtils.isEmpty(link)) {
            return ERROR_NO_LINK;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (packageName != null) {
            intent.setPackage(packageName);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent.setPackage(null);
            }
        }
        try {
            context.startActivity(intent);
            return 0;
        } catch (ActivityNotFoundException e) {
            AdLogger.logError(e);
            return ERROR_NO_ACTIVITY;
        }
    }
}
