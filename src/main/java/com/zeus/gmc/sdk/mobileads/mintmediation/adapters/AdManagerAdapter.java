/*
 * Connects the mediation layer's interstitial and rewarded calls to the Google Mobile Ads SDK's Ad
 * Manager formats. Each load hops to the UI thread, runs the shared `check`, and builds a request
 * carrying the consent and privacy extras. On success the SDK ad is stored per ad unit id, with a
 * ready flag beside it. A show call reads that flag or ad, clears the flag, and attaches a
 * full-screen callback that turns SDK events into mediation callbacks, including a show-success
 * revenue taken from the paid event. SDK error codes are mapped to the mediation's numeric codes,
 * and process-wide settings such as test devices, child-directed tagging and mute go through
 * `MobileAds`.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseAdsAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.HandlerUtil;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * AdManager SDK Adapter
 */
public class AdManagerAdapter extends BaseAdsAdapter {

    public static final String TAG = "AdManagerAdapter";

    /**
     * Holds either a `RewardedAd` or a `RewardedInterstitialAd` per ad unit id, so readers tell
     * them apart with `instanceof`. An entry is replaced by a later load of the same unit and
     * removed on dismissal, a failed load or `onDestroy`.
     */
    private final ConcurrentMap<String, Object> mRewardedAds = new ConcurrentHashMap<>();

    /**
     * Loaded interstitials per ad unit id. An entry is replaced by a later load of the same unit
     * and removed on dismissal, a failed load or `clearAdCache`.
     */
    private final ConcurrentMap<String, AdManagerInterstitialAd> mInterstitialAds = new ConcurrentHashMap<>();

    /**
     * Ready flags for interstitial and rewarded ads share this map and are keyed by ad unit id
     * alone. A flag is set on load success and removed on show, a failed load, clearAdCache or
     * onDestroy.
     */
    private final ConcurrentHashMap<String, Boolean> mAdUnitReadyStatus = new ConcurrentHashMap<>();

    /**
     * Builds one Ad Manager request from the consent state and optional content URLs; every null
     * argument is simply left out of the request. Within this class every caller passes null
     * options, so only the default neighboring URLs can apply here.
     */
    static AdManagerAdRequest createAdRequest(
            Boolean usPrivacyLimit,
            Boolean userConsent,
            NativeAdOptions nativeAdOptions,
            List<String> defaultContentUrls) {
        AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();
        // The extras bundle is attached whenever either flag is known. With consent true and no
        // privacy limit, an empty bundle is still added.
        if (userConsent != null || usPrivacyLimit != null) {

            Bundle extras = new Bundle();
            // Only an explicit `false` consent adds the non-personalized flag; `true` and `null`
            // add nothing.
            if (userConsent != null && !userConsent) {
                extras.putString("npa", "1");
            }
            if(usPrivacyLimit != null) {
                extras.putInt("rdp", usPrivacyLimit ? 1 : 0);
            }
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        // Neighboring URLs from the options win whenever the options list is non-null, even if it
        // is empty. The defaults are used only when the options give none and the default list has
        // at least one entry.
        if (nativeAdOptions != null && nativeAdOptions.getNeighboringContentUrls() != null) {
            adRequestBuilder.setNeighboringContentUrls(nativeAdOptions.getNeighboringContentUrls());
        } else if (defaultContentUrls != null && !defaultContentUrls.isEmpty()) {
            adRequestBuilder.setNeighboringContentUrls(defaultContentUrls);
        }

        // The content URL comes only from the options; there is no default for it.
        if (nativeAdOptions != null && nativeAdOptions.getContentUrl() != null) {
            adRequestBuilder.setContentUrl(nativeAdOptions.getContentUrl());
        }

        return adRequestBuilder.build();
    }

    /**
     * Creates a fresh listener for each show, so the impressed and paid state starts clear every
     * time. Example orders: impression then paid reports the price when the paid event arrives.
     * Paid then impression reports it at the impression. Impression with no paid event reports 0.0
     * when the ad is dismissed.
     */
    private FullScreenContentCallback createInterstitialListener(final String adUnitId, final InterstitialAdCallback callback) {
        return new FullScreenContentCallback() {
            // The paid event usually comes after the impression: show success is reported by the
            // later of the two, with the paid value, or at the close with 0 if no paid event came.
            private boolean impressed;
            private boolean paid;
            private double price;

            @Override
            public void onAdDismissedFullScreenContent() {
                log("Interstitial onAdDismissedFullScreenContent");
                super.onAdDismissedFullScreenContent();
                // Dismissal is the point where the shown ad is dropped, so a later show of this
                // unit needs a new load.
                mInterstitialAds.remove(adUnitId);
                if (callback != null) {
                    // Falls back to zero revenue only when an impression happened and no paid
                    // event ever came. Otherwise success was already reported by the impression or
                    // paid handler.
                    if (impressed && !paid) {
                        callback.onInterstitialAdShowSuccess(0.0D);
                    }
                    callback.onInterstitialAdClosed();
                }
            }

            @Override
            public void onAdClicked() {
                log("Interstitial onAdClicked");
                super.onAdClicked();
                if (callback != null) {
                    callback.onInterstitialAdClick();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                log("Interstitial onAdFailedToShowFullScreenContent error=" + adError);
                super.onAdFailedToShowFullScreenContent(adError);
                if (callback != null) {
                    // The SDK error is passed to the mediation layer as both the mapped code and a
                    // "code=…,message=…" detail string.
                    callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial",
                            mAdapterName, showError2Mint(adError.getCode()), "code=" + adError.getCode() + ",message=" + adError.getMessage()));
                }
            }

            @Override
            public void onAdImpression() {
                log("Interstitial onAdImpression");
                impressed = true;
                super.onAdImpression();
                // Covers a paid event that came before the impression; the price was already
                // stored by the paid listener.
                if (paid && callback != null) {
                    callback.onInterstitialAdShowSuccess(price);
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                log("Interstitial onAdShowedFullScreenContent");
                // Attached before the impression, so a paid event on either side of it is kept.
                AdManagerInterstitialAd interstitialAd = mInterstitialAds.get(adUnitId);
                // If the unit's ad is no longer in the map, no paid listener is attached. Success
                // can then only come from the dismissal fallback, with 0.0.
                if (interstitialAd != null) {
                    interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(@NonNull AdValue adValue) {
                            log("Interstitial onPaidEvent value=" + adValue);
                            // Taken before `paid` is set, so only the first paid event after an
                            // impression reports success. Later paid events just overwrite
                            // `price`.
                            boolean waiting = impressed && !paid;
                            price = getShowRevenue(adValue.getValueMicros());
                            paid = true;
                            if (waiting && callback != null) {
                                callback.onInterstitialAdShowSuccess(price);
                            }
                        }
                    });
                }
                super.onAdShowedFullScreenContent();
            }
        };
    }

    /**
     * Same success logic as the interstitial listener, shared by both rewarded formats. `isRis`
     * only changes log names.
     */
    private FullScreenContentCallback createRvCallback(final String adUnitId, final boolean isRis, final RewardedVideoCallback callback) {
        return new FullScreenContentCallback() {
            // As for the interstitial: show success (then started) comes with the later of the
            // impression and the paid event, or at the close with 0 if no paid event came.
            private boolean impressed;
            private boolean paid;
            private double price;

            // Show success is always followed straight away by started, so both fire together from
            // whichever event reports success.
            private void reportShowSuccess(double revenue) {
                if (callback != null) {
                    callback.onRewardedVideoAdShowSuccess(revenue);
                    callback.onRewardedVideoAdStarted();
                }
            }

            @Override
            public void onAdClicked() {
                log(getRewardedAdName(isRis) + " onAdClicked");
                super.onAdClicked();
                if (callback != null) {
                    callback.onRewardedVideoAdClicked();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                log(getRewardedAdName(isRis) + " onAdDismissedFullScreenContent");
                super.onAdDismissedFullScreenContent();
                // The rewarded entry is dropped here, just as the interstitial one is in its own
                // dismissal handler.
                mRewardedAds.remove(adUnitId);
                if (impressed && !paid) {
                    reportShowSuccess(0.0D);
                }
                if (callback != null) {
                    // Ended is reported just before closed, and both come only from dismissal.
                    callback.onRewardedVideoAdEnded();
                    callback.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                log(getRewardedAdName(isRis) + " onAdFailedToShowFullScreenContent error=" + adError);
                super.onAdFailedToShowFullScreenContent(adError);
                if (callback != null) {
                    callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video",
                            mAdapterName, showError2Mint(adError.getCode()), "code=" + adError.getCode() + ",message=" + adError.getMessage()));
                }
            }

            @Override
            public void onAdImpression() {
                log(getRewardedAdName(isRis) + " onAdImpression");
                impressed = true;
                super.onAdImpression();
                if (paid) {
                    reportShowSuccess(price);
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                log(getRewardedAdName(isRis) + " onAdShowedFullScreenContent");
                // Attached before the impression, so a paid event on either side of it is kept.
                Object rvAd = mRewardedAds.get(adUnitId);
                // The paid listener is set on whichever of the two ad types is stored. An entry of
                // neither type, or none at all, gets no listener.
                if (rvAd instanceof RewardedAd) {
                    ((RewardedAd) rvAd).setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(@NonNull AdValue adValue) {
                            log("RewardedVideo onPaidEvent value=" + adValue);
                            onPaid(adValue);
                        }
                    });
                } else if (rvAd instanceof RewardedInterstitialAd) {
                    ((RewardedInterstitialAd) rvAd).setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(@NonNull AdValue adValue) {
                            log("RewardedInterstitial onPaidEvent value=" + adValue);
                            onPaid(adValue);
                        }
                    });
                }
                super.onAdShowedFullScreenContent();
            }

            // Shared by both paid listeners. Like the interstitial version, it reports success
            // only for the first paid event that arrives after the impression.
            private void onPaid(AdValue adValue) {
                boolean waiting = impressed && !paid;
                price = getShowRevenue(adValue.getValueMicros());
                paid = true;
                if (waiting) {
                    reportShowSuccess(price);
                }
            }
        };
    }

    private String getRewardedAdName(final boolean isRis) {
        return isRis ? "RewardedInterstitial" : "RewardedVideo";
    }

    /**
     * Divides the SDK micro value by 1000 at 8 decimal places with half-even rounding. For
     * example, 1,500,000 micros becomes 1500.0. Any exception is logged and gives 0.
     */
    static double getShowRevenue(double valueMicros) {
        try {
            // Building the `BigDecimal` from the decimal string avoids the binary expansion of the
            // double. A NaN or infinite value makes the constructor throw, which ends in the 0
            // fallback.
            BigDecimal valueDecimal = new BigDecimal(String.valueOf(valueMicros));
            return valueDecimal.divide(new BigDecimal("1000"), 8, RoundingMode.HALF_EVEN).doubleValue();
        } catch (Exception e) {
            MLog.e(TAG, "Instance getRevenue Error", e);
        }
        return 0D;
    }

    /**
     * Maps SDK load error codes to mediation load codes. Several SDK codes share one mediation
     * code.
     */
    static int loadError2Mint(int src) {
        switch (src) {
            case 1:
            case 8:
            case 10:
            case 11:
                return 211;
            case 2:
                return 221;
            case 3:
            case 9:
                return 261;
            // Any code not listed, including negative or future codes, maps to 251.
            default:
                return 251;
        }
    }

    /**
     * Only SDK show error 2 gets its own mediation code; every other value maps to 351.
     */
    static int showError2Mint(int errorCode) {
        if (errorCode == 2) {
            return 341;
        }

        return 351;
    }

    /**
     * Rebuilds the process-wide request configuration from the current one, so settings such as
     * test device ids are kept. Only the child-directed tag changes, and it applies to every later
     * request in the process.
     */
    static void setAgeRestricted(boolean restricted) {
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder()
            .setTagForChildDirectedTreatment(restricted ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
            .build());
    }

    @Override
    public int getAdNetworkId() {
        return 31;
    }

    @Override
    public String getAdapterVersion() {
        return "22.6.0.1.9.12.0";
    }

    @Override
    public void clearAdCache() {
        super.clearAdCache();
        try {
            Iterator<Map.Entry<String, AdManagerInterstitialAd>> interstitial = mInterstitialAds.entrySet().iterator();
            while (interstitial.hasNext()) {
                final Map.Entry<String, AdManagerInterstitialAd> entry = interstitial.next();
                String adUnitId = entry.getKey();
                mAdUnitReadyStatus.remove(adUnitId);
                // Removing through the iterator is allowed on a `ConcurrentHashMap` and does not
                // throw while other threads update the map.
                interstitial.remove();
            }
        } catch (Exception e) {
            MLog.e(TAG, "clearAdCache had Exception", e);
        }
    }

    @Override
    public String getMediationVersion() {
        // Catches `Throwable`, so errors as well as exceptions fall back to the empty string. The
        // method never returns null.
        String version = null;
        try {
            version = MobileAds.getVersion().toString();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (version == null) {
            version = "";
        }
        return version;
    }

    @Override
    protected void initSDKInternal(Context context, final Map<String, Object> extras, final CustomAdInitCallback callback) throws Exception {
        // Test device ids are merged into the global request configuration before initialization,
        // so they apply to the first requests.
        if (isTestMode(extras)) {

            List<String> testDeviceIds = getTestDeviceList(extras);
            MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder()
                .setTestDeviceIds(testDeviceIds)
                .build());
        }

        // The application context is passed so that the SDK keeps no reference to a caller's
        // activity.
        MobileAds.initialize(context.getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
                log("onInitializationComplete status=" + status);

                // Success is reported once initialization completes, whatever the per-adapter
                // states in `status` say.
                callback.onAdapterInitSucceed(getAdNetworkId());
            }
        });
    }

    @Override
    public boolean isInterstitialAdAvailable(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }

        if (mAdUnitReadyStatus.containsKey(adUnitId)) {
            return true;
        }
        return false;
    }

    @Override
    public void loadInterstitialAd(final Context context, final String adUnitId, Map<String, Object> extras, final InterstitialAdCallback callback) {
        super.loadInterstitialAd(context, adUnitId, extras, callback);
        // The load call and its result callbacks are started from the UI thread, and any failure
        // is reported from there.
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A non-empty string from `check` describes a precondition failure. It is
                    // reported as a check error and no request is sent.
                    String error = check(context, adUnitId);
                    if (!TextUtils.isEmpty(error)) {
                        if (callback != null) {
                            callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadCheckError("Interstitial", mAdapterName, error));
                        }
                        return;
                    }
                    AdManagerInterstitialAd.load(context, adUnitId,
                        createAdRequest(mUSPrivacyLimit, mUserConsent, null, getDefaultContentUrls()),
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                log("Interstitial onAdFailedToLoad error=" + loadAdError);
                                super.onAdFailedToLoad(loadAdError);
                                // Drops any ad kept from an earlier load of this unit, and its
                                // ready flag.
                                mInterstitialAds.remove(adUnitId);
                                mAdUnitReadyStatus.remove(adUnitId);
                                if (callback != null) {
                                    callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError("Interstitial",
                                        mAdapterName, loadError2Mint(loadAdError.getCode()),
                                        "code=" + loadAdError.getCode() + ",message=" + loadAdError.getMessage()));
                                }
                            }

                            @Override
                            public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                                log("Interstitial onAdLoaded ad=" + interstitialAd);
                                super.onAdLoaded(interstitialAd);
                                // The ad is stored before the flag is set and before success is
                                // reported, so a show triggered by the success callback finds
                                // both.
                                mInterstitialAds.put(adUnitId, interstitialAd);
                                mAdUnitReadyStatus.put(adUnitId, true);
                                if (callback != null) {
                                    callback.onInterstitialAdLoadSuccess();
                                }
                            }
                        });
                } catch (Exception e) {
                    // Any exception while starting the load becomes a load failure with code 245
                    // and the exception message.
                    MLog.e(TAG, "Load Interstitial Error", e);
                    if (callback != null) {
                        callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError("Interstitial",
                            mAdapterName, 245, e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public boolean isRewardedVideoAvailable(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }
        if (mAdUnitReadyStatus.containsKey(adUnitId)) {
            return true;
        }
        return false;
    }

    @Override
    public void loadRewardedVideo(
            final Context context, final String adUnitId, final Map<String, Object> extras, final RewardedVideoCallback callback) {
        super.loadRewardedVideo(context,adUnitId,extras,callback);
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String error = check(context, adUnitId);
                    if (!TextUtils.isEmpty(error)) {
                        if (callback != null) {
                            callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadCheckError("Rewarded Video", mAdapterName, error));
                        }
                        return;
                    }

                    // The `extras` decide which SDK format is loaded. Both formats end up in the
                    // same rewarded map and share one ready flag.
                    if (isRewardedInterstitial(extras)) {
                        RewardedInterstitialAd.load(context, adUnitId,
                            createAdRequest(mUSPrivacyLimit, mUserConsent, null, getDefaultContentUrls()),
                            new CommonRvCallback(adUnitId, callback).createRvIsLoadCallback());
                    } else {
                        RewardedAd.load(context, adUnitId,
                            createAdRequest(mUSPrivacyLimit, mUserConsent, null, getDefaultContentUrls()),
                            new CommonRvCallback(adUnitId, callback).createRvLoadCallback());
                    }

                } catch (Exception e) {
                    MLog.e(TAG, "Load RewardedVideo Error", e);
                    if (callback != null) {
                        callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError("Rewarded Video",
                            mAdapterName, 245, e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            Iterator<Map.Entry<String, Object>> rewarded = mRewardedAds.entrySet().iterator();
            while (rewarded.hasNext()) {
                final Map.Entry<String, Object> entry = rewarded.next();
                String adUnitId = entry.getKey();
                mAdUnitReadyStatus.remove(adUnitId);
                rewarded.remove();
            }
        } catch (Exception e) {
            MLog.e(TAG, "onDestroy had Exception", e);
        }
    }

    @Override
    public void setAppMuted(Context context, boolean mute) {
        super.setAppMuted(context, mute);
        MobileAds.setAppMuted(mute);
    }

    @Override
    public void setUserAge(Context context, int age) {
        super.setUserAge(context, age);
        // Ages under 13 are treated as restricted. For example, 12 sends true and 13 sends false,
        // through the overload below.
        setAgeRestricted(context, age < 13);
    }

    @Override
    public void setAgeRestricted(Context context, boolean restricted) {
        super.setAgeRestricted(context, restricted);
        // With a single boolean argument this calls the static overload, which updates the global
        // request configuration.
        setAgeRestricted(restricted);
    }

    @Override
    public void showInterstitialAd(final Context context, final String adUnitId, final InterstitialAdCallback callback) {
        super.showInterstitialAd(context, adUnitId, callback);
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String error = check(context, adUnitId);
                    if (!TextUtils.isEmpty(error)) {
                        if (callback != null) {
                            callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial",
                                mAdapterName, 311, error));
                        }
                        return;
                    }

                    if (!isInterstitialAdAvailable(adUnitId)) {
                        if (callback != null) {
                            callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial",
                                mAdapterName, 341, "No Ad Ready"));
                        }
                        return;
                    }

                    // The flag is cleared before showing, so a second show or an availability
                    // check for this unit fails until the next load. This happens even if the show
                    // below fails for want of an activity; the ad then stays stored but is not
                    // ready.
                    mAdUnitReadyStatus.remove(adUnitId);

                    // Looked up again because the ready flag and the ad map are updated
                    // separately.
                    InterstitialAd interstitialAd = mInterstitialAds.get(adUnitId);
                    if (interstitialAd != null) {
                        interstitialAd.setFullScreenContentCallback(createInterstitialListener(adUnitId, callback));
                        // The listener is set before this lookup, but with no activity nothing is
                        // shown, so none of its events fire.
                        Activity activity = requireActivity(context);
                        if (activity == null) {
                            if (callback != null) {
                                callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial",
                                    mAdapterName, 351, "Show Unknown Internal Error"));
                            }
                        } else {
                            interstitialAd.show(activity);
                        }
                    } else {
                        if (callback != null) {
                            callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial",
                                mAdapterName, 341, "No Ad Ready"));
                        }
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "Show Interstitial Error", e);
                    if (callback != null) {
                        callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial",
                            mAdapterName, 245, e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public void showRewardedVideo(final Context context, final String adUnitId, final RewardedVideoCallback callback) {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    String error = check(context, adUnitId);
                    if (!TextUtils.isEmpty(error)) {
                        if (callback != null) {
                            callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName,
                                311, error));
                        }
                        return;
                    }

                    Object rewardedAd = mRewardedAds.get(adUnitId);
                    if (rewardedAd instanceof RewardedAd) {
                        // As with interstitials, the ready flag is cleared before `show` is
                        // called.
                        mAdUnitReadyStatus.remove(adUnitId);
                        ((RewardedAd) rewardedAd).setFullScreenContentCallback(createRvCallback(adUnitId, false, callback));
                        ((RewardedAd) rewardedAd).show(requireActivity(context), new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                if (callback != null) {
                                    callback.onRewardedVideoAdRewarded();
                                }
                            }
                        });
                    } else if (rewardedAd instanceof RewardedInterstitialAd) {
                        mAdUnitReadyStatus.remove(adUnitId);
                        ((RewardedInterstitialAd) rewardedAd).setFullScreenContentCallback(createRvCallback(adUnitId, true, callback));
                        Activity activity = requireActivity(context);
                        if (activity == null) {
                            if (callback != null) {
                                callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName,
                                    351, "Show Unknown Internal Error"));
                            }
                        } else {
                            ((RewardedInterstitialAd) rewardedAd).show(activity, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    if (callback != null) {
                                        callback.onRewardedVideoAdRewarded();
                                    }
                                }
                            });
                        }
                    } else {
                        // Reached when nothing is stored for the unit, so the show fails with "No
                        // Ad Ready".
                        if (callback != null) {
                            callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName,
                                341, "No Ad Ready"));
                        }
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "Show RewardedVideo Error", e);
                    if (callback != null) {
                        callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName,
                            245, e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Binds one load's ad unit id and mediation callback, so both rewarded load callback types
     * share one success and one failure path.
     */
    private class CommonRvCallback {

        private final String adUnitId;

        private final RewardedVideoCallback callback;

        private CommonRvCallback(String adUnitId, RewardedVideoCallback callback) {
            this.adUnitId = adUnitId;
            this.callback = callback;
        }

        private RewardedInterstitialAdLoadCallback createRvIsLoadCallback() {
            return new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    log("RewardedInterstitial onAdFailedToLoad error=" + loadAdError);
                    handleAdLoadFailed(loadAdError);
                }

                @Override
                public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedAd) {
                    log("RewardedInterstitial onAdLoaded rewardedAd=" + rewardedAd);
                    handleAdLoad(rewardedAd);
                }
            };
        }

        private RewardedAdLoadCallback createRvLoadCallback() {
            return new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    log("RewardedVideo onAdFailedToLoad error=" + loadAdError);
                    handleAdLoadFailed(loadAdError);
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    log("RewardedVideo onAdLoaded rewardedAd=" + rewardedAd);
                    handleAdLoad(rewardedAd);
                }
            };
        }

        /**
         * Stores the loaded ad, replacing any earlier one for the unit, and sets the ready flag
         * before reporting success. A show started from the success callback can therefore find
         * the ad.
         */
        public void handleAdLoad(Object ad) {
            mRewardedAds.put(adUnitId, ad);
            mAdUnitReadyStatus.put(adUnitId, true);
            if (callback != null) {
                callback.onRewardedVideoLoadSuccess();
            }
        }

        /**
         * Any SDK load failure for either rewarded format ends here. Its code is mapped through
         * `loadError2Mint` and the SDK message is passed along.
         */
        public void handleAdLoadFailed(@NonNull LoadAdError loadAdError) {
            // Drops an ad kept from an earlier load of this unit, and its ready flag.
            mRewardedAds.remove(adUnitId);
            mAdUnitReadyStatus.remove(adUnitId);
            if (callback != null) {
                callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError("Rewarded Video",
                    mAdapterName, AdManagerAdapter.loadError2Mint(loadAdError.getCode()),
                    "code=" + loadAdError.getCode() + ",message=" + loadAdError.getMessage()));
            }
        }
    }
}
