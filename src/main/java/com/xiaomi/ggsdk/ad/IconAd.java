/*
 * Loads one single-icon ad in the background and, once it is ready, draws it as a clickable icon
 * inside the caller's container. load starts a task on the shared AsyncTask thread pool that
 * requests the material, parses it and downloads its image files into the local cache.
 * onPostExecute then runs on the main thread, stores the material, sets the ready flag and calls
 * the listener. show needs that flag: it builds the view from the cached icon and frame files and
 * wires a click that either follows the item's jump target or opens IconsAdActivity. loadAndShow
 * sets an auto-show flag that onPostExecute reads, and hide clears it.
 */
package com.xiaomi.ggsdk.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Keep;

import model.AdItem;
import model.AdMaterial;

import com.bumptech.glide.Glide;
import com.xiaomi.ggsdk.R;
import com.xiaomi.ggsdk.ad.ui.IconAdView;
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
public class IconAd {
    private static final String TAG = "ggsdk-iconad";

    /**
     * Held weakly so a pending load does not keep an Activity alive; every use must handle get()
     * returning null.
     */
    private final WeakReference<Context> mWeakContext;
    private final ViewGroup mContainer;
    private final AdListener mListener;

    /**
     * The view currently in the container. While it is non-null, show returns early; hide removes
     * the view and resets this field.
     */
    private View mAdView;

    /**
     * Set only by the load task on success. Like mIsReady, it survives hide, so show can be called
     * again without a new load.
     */
    private AdMaterial mIconsAdMaterial;

    /**
     * Read when a load finishes: if it is still true then, show runs automatically. hide resets
     * it, which cancels a pending auto-show.
     */
    private boolean mAutoShow = false;
    private boolean mIsReady = false;

    public IconAd(Context context, ViewGroup container, AdListener adListener) {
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
     * A context that is not an Activity counts as alive for as long as it is still referenced. An
     * Activity must also be neither finishing nor destroyed.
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
     * Clears only the view and the auto-show flag; mIsReady and the material stay, so a later show
     * rebuilds the same ad. onAdDismiss fires only if the view was still attached.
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
     * Returns at once, and the result arrives later through the listener on the main thread. If
     * the context is already gone, the failure is reported synchronously, before load returns.
     * Each call starts its own task, so overlapping loads each apply their result and the last one
     * to finish wins.
     */
    public void load() {
        AdStats.trackEvent("Ad_SingleICON_Request_Start", null);

        Context context = mWeakContext.get();
        if (context == null) {
            if (mListener != null) {
                AdStats.trackEvent("Ad_SingleICON_Request_Fail", AdStats.errorParams(3, "Context is null"));
                mListener.onAdLoadFailed("Context is null");
            }
        } else {
            IconAdLoadTask task = new IconAdLoadTask(context, this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void loadAndShow() {
        mAutoShow = true;
        load();
    }

    /**
     * Throws unless a load has succeeded, and returns silently when the context is dead or the ad
     * is already shown. It relies on the material having an item 0 and on the load task having
     * downloaded its icon and frame files.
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

        final IconAdView root = new IconAdView(context);
        mAdView = root;
        mContainer.addView(root);

        // Only the first item is drawn. The whole material still goes to IconsAdActivity on a
        // non-jump click.
        final AdItem item = mIconsAdMaterial.items.get(0);
        final String pkg = item.pkg;
        final String frameName = mIconsAdMaterial.frameName;
        final String iconName = item.iconName;
        final boolean jump = item.jump;
        final String adId = mIconsAdMaterial.adId;
        // Shared by the click and view events, so both report the same one-package list and jump
        // flag.
        final Map<String, Object> params = new HashMap<>();
        final List<String> pkgs = new ArrayList<>();
        pkgs.add(pkg);
        params.put("pkgs", pkgs);
        // Reported as 1 when the click opens the jump target, 0 when it opens the ad page
        params.put("jump", jump ? 1 : 0);

        final View.OnClickListener listener = v -> {
            if (mListener != null) {
                mListener.onAdClick();
            }

            AdStats.trackEvent("Ad_SingleICON_Click", params);

            // A non-zero result from AdJumper.jump is recorded as a jump failure with that code;
            // the click itself has already been reported by then.
            if (item.jump) {
                Map<String, String> customParams = AdJumper.createParams(1, pkg, -1, true);

                AdJumper.fillParams(item.jumpTarget, customParams);

                int result = AdJumper.jump(context, item.jumpTarget, item.jumpType);

                if (result != 0) {
                    AdStats.trackEvent("Ad_Jump_Fail", AdStats.errorParams(result, null));
                }
            } else {
                // If serialization fails, the error is logged and nothing opens, although
                // onAdClick and the click event have already fired.
                JSONObject material = null;
                try {
                    material = AdJsonParser.toJson(mIconsAdMaterial);
                } catch (JSONException e) {
                    AdLogger.logError(e);
                }
                if (material != null) {
                    Intent intent = new Intent(context, IconsAdActivity.class);
                    intent.putExtra("ad", material.toString());
                    intent.putExtra("ad_index", 0);
                    intent.putExtra("ad_type", "icon_ad");
                    // On Android, starting an activity from a context that is not an Activity
                    // requires FLAG_ACTIVITY_NEW_TASK.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
            }
        };

        // Inflated with no parent, so layout params on the layout's root are not applied here;
        // root.addView supplies defaults instead.
        View contentView = (FrameLayout) FrameLayout.inflate(root.getContext(), R.layout.mi_gg_icon_ad, null);

        ImageView iconView = contentView.findViewById(R.id.icon_view);
        // The "icon_ad" folder and adId must match what AdFileCache.download used in the load
        // task, otherwise Glide is handed a file that is not there.
        File iconFile = AdFileCache.getCacheFile(root.getContext(), "icon_ad", adId, iconName);
        Glide.with(root.getContext()).load(iconFile).into(iconView);

        ImageView frameView = contentView.findViewById(R.id.frame_view);
        File frameFile = AdFileCache.getCacheFile(root.getContext(), "icon_ad", adId, frameName);
        Glide.with(root.getContext()).load(frameFile).into(frameView);

        root.addView(contentView);

        contentView.setOnClickListener(listener);

        // onAdPresent and the view event fire only when a view is actually added; a repeated show
        // on an ad already shown returns earlier and reports nothing.
        if (mListener != null) {
            mListener.onAdPresent();
        }
        AdStats.trackEvent("Ad_SingleICON_View", params);
    }

    /**
     * Static, so it holds no implicit outer reference; it keeps the owner strongly but the context
     * only weakly. material and errorMessage are written in doInBackground and read in
     * onPostExecute, which AsyncTask runs afterwards on the main thread.
     */
    public static final class IconAdLoadTask extends AsyncTask<Void, Void, Void> {
        public final WeakReference<Context> contextRef;
        public final IconAd owner;

        public AdMaterial material;
        public String errorMessage;

        public IconAdLoadTask(Context context, IconAd owner) {
            contextRef = new WeakReference<>(context);
            this.owner = owner;
        }

        /**
         * Runs on a pool thread. Success needs all four steps: a successful response, parseable
         * material, a live context and a completed download. Each failure sets errorMessage and
         * tracks a fail event, with code 1 for the request, 2 for parsing and 3 for a missing
         * context or a failed download.
         */
        @Override
        public final Void doInBackground(Void... voids) {
            Map<String, String> customParams = new HashMap<>();
            customParams.put("position", "3");

            // Locale.toString gives a form such as "en_US"; an empty string, as for the root
            // locale, is left out of the request.
            final String locale = Locale.getDefault().toString();
            if (!TextUtils.isEmpty(locale)) {
                customParams.put("lang", locale);
            }

            AdResponse adResponse = AdRequester.request(AdRequestConfig.DEFAULT, customParams);
            if (!adResponse.isSuccess()) {
                AdLogger.error(TAG, "request icon ad failed! code: " + adResponse.code
                        + ", reason: " + adResponse.message);
                // Copied from the response as is, so the listener's failure text is whatever the
                // response carried.
                errorMessage = adResponse.message;
                AdStats.trackEvent("Ad_SingleICON_Request_Fail",
                        AdStats.errorParams(1, adResponse.toString()));
            } else {
                AdMaterial adMaterial = null;
                try {
                    adMaterial = AdJsonParser.parseAdMaterial((JSONObject) adResponse.data, "icon_ad");
                } catch (Exception e) {
                    errorMessage = "Parse response json failed!";
                    AdLogger.error(TAG, "Parse response json failed!", e);
                    AdStats.trackEvent("Ad_SingleICON_Request_Fail",
                            AdStats.errorParams(2, e.getMessage()));
                    return null;
                }
                // If the context has been collected here, the owner's weak reference to the same
                // object is cleared too. onPostExecute then calls no listener, and this case shows
                // up only in logs and stats.
                Context context = contextRef.get();
                if (context == null) {
                    errorMessage = "context is null!";
                    AdLogger.warn(TAG, "context is null!");
                    AdStats.trackEvent("Ad_SingleICON_Request_Fail",
                            AdStats.errorParams(3, errorMessage));
                } else {
                    // Assigned before the download. On a download failure, material and
                    // errorMessage are therefore both set, and onPostExecute treats the result as
                    // a failure.
                    material = adMaterial;
                    final Map<String, Object> params = AdStats.pkgParams(
                            adMaterial.items.get(0).pkg);
                    AdStats.trackEvent("Ad_SingleICON_Request", params);
                    if (AdFileCache.download(context, "icon_ad", adMaterial)) {
                        AdStats.trackEvent("Ad_SingleICON_Fill", params);
                    } else {
                        errorMessage = "ad src download failed!";
                        AdLogger.warn(TAG, "ad src download failed!");
                        AdStats.trackEvent("Ad_SingleICON_Request_Fail",
                                AdStats.errorParams(3, errorMessage));
                    }
                }
            }
            return null;
        }

        /**
         * Calls neither the success nor the failure callback when the owner's context is gone or
         * its Activity is finishing or destroyed. On success, onAdLoaded fires before the
         * auto-show.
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
