/*
 * Loads an interstitial ad and shows it full-screen by launching IconsAdActivity from the caller's
 * Activity. load runs a task on the AsyncTask thread pool that requests, parses and downloads the
 * material under "interstitial_ad". onPostExecute then runs on the main thread: it stores the
 * material, sets the ready flag, notifies the listener and calls show when loadAndShow asked for
 * it. show serializes the material to JSON and passes it to the activity with index 0 and a
 * fade-in transition. Nothing is drawn in place, so hide only cancels a pending auto-show.
 */
package com.xiaomi.ggsdk.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Keep;

import model.AdMaterial;

import com.xiaomi.ggsdk.R;
import com.xiaomi.ggsdk.ui.IconsAdActivity;

import stats.AdStats;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import util.AdFileCache;
import util.AdJsonParser;
import util.AdLogger;
import util.AdRequester;

import config.AdRequestConfig;
import network.AdResponse;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class InterstitialAd {
    private static final String TAG = "ggsdk-interstitial-ad";

    /**
     * An Activity is required because show starts the activity and sets its transition from it; it
     * is held weakly.
     */
    private final WeakReference<Activity> mWeakActivity;
    private final AdListener mListener;

    /**
     * Set only by a successful load and kept after show, so show can launch the ad again.
     */
    private AdMaterial mIconsAdMaterial;

    private boolean mAutoShow = false;
    private boolean mIsReady = false;

    public InterstitialAd(Activity activity, AdListener adListener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        if (adListener == null) {
            throw new IllegalArgumentException("adListener is null");
        }
        mWeakActivity = new WeakReference<>(activity);
        mListener = adListener;
    }

    private boolean isActivityAlive() {
        Activity activity = mWeakActivity.get();
        if (activity == null) {
            return false;
        }
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * There is no view to remove. Clearing the flag only stops a load still running from showing
     * the ad when it finishes.
     */
    public void hide() {
        if (mAutoShow) {
            mAutoShow = false;
        }
    }

    public boolean isReady() {
        return mIsReady;
    }

    /**
     * Reports a missing activity synchronously, before returning; otherwise the listener is called
     * later on the main thread.
     */
    public void load() {
        AdStats.track("Ad_Interstitial_Request_Start", null);

        Context context = mWeakActivity.get();
        if (context == null) {
            if (mListener != null) {
                AdStats.track("Ad_Interstitial_Request_Fail", AdStats.errorParams(3, "Context is null"));
                mListener.onAdLoadFailed("Context is null");
            }
        } else {
            InterstitialAdLoadTask task = new InterstitialAdLoadTask(context, this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void loadAndShow() {
        mAutoShow = true;
        load();
    }

    /**
     * Throws if no load has succeeded, and returns silently if the activity is gone, finishing or
     * destroyed. Each successful call launches a new activity.
     */
    public void show() {
        if (!mIsReady) {
            throw new IllegalStateException("Make sure ad is ready first!");
        }

        Activity activity = mWeakActivity.get();

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
           return;
        }

        // If serialization fails, the error is logged and nothing is launched, with no listener
        // callback.
        JSONObject material = null;
        try {
            material = AdJsonParser.toJson(mIconsAdMaterial);
        } catch (JSONException e) {
            AdLogger.logException(e);
        }
        if (material != null) {
            Intent intent = new Intent(activity, IconsAdActivity.class);
            intent.putExtra("ad", material.toString());
            intent.putExtra("ad_index", 0);
            intent.putExtra("ad_type", "interstitial_ad");
            // No new-task flag is needed because the context here is always an Activity.
            activity.startActivity(intent);
            // Called right after startActivity so the fade-in applies to this launch.
            activity.overridePendingTransition(R.anim.mi_gg_fade_in, R.anim.mi_gg_hold);
        }
    }

    /**
     * Static nested task that keeps the owner strongly and the activity only weakly, as a Context.
     * material and errorMessage are written in the background and read in onPostExecute.
     */
    public static final class InterstitialAdLoadTask extends AsyncTask<Void, Void, Void> {
        public final WeakReference<Context> contextRef;
        public final InterstitialAd owner;

        public AdMaterial material;
        public String errorMessage;

        public InterstitialAdLoadTask(Context context, InterstitialAd owner) {
            contextRef = new WeakReference<>(context);
            this.owner = owner;
        }

        /**
         * Runs on a pool thread. Success needs a successful response, parseable material, a live
         * context and a completed download. Each failure sets errorMessage and tracks a fail
         * event: code 1 for the request, 2 for parsing, 3 for the context or the download.
         */
        @Override
        public final Void doInBackground(Void... voids) {
            Map<String, String> customParams = new HashMap<>();
            customParams.put("position", "5");

            // For example "en_US"; an empty locale string is not sent.
            final String locale = Locale.getDefault().toString();
            if (!TextUtils.isEmpty(locale)) {
                customParams.put("lang", locale);
            }

            AdResponse adResponse = AdRequester.request(AdRequestConfig.DEFAULT, customParams);
            if (!adResponse.isSuccess()) {
                AdLogger.error(TAG, "request interstitial ad failed! code: " + adResponse.code
                        + ", reason: " + adResponse.message);
                errorMessage = adResponse.message;
                AdStats.track("Ad_Interstitial_Request_Fail",
                        AdStats.errorParams(1, adResponse.toString()));
            } else {
                AdMaterial adMaterial = null;
                try {
                    adMaterial = AdJsonParser.parseAdMaterial((JSONObject) adResponse.data, "interstitial_ad");
                } catch (Exception e) {
                    errorMessage = "Parse response json failed!";
                    AdLogger.error(TAG, "Parse response json failed!", e);
                    AdStats.track("Ad_Interstitial_Request_Fail",
                            AdStats.errorParams(2, e.getMessage()));
                    return null;
                }
                // The owner's weak reference points at the same activity, so if this one has been
                // cleared, onPostExecute calls no listener.
                Context context = contextRef.get();
                if (context == null) {
                    errorMessage = "context is null!";
                    AdLogger.warn(TAG, "context is null!");
                    AdStats.track("Ad_Interstitial_Request_Fail",
                            AdStats.errorParams(3, errorMessage));
                } else {
                    // Set before the download, so a download failure leaves both material and
                    // errorMessage set, and the result counts as a failure.
                    material = adMaterial;
                    // parseAdMaterial refuses material without items, so item 0 exists.
                    final Map<String, Object> params = AdStats.pkgParams(
                            adMaterial.items.get(0).pkg);
                    AdStats.track("Ad_Interstitial_Request", params);
                    if (AdFileCache.download(context, "interstitial_ad", adMaterial)) {
                        AdStats.track("Ad_Interstitial_Fill", params);
                    } else {
                        errorMessage = "ad src download failed!";
                        AdLogger.warn(TAG, "ad src download failed!");
                        AdStats.track("Ad_Interstitial_Request_Fail",
                                AdStats.errorParams(3, errorMessage));
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the main thread and calls nothing when the activity is gone, finishing or
         * destroyed. On success, onAdLoaded fires before any auto-show.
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
