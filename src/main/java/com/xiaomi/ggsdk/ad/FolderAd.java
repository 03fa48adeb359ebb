/*
 * Loads a set of apps that are not installed on a background task and shows them as one view
 * inside a container the caller supplies. load starts a FolderLoadTask that requests app entries,
 * keeps every app whose package is missing and fetches each icon. Only if every icon arrives does
 * onPostExecute hand the list to the owner, mark it ready, notify the listener and call show when
 * loadAndShow set auto-show. show binds a FolderAdView to the Activity and the list; hide removes
 * it. The Activity is held weakly, and results are dropped once it is finishing or destroyed.
 */
package com.xiaomi.ggsdk.ad;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import model.AppInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.xiaomi.ggsdk.ad.ui.FolderAdView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import util.AdJsonParser;
import util.AdLogger;
import util.AdRequester;
import util.PackageUtils;

import api.AdRequestConfig;
import http.AdResponse;
import stats.AdStats;

import org.json.JSONArray;

@Keep
public class FolderAd {

    private static final String TAG = "ggsdk-folderad";

    /**
     * Held weakly. The constructor accepts only an Activity, and show relies on that when it casts
     * this context.
     */
    private WeakReference<Context> mWeakContext;
    private ViewGroup mContainer;
    private View mAdView;
    private AdListener mListener;

    /**
     * Apps from the last successful load, in response order, with installed packages removed.
     */
    private List<AppInfo> mApps;

    /**
     * Set by loadAndShow and cleared by hide, so hiding before the load finishes stops the
     * automatic show.
     */
    private boolean mAutoShow = false;

    /**
     * Never reset here, so show works again after hide with the same list.
     */
    private boolean mIsReady = false;

    public FolderAd(Activity activity, ViewGroup container, AdListener adListener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        if (container == null) {
            throw new IllegalArgumentException("container is null");
        }
        if (adListener == null) {
            throw new IllegalArgumentException("adListener is null");
        }
        mWeakContext = new WeakReference<>(activity);
        mContainer = container;
        mListener = adListener;
    }

    /**
     * Runs the request, the filtering and the icon fetches off the main thread. apps stays null
     * unless every step succeeds, and onPostExecute judges success on that field alone.
     */
    public static final class FolderLoadTask extends AsyncTask<Void, Void, Void> {

        public final WeakReference contextRef;
        public final FolderAd owner;

        /**
         * Explains the failure; it can be null when a failed response carries no reason.
         */
        public String errorMessage;

        public ArrayList apps;

        public FolderLoadTask(Context context, FolderAd owner) {
            contextRef = new WeakReference(context);
            this.owner = owner;
        }

        @Override
        public final Void doInBackground(Void... voids) {
            Map<String, String> params = new HashMap<>();
            params.put("position", "1");

            // A locale string such as en_US; lang is left out when the string is empty.
            String lang = Locale.getDefault().toString();
            if (!TextUtils.isEmpty(lang)) {
                params.put("lang", lang);
            }

            boolean successfulDownload = true;
            AdResponse adResponse = AdRequester.requestWithOption(params, AdRequestConfig.endpoint,
                    1);
            if (adResponse.isSuccess()) {
                List<AppInfo> parsed;
                try {
                    // The cast sits inside the try, so a payload that is not an array also gives
                    // the parse-failure message.
                    parsed = AdJsonParser.parseApps((JSONArray) adResponse.data);
                } catch (Exception e) {
                    errorMessage = "Parse response json failed!";
                    AdLogger.error(TAG, errorMessage, e);
                    return null;
                }

                if (parsed.isEmpty()) {
                    errorMessage = "data is empty!";
                    AdLogger.warn(TAG, errorMessage);
                    return null;
                }
                // Resolved after the blocking request, because the Activity may have been
                // collected in the meantime.
                Context context = (Context) contextRef.get();
                if (context == null) {
                    errorMessage = "context is null!";
                    AdLogger.warn(TAG, errorMessage);
                    return null;
                }
                List<String> installed = PackageUtils.getInstalledPackages(context);
                ArrayList<AppInfo> newApps = new ArrayList<>();

                boolean isInstalled;
                // Keeps every parsed app whose package is not installed, in response order. The
                // inner loop sets isInstalled only on a match, then moves on to the next app.
                nextApp:
                for (Iterator iterator = parsed.iterator(); iterator.hasNext(); ) {
                    // Example: for parsed [a, b, c] with only b installed, a and c run through
                    // installed without a match, so newApps becomes [a, c].
                    AppInfo app = (AppInfo) iterator.next();
                    isInstalled = false;
                    Iterator installedIterator = installed.iterator();

                    // Exits through continue nextApp either after a match or once installed is
                    // exhausted. A package that does not match keeps this loop going.
                    while (true) {
                        if (installedIterator.hasNext()) {
                            String pkg = (String) installedIterator.next();
                            if (!TextUtils.equals(app.packageName, pkg)) {
                                continue;
                            }
                            isInstalled = true;
                        }

                        if (!isInstalled) {
                            newApps.add(app);
                        }
                        continue nextApp;
                    }
                }
                if (newApps.isEmpty()) {
                    errorMessage = "no new app!";
                    AdLogger.warn(TAG, errorMessage);
                    return null;
                }

                // Built from the whole filtered list and reused for the fill event.
                Map<String, String> statParams = AdStats.paramsOf(newApps);
                AdStats.report("Ad_Moregame_Request", statParams);

                // stop at the first icon that fails to download
                Iterator iterator = newApps.iterator();
                boolean downloaded;
                // Example: for newApps [a, c] where a's fetch throws, successfulDownload turns
                // false, the loop stops and c is never fetched.
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    AppInfo app = (AppInfo) iterator.next();
                    // Each icon is fetched at its original size, and get() blocks until it arrives
                    // or fails. The target is released in finally either way.
                    RequestBuilder builder = Glide.with(context).i().load(app.iconUrl);
                    FutureTarget futureTarget = builder.submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    downloaded = true;
                    try {
                        futureTarget.get();
                    } catch (Exception e) {
                        downloaded = false;
                    } finally {
                        Glide.with(context).clear(futureTarget);
                    }
                    if (!downloaded) {
                        successfulDownload = false;
                    }
                } while (downloaded);
                // apps is published only when every icon arrived; one failed fetch fails the whole
                // load, with no partial list.
                if (successfulDownload) {
                    AdStats.report("Ad_Moregame_Fill", statParams);
                    apps = newApps;
                } else {
                    errorMessage = "ad src download failed!";
                    AdLogger.warn(TAG, errorMessage);
                }
            } else {
                // The response reason becomes the failure message.
                errorMessage = adResponse.reason;
                AdLogger.error(TAG, "request folder ad failed! code: " + adResponse.code + ", reason: " + adResponse.reason);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            // Runs on the main thread; when the Activity is gone, neither callback fires.
            super.onPostExecute(result);
            if (owner.isActivityAlive()) {
                // apps is null on every failure path, so errorMessage is not checked here.
                if (apps == null) {
                    if (owner.mListener != null) {
                        owner.mListener.onAdLoadFailed(errorMessage);
                    }
                } else {
                    owner.mApps = apps;
                    owner.mIsReady = true;
                    if (owner.mListener != null) {
                        owner.mListener.onAdLoaded();
                    }
                    // show runs after onAdLoaded, so the listener sees loaded before present.
                    if (owner.mAutoShow) {
                        owner.show();
                    }
                }
            }
        }
    }

    /**
     * 发起广告加载请求，广告加载成功或失败结果会在广告回调里回调
     */
    public void load() {
        // Fails at once without a context. Otherwise each call starts a new task on the shared
        // pool, and the last one to finish sets mApps.
        Context context = mWeakContext.get();
        if (context == null) {
            if (mListener != null) {
                mListener.onAdLoadFailed("Context is null");
            }
            return;
        }
        FolderLoadTask task = new FolderLoadTask(context, this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 发起广告加载请求，并在加载成功后自动调用{@link FolderAd#show()}展示广告。
     */
    public void loadAndShow() {
        // The flag is set before load, so a quick completion still sees it.
        mAutoShow = true;
        load();
    }

    /**
     * 展示广告，需要在load成功后调用
     */
    public void show() {
        // Throws until a load has succeeded. Returns without effect when the Activity is gone or a
        // view is already attached, so at most one view is added.
        if (!mIsReady) {
            throw new IllegalStateException("Make sure ad is ready first!");
        }
        Context context = mWeakContext.get();
        if (!isActivityAlive()) {
            return;
        }
        if (mAdView != null) {
            return;
        }
        FolderAdView adView = new FolderAdView(context);
        mAdView = adView;
        mContainer.addView(adView);
        // The cast holds because the constructor accepts only an Activity. The listener given to
        // the view only forwards clicks to onAdClick.
        adView.bind((Activity) context, mApps, view -> {
            if (mListener != null) {
                mListener.onAdClick();
            }
        });
        if (mListener != null) {
            mListener.onAdPresent();
        }
    }

    /**
     * 隐藏广告，如果广告正在显示，则会取消显示广告，并从容器里移除
     */
    public void hide() {
        // onAdDismiss fires only when the view was attached; mAdView is cleared either way, so
        // show can attach again.
        if (mAdView != null) {
            if (mAdView.getParent() != null) {
                mContainer.removeView(mAdView);
                if (mListener != null) {
                    mListener.onAdDismiss();
                }
            }
            mAdView = null;
        }
        // Cancels a pending auto-show, so a load finishing after hide does not display the view.
        if (mAutoShow) {
            mAutoShow = false;
        }
    }

    /**
     * 广告是否加载完成且可以展示
     *
     * @return 广告是否加载完成且可以展示
     */
    public boolean isReady() {
        return mIsReady;
    }

    /**
     * Alive means the reference is still set and, for an Activity, that it is neither finishing
     * nor destroyed.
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

}
