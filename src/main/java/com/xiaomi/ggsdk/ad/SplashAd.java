/*
 * Loads one splash ad in the background and shows it full-screen inside a container supplied by
 * the caller. load starts a LoadTask that requests, parses and downloads the material off the main
 * thread. The task's onPostExecute then stores the material in the owning SplashAd, raises
 * onAdLoaded and, when loadAndShow set the auto-show flag, calls show. loadAndShow also adds a
 * default view at once and arms a 2000 ms timer that fails and removes the ad if it is not ready
 * by then. The ready, failed and timed-out flags are shared by the timer, the task and show; both
 * the timer and onPostExecute run on the main thread.
 */
package com.xiaomi.ggsdk.ad;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import model.SplashAdMaterial;

import com.xiaomi.ggsdk.ad.ui.SplashAdView;

import stats.AdStats;

import network.AdResponse;

import config.AdRequestConfig;

import cache.AdCachePaths;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import util.AdFileCache;
import util.AdJsonParser;
import util.AdLogger;
import util.AdRequester;
import util.IntentLauncher;

import org.json.JSONObject;

/**
 * 开屏广告。
 * <p>
 * 使用方法
 * <ul>
 * <li>{@link #load()}或{@link #loadAndShow()}方法预加载广告素材</li>
 * <li>{@link AdListener#onAdLoaded()}回调中调用{@link #show()}展示广告</li>
 * <li>{@link AdListener#onAdLoadFailed(String)}回调中调用{@link #dismiss()}移除广告</li>
 * </ul>
 * </p>
 *
 */
@Keep
public class SplashAd {

    private static final String TAG = "ggsdk-splashad";

    /**
     * Milliseconds that loadAndShow waits for the ad to become ready before it treats the load as
     * timed out.
     */
    private static final int SPLASH_WAIT_TIME = 2000;

    /**
     * Held weakly so that a pending load or timer does not keep the Activity alive. Each use
     * rechecks it through isActivityAlive or a null test.
     */
    private final WeakReference<Context> mWeakContext;
    public final AdListener mListener;
    private final ViewGroup mContainer;
    private boolean mIsReady = false;
    /**
     * Set by onAdLoadFailed and never cleared, so only the first failure of this instance reaches
     * the listener.
     */
    private boolean mIsFailed;
    /**
     * Set by loadAndShow so that onPostExecute calls show as soon as the material is ready.
     */
    private boolean mAutoShow = false;
    /**
     * Set by the timer. After that, show throws and a late load result is reported as a timeout
     * failure.
     */
    private boolean mIsTimeOut = false;

    /**
     * Assigned only on a successful load in onPostExecute, together with mIsReady.
     */
    private SplashAdMaterial mSplashAdMaterial;

    private SplashAdView mSplashAdView;

    /**
     * Constructor of SplashAd.
     *
     * @param context  The context
     * @param adListener Receiver for ad callback
     * @param container  The view container of splash ad.
     */
    public SplashAd(Context context, ViewGroup container, AdListener adListener) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        } else if (container == null) {
            throw new IllegalArgumentException("container is null");
        } else if (adListener == null) {
            throw new IllegalArgumentException("adListener is null");
        }

        mWeakContext = new WeakReference<>(context);
        mContainer = container;
        mListener = adListener;
    }

    /**
     * 开始加载广告，在广告加载完毕后，通过{@link AdListener#onAdLoaded()}进行回调。
     * <p>
     * 该方法取消加载缓存，每次都从服务端拉新；请在合适的使用场景调用。
     * </p>
     */
    public void load() {
        // The request-start event is tracked even when the context is already gone.
        AdStats.trackEvent("Ad_Splash_Request_Start", null);
        Context context = mWeakContext.get();
        if (context == null) {
            if (mListener != null) {
                AdStats.trackEvent("Ad_Splash_Request_Fail", AdStats.errorParams(3, "Context is null"));
                // Uses error code 3, the same code the task uses when it loses the context.
                onAdLoadFailed("Context is null");
            }
            return;
        }
        // Runs on the shared thread pool, so several loads can run in parallel instead of queuing
        // on the serial executor.
        new LoadTask(context, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 开始加载广告，并在加载完毕后展示广告。
     */
    public void loadAndShow() {
        mAutoShow = true;
        load();
        // The default view goes in before the result arrives; show later fills this same view with
        // the material.
        showDefault();
        // Only mIsReady is checked, so a load that has already failed still leads to onAdDismiss
        // and removal after 2000 ms. The failure callback itself is not repeated, because
        // onAdLoadFailed reports only once.
        mContainer.postDelayed(() -> {
            if (mIsReady) {
                return;
            }
            mIsTimeOut = true;
            if (mListener != null) {
                onAdLoadFailed("time out");
                mListener.onAdDismiss();
                dismiss();
            }
        }, SPLASH_WAIT_TIME);
    }

    /**
     * 广告是否已准备好展示。
     */
    public boolean isReady() {
        return mIsReady;
    }

    /**
     * 展示已加载的广告。
     * <p>
     * 如果广告是使用{@link #loadAndShow()}加载的广告，则在加载完毕后自动展示。
     * </p>
     * <p>
     * 需保证在{@link #load()}加载完毕，并通过{@link AdListener#onAdLoaded()}进行回调后调用。
     * </p>
     */
    public void show() {
        // Both flags are checked because the timer may already have fired and removed the view.
        if (!mIsReady || mIsTimeOut) {
            throw new IllegalStateException("Make sure ads is ready first!");
        }
        if (!isActivityAlive()) {
            return;
        }
        // After load() alone, no placeholder view exists yet.
        if (mSplashAdView == null) {
            // showDefault rechecks the activity, which was just confirmed alive, so mSplashAdView
            // is non-null below.
            showDefault();
        }
        mSplashAdView.showMaterial(mSplashAdMaterial.imageUrl, mSplashAdMaterial.title, mSplashAdMaterial.adId,
                mSplashAdMaterial.description);
        if (mListener != null) {
            mListener.onAdPresent();
        }
        AdStats.trackEvent("Ad_Splash_View", AdStats.materialParams(mSplashAdMaterial));
    }

    /**
     * 不做任何操作。
     */
    public void hide() {

    }

    /**
     * 移除广告。
     */
    public final void dismiss() {
        // Removes the view only when it is attached, so repeated calls, or calls before any view
        // exists, do nothing.
        if (mSplashAdView != null && mSplashAdView.getParent() != null) {
            mContainer.removeView(mSplashAdView);
        }
    }

    /**
     * 判断当前关联的activity是否存活，如果视图依附于某个activity，且activity已经销毁，则返回false
     */
    private boolean isActivityAlive() {
        Context context = mWeakContext.get();
        if (context == null) {
            return false;
        }
        // Any non-Activity context counts as alive as long as it has not been collected.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    private void showDefault() {
        Context context = mWeakContext.get();
        if (!isActivityAlive()) {
            return;
        }
        mSplashAdView = new SplashAdView(context, null);
        // One click opens the material link, records the click, reports click and then dismiss to
        // the listener, and removes the view, which ends the splash.
        mSplashAdView.setListener(new SplashAdView.SplashAdListener() {

            @Override
            public final void onClick() {
                Context context = mWeakContext.get();
                if (isActivityAlive()) {
                    final int errorCode = IntentLauncher.launch(context, mSplashAdMaterial.link);
                    // A non-zero code from IntentLauncher means the link could not be opened. The
                    // click is still tracked and the splash still closes.
                    if (errorCode != 0) {
                        AdStats.trackEvent("Ad_Jump_Fail", AdStats.errorParams(errorCode, null));
                    }
                }
                AdStats.trackEvent("Ad_Splash_Click", AdStats.materialParams(mSplashAdMaterial));
                if (mListener != null) {
                    mListener.onAdClick();
                    mListener.onAdDismiss();
                }
                dismiss();
            }

        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The view fills the whole container in both directions.
        mContainer.addView(mSplashAdView, params);
        mSplashAdView.showDefault();
    }

    /**
     * Reports a failure at most once per instance. This covers, for example, the timer firing
     * after the task has already failed, or a late task result arriving after a timeout.
     */
    private void onAdLoadFailed(String reason) {
        if (mListener != null && !mIsFailed) {
            mListener.onAdLoadFailed(reason);
            mIsFailed = true;
        }
    }

    /**
     * Holds the context and the ad only weakly, so a slow network call cannot keep the Activity in
     * memory. Results pass to the main thread through errorMessage and material.
     */
    public static final class LoadTask extends AsyncTask<Void, Void, Void> {

        public final WeakReference adRef;
        public final WeakReference contextRef;
        public String errorMessage;
        public SplashAdMaterial material;

        public LoadTask(Context context, SplashAd splashAd) {
            this.contextRef = new WeakReference<>(context);
            this.adRef = new WeakReference<>(splashAd);
        }

        @Override
        public final Void doInBackground(Void... params) {

            // 1. request
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("position", "4");
            // Locale.toString gives forms such as en_US. The lang parameter is left out only when
            // that string is empty.
            final String language = Locale.getDefault().toString();
            if (!TextUtils.isEmpty(language)) {
                requestParams.put("lang", language);
            }
            AdResponse response = AdRequester.request(AdRequestConfig.SPLASH_AD_URL, requestParams);

            // On failure, errorMessage becomes the response message, which may be null. material
            // stays null, so onPostExecute still reports a failure.
            if (!response.isSuccess()) {
                AdLogger.info(TAG, "request splash ad failed! code: " + response.code + ", reason: " + response.message);
                errorMessage = response.message;
                AdStats.trackEvent("Ad_Splash_Request_Fail", AdStats.errorParams(1, response.toString()));
                return null;
            }

            // 2. parse json
            SplashAdMaterial materialInner = null;
            try {
                // Any exception is caught and tracked with code 2, including a ClassCastException
                // when data is not a JSONObject.
                materialInner = AdJsonParser.parseSplashAd((JSONObject) response.data);
            } catch (Exception e) {
                errorMessage = "Parse response json failed!";
                AdLogger.error(TAG, "Parse response json failed!", e);
                AdStats.trackEvent("Ad_Splash_Request_Fail", AdStats.errorParams(2, e.getMessage()));
                return null;
            }

            // The context is checked only after the network and parse steps, because the cache
            // preparation and download below need it.
            Context context = (Context) contextRef.get();
            if (context == null) {
                errorMessage = "context is null!";
                AdLogger.warn(TAG, "context is null!");
                AdStats.trackEvent("Ad_Splash_Request_Fail", AdStats.errorParams(3, errorMessage));
                return null;
            }
            // material is set before the download, so a failed download is marked only by
            // errorMessage.
            material = materialInner;

            // 3. request success statis
            Map<String, String> adStatInfo = AdStats.materialParams(materialInner);
            AdStats.trackEvent("Ad_Splash_Request", adStatInfo);

            // 4. download src
            boolean result = false;
            Set<String> urls = new HashSet<>();
            // The set always holds exactly this one entry, so the download branch below always
            // runs.
            urls.add(materialInner.imageUrl);
            if (!urls.isEmpty()) {
                String key = materialInner.adId;
                // Files are kept under splash_ad and keyed by the ad id, giving each ad its own
                // folder.
                AdCachePaths.prepare(context, "splash_ad", key);
                result = AdFileCache.download(context, "splash_ad", key, urls);
            }

            // Ad_Splash_Fill marks a fully usable ad. A failed download is tracked with code 3,
            // the same code as a lost context.
            if (result) {
                AdStats.trackEvent("Ad_Splash_Fill", adStatInfo);
            } else {
                errorMessage = "ad src download failed!";
                AdLogger.warn(TAG, errorMessage);
                AdStats.trackEvent("Ad_Splash_Request_Fail", AdStats.errorParams(3, errorMessage));
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread. If the SplashAd has been collected, there is no one to
            // notify.
            SplashAd ad = (SplashAd) adRef.get();
            if (ad == null) {
                return;
            }
            // Once the timer has fired, even a successful result becomes a failure; the once-only
            // failure report keeps the listener from hearing it twice.
            if (ad.mIsTimeOut) {
                errorMessage = "time out";
            }
            // A dead activity ends the load silently, with neither success nor failure reported.
            if (!ad.isActivityAlive()) {
                return;
            }
            if (material != null && errorMessage == null) {
                ad.mSplashAdMaterial = material;
                ad.mIsReady = true;
                if (ad.mListener != null) {
                    ad.mListener.onAdLoaded();
                }
                if (ad.mAutoShow) {
                    // After loadAndShow the default view is already in place, so show reuses it.
                    ad.show();
                }
            } else if (ad.mListener != null) {
                ad.onAdLoadFailed(errorMessage);
            }
        }
    }
}
