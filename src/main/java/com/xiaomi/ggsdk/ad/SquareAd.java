/*
 * Loads a feed square ad for a given position and shows it as a set of image views inside a
 * container supplied by the caller. load checks the global ad config and starts a LoadTask. The
 * task reads the ad JSON from a time-limited file cache, or requests it from the server and writes
 * it to that cache. On the main thread the task then resolves local image files. If all of them
 * are already on disk it marks the ad ready, calls onAdLoaded and, for loadAndShow, show;
 * otherwise it hands the download to an ImageBatchLoader with a SquareImageCallback. show builds
 * one SquareImageView per image group and reports show and click events with the position and
 * content ids.
 */
package com.xiaomi.ggsdk.ad;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import config.AdConfigManager;

import model.SquareAdData;

import com.xiaomi.ggsdk.ad.ui.SquareAdContainer;
import com.xiaomi.ggsdk.ad.ui.SquareImageView;

import stats.AdStats;
import stats.SquareEventTracker;

import net.AdResponse;

import api.AdRequestConfig;

import cache.AdCachePaths;

import download.ImageBatchLoader;
import download.ImageLoadTask;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.AdJsonParser;
import util.AdLogger;
import util.AdRequester;
import util.FileNameUtils;
import util.FileUtils;
import util.IntentLauncher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feeds方块广告。
 * <p>
 * 使用方法
 * <ul>
 * <li>{@link #load(String)}或{@link #loadAndShow(String)}方法预加载广告素材</li>
 * <li>{@link AdListener#onAdLoaded()}回调中调用{@link #show()}展示广告</li>
 * <li>手动调用{@link #hide()}隐藏广告</li>
 * </ul>
 * </p>
 *
 */

@Keep
public class SquareAd {

    private static final String TAG = "ggsdk-squaregad";

    /**
     * Public because the load task and the image callback set it. show throws until it is true.
     */
    public boolean mIsReady = false;
    /**
     * Cleared by hide so that a load still in flight does not bring the ad back on screen.
     */
    public boolean mAutoShow = false;
    private WeakReference<Context> mWeakContext;
    public AdListener mListener;
    private ViewGroup mContainer;
    private String mPositionId;
    private View mAdView;
    /**
     * Copied from the loaded data in onPostExecute and opened on every image click.
     */
    private String mLink;
    /**
     * Sent with the position id in the ad_show and ad_click reports.
     */
    private String mContentId;
    /**
     * Passed unchanged to each SquareImageView; the constructor stores whatever int it receives.
     */
    private int mStyle;
    /**
     * One inner list of local file paths per image view, in the order of the image groups in the
     * ad data.
     */
    public List<List<String>> mFilePaths;

    /**
     * Constructor of SquareAd.
     *
     * @param context  The context.
     * @param adListener Receiver for ad callback.
     * @param container  The view container of square ad.
     * @param style      Style of square ad.
     */
    public SquareAd(Context context, ViewGroup container, @Style int style, AdListener adListener) {

        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (container == null) {
            throw new IllegalArgumentException("container is null");
        }
        if (adListener == null) {
            throw new IllegalArgumentException("adListener is null");
        }

        this.mWeakContext = new WeakReference<>(context);
        this.mContainer = container;
        this.mListener = adListener;
        this.mStyle = style;
    }

    /**
     * A non-Activity context counts as alive as long as the weak reference still holds it.
     */
    private boolean isActivityAlive() {
        Context context = mWeakContext.get();
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /**
     * 隐藏广告。
     */
    public void hide() {
        // onAdDismiss fires only when the view was actually attached. mAdView is cleared in either
        // case so a later show can rebuild it.
        if (mAdView != null) {
            if (mAdView.getParent() != null) {
                mContainer.removeView(mAdView);
                if (mListener != null) {
                    mListener.onAdDismiss();
                }
            }
            mAdView = null;
        }

        if (mAutoShow) {
            mAutoShow = false;
        }
    }

    /**
     * 广告是否已准备好展示。
     */
    public boolean isReady() {
        return mIsReady;
    }

    /**
     * 开始加载广告，并在加载完毕后展示广告。
     */
    public void loadAndShow(String positionId) {
        // The flag must be set before load, because LoadTask.onPostExecute reads it to decide on
        // auto-show.
        mAutoShow = true;
        load(positionId);
    }

    /**
     * 开始加载广告，在广告加载完毕后，通过{@link AdListener#onAdLoaded()}进行回调。
     */
    public void load(String positionId) {
        // A null or empty id throws before any state changes.
        if (TextUtils.isEmpty(positionId)) {
            throw new IllegalArgumentException("positionId is null");
        }
        mPositionId = positionId;
        // Calling load before the ad config has arrived throws, instead of reporting a failure to
        // the listener.
        boolean isReady = AdConfigManager.INSTANCE.rawConfig != null; // check config is loaded.
        if (!isReady) {
            throw new IllegalStateException("square ad can not be shown before ad config is loaded!");
        } else if (!AdConfigManager.INSTANCE.getConfig().enabled) {
            // ad info is disable
            if (mListener != null) {
                // A disabled config is reported synchronously, before load returns, and no task is
                // started.
                mListener.onAdLoadFailed("ad is disable");
            }
            return;
        }
        // The task holds this SquareAd strongly until it finishes. It runs on the shared thread
        // pool, in parallel with other loads.
        new LoadTask(SquareAd.this, positionId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 展示广告。
     * <p>
     * 如果广告是使用{@link #loadAndShow(String)}加载的广告，则在加载完毕后自动展示。
     * </p>
     * <p>
     * 如果广告是使用{@link #load(String)}加载的广告，需保证在{@link #load(String)}加载完毕，并通过{@link AdListener#onAdLoaded()}进行回调后调用。
     * </p>
     */
    public void show() {
        if (!mIsReady) {
            throw new IllegalStateException("Make sure ads is ready first!");
        }
        final Context context = mWeakContext.get();
        if (!isActivityAlive()) {
            return;
        }
        // A second show while the view is up does nothing; hide clears mAdView so that another
        // show can build it again.
        if (mAdView != null) {
            return;
        }
        SquareAdContainer adContainer = new SquareAdContainer(context);
        mAdView = adContainer;
        mContainer.addView(adContainer);

        final int style = mStyle;
        // Each inner list becomes one image view, so two groups give two views in the container.
        final List<List<String>> filePaths = mFilePaths;

        // One listener is shared by all image views. A click does not remove the view.
        final View.OnClickListener onClickListener = (View v) -> {
            final String positionId = mPositionId;
            final String contentId = mContentId;
            HashMap<String, String> clickParams = new HashMap<>();
            clickParams.put("placement_id", positionId);
            clickParams.put("content_id", contentId);
            SquareEventTracker.report("ad_click", clickParams);
            AdListener listener = mListener;
            if (listener != null) {
                listener.onAdClick();
            }

            // Uses the context captured when show ran. A non-zero code is only tracked and is not
            // reported to the listener.
            final int errorCode = IntentLauncher.launch(context, mLink);
            if (errorCode != 0) {
                AdStats.track("Ad_Jump_Fail", AdStats.errorParams(errorCode, null));
            }
        };

        Context containerContext = adContainer.getContext();
        for (List<String> paths : filePaths) {
            SquareImageView squareImageView = new SquareImageView(containerContext);
            adContainer.addView(squareImageView);
            squareImageView.setOnClickListener(onClickListener);
            squareImageView.setImages(style, paths);
        }

        AdListener listener = mListener;
        if (listener != null) {
            listener.onAdPresent();
        }

        final String positionId = mPositionId;
        final String contentId = mContentId;
        HashMap<String, String> showParams = new HashMap<>();
        showParams.put("placement_id", positionId);
        showParams.put("content_id", contentId);
        SquareEventTracker.report("ad_show", showParams);
    }


    /**
     * Keeps a strong reference to its SquareAd. doInBackground fills adData, dataReady and
     * errorMessage, and onPostExecute reads them on the main thread.
     */
    public static final class LoadTask extends AsyncTask<Void, Void, Void> {

        public SquareAd owner;
        public String positionId;
        public boolean dataReady;
        public String errorMessage;
        public SquareAdData adData = null;

        public LoadTask(SquareAd owner, String positionId) {
            this.owner = owner;
            this.positionId = positionId;
        }

        @Override
        public final Void doInBackground(Void... params) {
            // 从缓存中获取Ad数据
            String cachedJson = null;

            final String positionId = this.positionId;
            AdConfigManager adConfigManager = AdConfigManager.INSTANCE;
            // cacheHours from the config sets how old a cached data file may be.
            final long timeout = adConfigManager.getConfig().cacheHours;

            // Scans the entries directly under the position folder and takes the data file of the
            // newest one.
            String position = AdCachePaths.getRootDir() + "/" + positionId;
            File positionFolder = new File(position);
            if (positionFolder.exists()) {
                File[] firstLevel = positionFolder.listFiles();
                if (firstLevel != null && firstLevel.length != 0) {
                    long lastModified = 0;
                    String lastFileName = null;
                    // Keeps the entry with the largest lastModified. On a tie the first entry
                    // listed wins, because the comparison is strict.
                    for (File first : firstLevel) {
                        long firstLastModified = first.lastModified();
                        if (firstLastModified > lastModified) {
                            lastModified = firstLastModified;
                            lastFileName = first.getName();
                        }
                    }
                    String secondLevel = AdCachePaths.getAdDir(positionId, lastFileName);
                    String dataPath = secondLevel + "/data";
                    File dataFile = new File(dataPath);
                    // Age is compared in milliseconds. With cacheHours 24 the limit is 24 ×
                    // 3,600,000 = 86,400,000 ms, so a data file written 25 hours ago is ignored
                    // and the server is asked again.
                    boolean effectiveCache = dataFile.exists() && System.currentTimeMillis() - dataFile.lastModified() < timeout * 60L * 60L * 1000L;
                    if (effectiveCache) {
                        try {
                            // A read failure is only logged. cachedJson stays null and the network
                            // path runs.
                            cachedJson = FileUtils.read(dataPath);
                        } catch (Exception e) {
                            AdLogger.error("ggsdk-cacheurils", "get ad data failed!", e);
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(cachedJson)) {
                try {
                    JSONObject dataJson = new JSONObject(cachedJson);
                    SquareAdData adData = AdJsonParser.parseSquareAd(dataJson);
                    this.adData = adData;
                    int dataType = adData.type;
                    // Only types 1 and 2 are accepted. Any other type leaves dataReady false so
                    // the server is queried, but errorMessage keeps this text unless a later step
                    // replaces it.
                    if (dataType == 1 || dataType == 2) {
                        dataReady = true;
                        AdLogger.info(TAG, "Load square ad data from cache");
                    } else {
                        errorMessage = "the data type is not square ad";
                    }
                } catch (JSONException e) {
                    // A corrupt cached file also falls through to the network request.
                    errorMessage = "Parse cached square ad json failed!";
                    AdLogger.error(TAG, "Parse cached square ad json failed!", e);
                }
            }

            if (!dataReady) {
                // 请求Ad数据
                HashMap<String, String> requestParams = new HashMap<>();
                requestParams.put("position", positionId);

                AdResponse response = AdRequester.request(AdRequestConfig.SQUARE_AD_URL, requestParams);

                HashMap<String, String> requestStatParams = new HashMap<>();
                requestStatParams.put("placement_id", positionId);
                // ad_request is reported whether or not the request succeeds.
                SquareEventTracker.report("ad_request", requestStatParams);

                if (response.isSuccess()) {
                    Object responseData = response.data;
                    // If data is not a JSONObject nothing is set here, so a later failure callback
                    // may carry a null message or one left from the cache step.
                    if (responseData instanceof JSONObject) {
                        JSONObject dataJson = (JSONObject) responseData;
                        try {
                            SquareAdData adData = AdJsonParser.parseSquareAd(dataJson);
                            this.adData = adData;
                            int dataType = adData.type;
                            if (dataType == 1 || dataType == 2) {
                                dataReady = true;
                                String newPos = this.positionId;
                                final String contentId = adData.contentId;
                                cachedJson = dataJson.toString();
                                String path = AdCachePaths.getAdDir(newPos, contentId) + "/data";
                                // The raw response JSON is written to the content's folder, so a
                                // later load within cacheHours can take it from the cache.
                                FileUtils.write(path, cachedJson);
                            } else {
                                errorMessage = "the data type is not square ad";
                                AdLogger.info(TAG, errorMessage);
                            }
                        } catch (JSONException e) {
                            errorMessage = "Parse response json failed!";
                            AdLogger.error(TAG, "Parse response json failed!", e);
                        }
                    }
                } else {
                    AdLogger.info(TAG, "request square ad failed! code: " + response.code + ", reason: " + response.message);
                    // errorMessage takes the server's message unchanged.
                    errorMessage = response.message;
                }
            }

            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            SquareAd owner = this.owner;
            // If the activity is gone, nothing is reported: neither success nor failure.
            if (owner.isActivityAlive()) {
                if (dataReady) {
                    owner.mLink = this.adData.link;
                    owner.mContentId = adData.contentId;

                    AdLogger.info(TAG, "start download square ad images");
                    // Images are kept in the same per-content folder as the cached data.
                    String dirPath = AdCachePaths.getAdDir(positionId, adData.contentId);
                    List<String> urls = new ArrayList<>();
                    List<List<String>> allFilePaths = new ArrayList<>();
                    // Each group is copied. urls collects every URL in one flat list for
                    // downloading, and allFilePaths keeps the grouping used for the views.
                    for (int i = 0; i < adData.images.size(); i++) {
                        List<String> list = new ArrayList<>(adData.images.get(i));
                        urls.addAll(list);
                        allFilePaths.add(list);
                    }
                    boolean allFilesExists = true;
                    List<List<String>> filePathsTemp = new ArrayList<>();
                    for (List<String> files : allFilePaths) {
                        List<String> paths = new ArrayList<>();
                        for (String file : files) {
                            // The local name comes from FileNameUtils.getFileName applied to the
                            // URL, and the scan stops at the first missing file. For groups [[a,
                            // b], [c]] with c absent, a and b pass, c fails, and the whole set is
                            // downloaded.
                            String filePath = dirPath + "/" + FileNameUtils.getFileName(file);
                            if (new File(filePath).exists()) {
                                paths.add(filePath);
                            } else {
                                allFilesExists = false;
                                break;
                            }
                        }
                        if (allFilesExists) {
                            filePathsTemp.add(paths);
                        } else {
                            break;
                        }
                    }
                    // The ad is marked ready here only when every image in every group exists,
                    // without any download.
                    if (allFilesExists) {
                        AdLogger.info(TAG, "Load square ad images from cache");
                        owner.mFilePaths = filePathsTemp;
                        owner.mIsReady = true;
                        if (owner.mListener != null) {
                            owner.mListener.onAdLoaded();
                        }
                        if (owner.mAutoShow) {
                            owner.show();
                        }
                    } else {
                        // The batch loader gets the whole flat URL list, including files already
                        // present. What happens next depends on SquareImageCallback, which
                        // receives this task and the owner.
                        ImageBatchLoader imageBatchLoader = new ImageBatchLoader(dirPath, urls, new SquareImageCallback(this, owner));
                        List<ImageLoadTask> tasks = imageBatchLoader.tasks;
                        for (ImageLoadTask task : tasks) {
                            task.start();
                        }
                    }

                } else {
                    AdListener listener = this.owner.mListener;
                    if (listener != null) {
                        // Failures reach the listener on every load; unlike the success path,
                        // nothing here limits it to once.
                        listener.onAdLoadFailed(errorMessage);
                    }
                }

            }
        }
    }

    /**
     * 边框样式。
     */
    @Retention(RetentionPolicy.SOURCE)
    @Keep
    public @interface Style {
        /**
         * Source-retained, so these constants exist only for compile-time use. Nothing at runtime
         * checks that a style value is one of them.
         */
        int BORDER_COLOR_GRAY = 1;
        int BORDER_COLOR_PINK = 2;
        int BORDER_COLOR_YELLOW = 3;
        int BORDER_COLOR_BLUE = 4;
        int BORDER_COLOR_GREEN = 5;
    }

}
