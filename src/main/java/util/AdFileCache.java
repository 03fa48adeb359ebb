/*
 * Collects the file URLs an ad needs, downloads each one missing from the ad's cache folder over
 * HTTP, and reports whether the whole set is present. Each file is written to a ".tmp" sibling and
 * renamed into place only after its whole body arrived, so a non-empty file in the folder counts
 * as complete. The URL set keeps insertion order and drops duplicates, so an icon shared by two
 * items is fetched once.
 */
package util;

import android.content.Context;
import android.text.TextUtils;

import cache.AdCachePaths;

import model.AdItem;
import model.AdMaterial;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Downloads an ad's files into its cache folder (AdCachePaths) once; a file already there is not
 * fetched again. Blocking: call the downloads on a worker thread.
 */
public final class AdFileCache {
    private static final String TAG = "ggsdk-cache";
    private static final int TIMEOUT_MS = 10000;

    private AdFileCache() {
    }

    /** The frame, the background and every item's icon, under the ad's id. */
    public static boolean download(Context context, String type, AdMaterial material) {
        Set<String> urls = new LinkedHashSet<>();
        addUrl(urls, material.resBaseUrl, material.frameName);
        addUrl(urls, material.resBaseUrl, material.bgImage);
        for (AdItem item : material.items) {
            addUrl(urls, material.resBaseUrl, item.iconName);
        }
        return download(context, type, material.adId, urls);
    }

    /** True when every file is in the cache. */
    public static boolean download(Context context, String type, String key, Set<String> urls) {
        // Returns false at the first file that fails; the files before it stay cached and are
        // skipped on the next call.
        File dir = AdCachePaths.prepare(context, type, key);
        for (String url : urls) {
            File file = new File(dir, FileNameUtils.getFileName(url));
            // A missing file has length 0, so a missing file and an empty one are both fetched
            // again.
            if (file.length() == 0 && !save(url, file)) {
                return false;
            }
        }
        return true;
    }

    public static File getCacheFile(Context context, String type, String key, String fileName) {
        return new File(AdCachePaths.prepare(context, type, key), fileName);
    }

    private static void addUrl(Set<String> urls, String baseUrl, String name) {
        if (!TextUtils.isEmpty(name)) {
            // The base URL is prefixed as it is, with no separator added, so a base without a
            // trailing slash runs straight into the name.
            urls.add(baseUrl + name);
        }
    }

    private static boolean save(String url, File file) {
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                AdLogger.warn(TAG, "download failed: " + url + " HTTP " + connection.getResponseCode());
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                // A read of 0 or -1 ends the copy.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            // The rename makes the file visible in the cache only when complete; if the rename
            // fails, the download counts as failed.
            return tmp.renameTo(file);
        } catch (IOException e) {
            AdLogger.error(TAG, "download failed: " + url, e);
            // Drops a partial temp file so that it is never renamed into the cache.
            tmp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
