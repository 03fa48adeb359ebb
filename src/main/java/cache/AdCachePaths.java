package cache;

import android.content.Context;

import java.io.File;

/**
 * The ads' files live in the app's cache: mi_gg_ads/&lt;type&gt;/&lt;key&gt;/.
 */
public final class AdCachePaths {
    private AdCachePaths() {
    }

    /** Makes the folder of one ad and returns it. */
    public static File prepare(Context context, String type, String key) {
        File dir = new File(context.getCacheDir(), "mi_gg_ads/" + type + "/" + key);
        dir.mkdirs();
        return dir;
    }
}
