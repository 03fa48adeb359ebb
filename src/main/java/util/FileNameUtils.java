package util;

import android.net.Uri;

public final class FileNameUtils {
    private FileNameUtils() {
    }

    /** The name a downloaded file is stored under: the last segment of its URL's path. */
    public static String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }
}
