/*
 * Loads one card ad on a background task and shows it inside a container the caller supplies. load
 * starts a CardLoadTask that requests app entries, keeps the first one whose package is not
 * installed and fetches its icon. Its onPostExecute then stores that app on the owner, marks it
 * ready, notifies the listener and calls show if loadAndShow set auto-show. show inflates a card
 * for the app and reports view and click events; hide removes it. The context is held weakly, and
 * results are dropped once an Activity context is finishing or destroyed.
 */
package com.xiaomi.ggsdk.ad;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.cardview.widget.CardView;

import model.AppInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.xiaomi.ggsdk.R;
import com.xiaomi.ggsdk.ad.ui.CardAdView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import util.AdJsonParser;
import util.AdLogger;
import util.AdRequester;
import util.IntentLauncher;
import util.PackageUtils;

import api.AdRequestConfig;
import http.AdResponse;
import stats.AdStats;

import org.json.JSONArray;

@Keep
public class CardAd {

    private static final String TAG = "ggsdk-cardad";

    /**
     * Held weakly so a pending load does not keep the caller's Activity alive; each use reads it
     * again and may find null.
     */
    private WeakReference<Context> mWeakContext;
    private ViewGroup mContainer;
    /**
     * The card currently added to mContainer, or null. show uses it to refuse a second card, and
     * hide clears it.
     */
    private View mAdView;
    private AdListener mListener;

    /**
     * The app chosen by the last successful load; show reads its name, icon and package from it.
     */
    private AppInfo mGame;

    /**
     * Set by loadAndShow and cleared by hide, so calling hide before the load finishes stops the
     * automatic show.
     */
    private boolean mAutoShow = false;

    /**
     * Set on a successful load and never cleared here, so after hide the same app can be shown
     * again.
     */
    private boolean mIsReady = false;

    /**
     * 创建一个卡片广告
     *
     * @param context    应用上下文
     * @param container  卡片广告显示容器
     * @param adListener 广告回调接口
     */
    public CardAd(Context context, ViewGroup container, AdListener adListener) {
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
     * Runs the request, the install check and the icon fetch off the main thread. Results are left
     * in app or errorMessage for onPostExecute to apply. The task holds owner strongly until it
     * finishes.
     */
    public static final class CardLoadTask extends AsyncTask<Void, Void, Void> {

        public WeakReference context;

        public CardAd owner;

        /**
         * Stays null unless a step fails; it is also null after a failed response whose reason is
         * null.
         */
        public String errorMessage;

        public AppInfo app;

        public CardLoadTask(Context context, CardAd owner) {
            this.context = new WeakReference(context);
            this.owner = owner;
        }

        @Override
        public final Void doInBackground(Void... voids) {
            Map<String, String> params = new HashMap<>();
            params.put("position", "0");
            // A locale string such as en_US; the lang parameter is left out when the string is
            // empty.
            String lang = Locale.getDefault().toString();
            if (!TextUtils.isEmpty(lang)) {
                params.put("lang", lang);
            }

            AdResponse adResponse = AdRequester.request(AdRequestConfig.endpoint,
                    params);
            if (adResponse.isSuccess()) {
                List<AppInfo> apps;
                try {
                    // The cast sits inside the try, so a payload that is not a JSONArray also ends
                    // with the parse-failure message.
                    apps = AdJsonParser.parseApps((JSONArray) adResponse.data);
                } catch (Exception e) {
                    errorMessage = "Parse response json failed!";
                    AdLogger.error(TAG, errorMessage, e);
                    return null;
                }
                if (apps.isEmpty()) {
                    errorMessage = "data is empty!";
                    AdLogger.warn(TAG, errorMessage);
                    return null;
                }
                // Resolved only after the blocking request, because the context may have been
                // collected in the meantime.
                Context context = (Context) this.context.get();
                if (context == null) {
                    errorMessage = "context is null!";
                    AdLogger.warn(TAG, errorMessage);
                    return null;
                }
                List<String> installed = PackageUtils.getInstalledPackages(context);
                // pick the first app that is not installed yet
                AppInfo newApp = null;
                // Example: for [a, b, c] with only a installed, a matches and is skipped, and b is
                // chosen. If all three are installed, newApp stays null.
                for (AppInfo candidate : apps) {
                    boolean isInstalled = false;
                    for (String pkg : installed) {
                        if (TextUtils.equals(candidate.packageName, pkg)) {
                            isInstalled = true;
                            break;
                        }
                    }
                    if (!isInstalled) {
                        newApp = candidate;
                        break;
                    }
                }

                if (newApp == null) {
                    errorMessage = "no new app!";
                    AdLogger.warn(TAG, errorMessage);
                    return null;
                }
                // Stored before the icon fetch, so a failed fetch leaves app set alongside
                // errorMessage.
                app = newApp;
                // The same stats parameters go with the request event here and with the fill event
                // once the icon arrives.
                Map<String, String> statsParams = AdStats.paramsOf(newApp);
                AdStats.report("Ad_Popups_Request", statsParams);

                // Fetches the icon at its original size and blocks on get(), so the ad counts as
                // filled only after the image is obtained. The target is released in finally on
                // both outcomes.
                RequestBuilder builder = Glide.with(context).i().load(app.iconUrl);
                FutureTarget futureTarget = builder.submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                boolean downloaded = true;
                try {
                    futureTarget.get();
                } catch (Exception e) {
                    downloaded = false;
                } finally {
                    Glide.with(context).clear(futureTarget);
                }
                if (!downloaded) {
                    errorMessage = "ad src download failed!";
                    AdLogger.warn(TAG, errorMessage);
                    return null;
                }
                AdStats.report("Ad_Popups_Fill", statsParams);
            } else {
                // The server's reason becomes the message handed to onAdLoadFailed.
                errorMessage = adResponse.reason;
                AdLogger.error(TAG, "request card ad failed! code: " + adResponse.code + ", reason: " + adResponse.reason);
            }
            // Returns null on every path; results travel through the task's fields.
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (owner.isActivityAlive()) {
                // Both checks are needed because a failed icon fetch leaves app set while also
                // setting errorMessage.
                if (app != null && errorMessage == null) {
                    owner.mGame = app;
                    owner.mIsReady = true;
                    if (owner.mListener != null) {
                        owner.mListener.onAdLoaded();
                    }
                    // Auto-show runs after onAdLoaded, so the listener sees loaded before present.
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

    /**
     * 展示卡片广告，需要在load成功后调用
     */
    public void show() {
        // Throws until a load has succeeded. Returns quietly when the Activity is gone or a card
        // is already attached, so repeated calls add at most one card.
        if (!mIsReady) {
            throw new IllegalStateException("Make sure ad is ready first!");
        }
        // This context is also captured by the click listener, which uses it to open the store.
        Context context = mWeakContext.get();
        if (!isActivityAlive()) {
            return;
        }
        if (mAdView != null) {
            return;
        }
        CardAdView cardAdView = new CardAdView(context);
        mAdView = cardAdView;
        mContainer.addView(cardAdView);
        // Computed once and shared by the view report and every later click report.
        final Map<String, String> statsParams = AdStats.paramsOf(mGame);
        // Each click calls onAdClick, passes the app's package to IntentLauncher.openStore and
        // reports Ad_Popups_Click.
        bindCardAd(cardAdView, mGame.name, mGame.iconUrl, v -> {
            if (mListener != null) {
                mListener.onAdClick();
            }
            IntentLauncher.openStore(context, mGame.packageName);

            AdStats.report("Ad_Popups_Click", statsParams);
        });
        if (mListener != null) {
            mListener.onAdPresent();
        }
        AdStats.report("Ad_Popups_View", statsParams);
    }

    /**
     * Inflates the card layout into cardAdView. The icon and name are set only when their views
     * exist and the values are non-empty, and the whole card takes the click listener.
     */
    private static void bindCardAd(CardAdView cardAdView, String cardName, String src, View.OnClickListener clickListener) {
        CardView cardView = (CardView) View.inflate(cardAdView.getContext(), R.layout.mi_gg_card_ad, null);

        ImageView imageView = cardView.findViewById(R.id.image_view);
        if (imageView != null && !TextUtils.isEmpty(src)) {
            Glide.with(cardAdView.getContext()).load(src).into(imageView);
        }

        TextView textView = cardView.findViewById(R.id.game_name_tv);
        if (textView != null && !TextUtils.isEmpty(cardName)) {
            textView.setText(cardName);
        }

        cardAdView.addView(cardView);
        cardView.setOnClickListener(clickListener);
    }

    /**
     * A non-Activity context that is still reachable counts as alive. An Activity counts as alive
     * only while it is neither finishing nor destroyed.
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
     * 隐藏卡片广告，如果广告正在显示，则会取消显示广告，并从容器里移除
     */
    public void hide() {
        // onAdDismiss fires only if the card was attached; mAdView is cleared either way, so a
        // later show can attach a new card.
        if (mAdView != null) {
            if (mAdView.getParent() != null) {
                mContainer.removeView(mAdView);
                if (mListener != null) {
                    mListener.onAdDismiss();
                }
            }
            mAdView = null;
        }
        // Cancels a pending auto-show, so a load that finishes after hide does not display the
        // card.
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
     * 发起广告加载请求，广告加载成功或失败结果会在广告回调里回调
     */
    public void load() {
        // Reports failure at once when the context is gone. Each call starts a new task, and with
        // overlapping loads, the one whose onPostExecute runs last sets mGame.
        Context context = mWeakContext.get();
        if (context == null) {
            if (mListener != null) {
                mListener.onAdLoadFailed("Context is null");
            }
            return;
        }
        CardLoadTask task = new CardLoadTask(context, this);
        // THREAD_POOL_EXECUTOR lets the task run in parallel rather than queue on AsyncTask's
        // serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 发起广告加载请求，并在加载成功后自动调用{@link CardAd#show()}展示广告。
     */
    public void loadAndShow() {
        // The flag is set before load, so even a fast completion sees it.
        mAutoShow = true;
        load();
    }
}
