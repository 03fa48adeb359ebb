/*
 * Loads a multi-icon ad and shows all of its items as a list inside the caller's container. load
 * runs a task on the AsyncTask thread pool that requests the material, parses it and downloads its
 * files under "icons_ad". onPostExecute then runs on the main thread: it stores the material,
 * marks the ad ready, notifies the listener, and calls show itself when loadAndShow set the
 * auto-show flag. show builds an IconsAdView and hands the items and the cached frame file to
 * IconsAdListAdapter. Each item click either follows that item's jump target or opens
 * IconsAdActivity at the item's index.
 */
package com.xiaomi.ggsdk.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import adapter.IconsAdListAdapter;

import model.AdItem;
import model.AdMaterial;

import com.xiaomi.ggsdk.ad.ui.IconsAdView;
import com.xiaomi.ggsdk.ui.IconsAdActivity;

import stats.AdStats;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import util.AdFileCache;
import util.AdJsonParser;
import util.AdJumper;
import util.AdLogger;
import util.AdRequester;

import config.AdRequestConfig;
import network.AdResponse;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class IconsAd {
    private static final String TAG = "ggsdk-iconad";

    /**
     * Weak so a running load does not keep an Activity alive; get() may return null at any later
     * point.
     */
    private final WeakReference<Context> mWeakContext;
    private final ViewGroup mContainer;
    private final AdListener mListener;

    /**
     * Non-null while the list is in the container; show returns early in that case and hide resets
     * it.
     */
    private View mAdView;

    /**
     * Click handling reads this field when the click happens, not when show ran, so a later
     * successful load changes what a click on a list already shown resolves against.
     */
    private AdMaterial mIconsAdMaterial;

    /**
     * Checked when the load task finishes; hide clears it so a load still running does not show
     * the ad on completion.
     */
    private boolean mAutoShow = false;
    private boolean mIsReady = false;

    public IconsAd(Context context, ViewGroup container, AdListener adListener) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (container == null) {
            throw new IllegalArgumentException("container is null");
        }
        if (adListener == null) {
            throw new IllegalArgumentException("adListener is null");
        }
        mWeakContext = new WeakReference<>(context);
        mContainer = container;
        mListener = adListener;
    }

    /**
     * A non-Activity context counts as alive while referenced; an Activity must also not be
     * finishing or destroyed.
     */
    private boolean isActivityAlive() {
        Context context = mWeakContext.get();
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /**
     * Leaves mIsReady and the material in place, so show can rebuild the list later without
     * reloading. onAdDismiss fires only if the view was attached.
     */
    public void hide() {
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

    public boolean isReady() {
        return mIsReady;
    }

    /**
     * Asynchronous: the listener is called later on the main thread. The only synchronous failure
     * is a context that is already gone. Concurrent calls run separate tasks, and the last one to
     * finish sets the material.
     */
    public void load() {
        AdStats.trackEvent("Ad_ICONS_Request_Start", null);

        Context context = mWeakContext.get();
        if (context == null) {
            if (mListener != null) {
                AdStats.trackEvent("Ad_ICONS_Request_Fail", AdStats.errorParams(3, "Context is null"));
                mListener.onAdLoadFailed("Context is null");
            }
        } else {
            IconsAdLoadTask task = new IconsAdLoadTask(context, this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void loadAndShow() {
        mAutoShow = true;
        load();
    }

    /**
     * Throws if no load has succeeded yet. Returns without a callback if the context is dead or a
     * list is already shown.
     */
    public void show() {
        if (!mIsReady) {
            throw new IllegalStateException("Make sure ad is ready first!");
        }

        final Context context = mWeakContext.get();

        if (!isActivityAlive()) {
            return;
        }

        if (mAdView != null) {
            return;
        }

        // Added before its layout params are read: the container gives a view that has none
        // default params in addView, so getLayoutParams is non-null only after this call.
        mAdView = new IconsAdView(context);
        mContainer.addView(mAdView);

        final ViewGroup.LayoutParams layoutParams = mAdView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mAdView.setLayoutParams(layoutParams);

        final AdMaterial adMaterial = mIconsAdMaterial;
        // One frame file serves all items. Its "icons_ad" folder must match the one the load task
        // downloaded into.
        final File frameFile = AdFileCache.getCacheFile(context,
                "icons_ad", adMaterial.adId, adMaterial.frameName);
        final IconsAdListAdapter listAdapter = new IconsAdListAdapter(context, mIconsAdMaterial.items,
                "icons_ad", adMaterial.adId, frameFile, item -> {
                    if (mListener != null) {
                        mListener.onAdClick();
                    }

                    // Position of the clicked item in the current material, found by equals. For
                    // items [a, b, c], clicking b gives 1, which goes into the click stats, the
                    // jump parameters and the "ad_index" extra, so IconsAdActivity opens on b. An
                    // item not in the list gives -1.
                    int index = mIconsAdMaterial.items.indexOf(item);
                    AdStats.trackEvent("Ad_ICONS_Item_Click",
                            AdStats.itemParams(item.pkg, index, item.jump));

                    if (item.jump) {
                        Map<String, String> customParams = AdJumper.createParams(2,
                                item.pkg, index, true);

                        AdJumper.fillParams(item.jumpTarget, customParams);

                        int result = AdJumper.jump(context, item.jumpTarget, item.jumpType);

                        // Only a non-zero jump result counts as a failure and is tracked with its
                        // code.
                        if (result != 0) {
                            AdStats.trackEvent("Ad_Jump_Fail", AdStats.errorParams(result, null));
                        }
                    } else {
                        // A serialization failure is only logged; the click callback and click
                        // event have already fired, and no activity opens.
                        JSONObject material = null;
                        try {
                            material = AdJsonParser.toJson(mIconsAdMaterial);
                        } catch (JSONException e) {
                            AdLogger.logError(e);
                        }
                        if (material != null) {
                            Intent intent = new Intent(context, IconsAdActivity.class);
                            intent.putExtra("ad", material.toString());
                            intent.putExtra("ad_index", index);
                            intent.putExtra("ad_type", "icons_ad");
                            // Needed on Android whenever the starting context is not an Activity.
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        }
                    }
                });

        // The cast holds because mAdView was created as an IconsAdView above.
        final IconsAdView iconsAdView = (IconsAdView)mAdView;
        iconsAdView.addIconsAdView(mIconsAdMaterial, listAdapter);

        if (mListener != null) {
            mListener.onAdPresent();
        }
        // Unlike the request and fill events, the view event carries no parameters.
        AdStats.trackEvent("Ad_ICONS_View", null);
    }

    /**
     * Static nested task that keeps the owner strongly and the context weakly. Its result fields
     * are filled on the pool thread and read in onPostExecute on the main thread.
     */
    public static final class IconsAdLoadTask extends AsyncTask<Void, Void, Void> {
        public final WeakReference<Context> contextRef;
        public final IconsAd owner;

        public AdMaterial material;
        public String errorMessage;

        public IconsAdLoadTask(Context context, IconsAd owner) {
            contextRef = new WeakReference<>(context);
            this.owner = owner;
        }

        @Override
        public final Void doInBackground(Void... voids) {
            // Every failure sets errorMessage and tracks a fail event: code 1 for the request, 2
            // for parsing, 3 for a missing context or a failed download.
            Map<String, String> customParams = new HashMap<>();
            customParams.put("position", "2");

            // For example "en_US"; an empty locale string is not sent.
            final String locale = Locale.getDefault().toString();
            if (!TextUtils.isEmpty(locale)) {
                customParams.put("lang", locale);
            }

            AdResponse adResponse = AdRequester.request(AdRequestConfig.DEFAULT, customParams);
            if (!adResponse.isSuccess()) {
                AdLogger.error(TAG, "request icon ad failed! code: " + adResponse.code + ", reason: " + adResponse.message);
                errorMessage = adResponse.message;
                AdStats.trackEvent("Ad_ICONS_Request_Fail", AdStats.errorParams(1, adResponse.toString()));
            } else {
                AdMaterial adMaterial = null;
                try {
                    adMaterial = AdJsonParser.parseAdMaterial((JSONObject) adResponse.data, "icons_ad");
                } catch (Exception e) {
                    errorMessage = "Parse response json failed!";
                    AdLogger.error(TAG, "Parse response json failed!", e);
                    AdStats.trackEvent("Ad_ICONS_Request_Fail", AdStats.errorParams(2, e.getMessage()));
                    return null;
                }
                // If the context is gone here, the owner's weak reference to it is cleared as
                // well, so onPostExecute calls no listener.
                Context context = contextRef.get();
                if (context == null) {
                    errorMessage = "context is null!";
                    AdLogger.warn(TAG, "context is null!");
                    AdStats.trackEvent("Ad_ICONS_Request_Fail", AdStats.errorParams(3, errorMessage));
                } else {
                    material = adMaterial;
                    // Lists every item's package in order, so the request and fill events cover
                    // the whole ad; an empty item list gives an empty "pkgs" list.
                    final List<AdItem> items = adMaterial.items;
                    final Map<String, Object> params = new HashMap<>();
                    final List<String> pkgs = new ArrayList<>();
                    for (AdItem item : items) {
                        pkgs.add(item.pkg);
                    }
                    params.put("pkgs", pkgs);
                    AdStats.trackEvent("Ad_ICONS_Request", params);
                    // material is already set at this point, so a failed download still ends as a
                    // failure through errorMessage.
                    if (AdFileCache.download(context, "icons_ad", adMaterial)) {
                        AdStats.trackEvent("Ad_ICONS_Fill", params);
                    } else {
                        errorMessage = "ad src download failed!";
                        AdLogger.warn(TAG, "ad src download failed!");
                        AdStats.trackEvent("Ad_ICONS_Request_Fail", AdStats.errorParams(3, errorMessage));
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the main thread. If the owner's context is dead, it calls no callback at all. On
         * success, onAdLoaded comes before any auto-show.
         */
        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (owner.isActivityAlive()) {
                if (material != null && errorMessage == null) {
                    owner.mIconsAdMaterial = material;
                    owner.mIsReady = true;
                    if (owner.mListener != null) {
                        owner.mListener.onAdLoaded();
                    }
                    if (owner.mAutoShow) {
                        owner.show();
                    }
                } else {
                    if (owner.mListener != null) {
                        owner.mListener.onAdLoadFailed(errorMessage);
                    }
                }
            }
        }
    }
}
