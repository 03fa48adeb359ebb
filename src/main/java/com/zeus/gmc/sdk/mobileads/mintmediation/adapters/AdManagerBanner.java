package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseBannerEvent;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

/**
 * Banner adapter that loads through an AdManagerAdView and forwards its callbacks to the mediation
 * layer. The static size settings are shared by every instance in the process.
 */
public class AdManagerBanner extends BaseBannerEvent {
    private static final String TAG = "AdManagerBanner";

    private AdManagerAdView mBannerView;
    private double mAdValue = 0;
    // The paid event of an impression usually comes after it: show success waits for both, and
    // an impression that no paid event followed is reported with 0 at the next one.
    private boolean mImpressed;
    private boolean mPaid;

    private static boolean sUseInlineAdaptiveBanner = false;
    private static int sInlineAdaptiveBannerDefaultWidthPx = -1;

    private static boolean sUseAnchoredAdaptiveBanner = true;
    private static int sAnchoredAdaptiveBannerDefaultWidthPx = -1;

    private AdListener createAdListener() {
        return new AdListener() {
            private void reportShowSuccess() {
                mImpressed = false;
                mPaid = false;
                if (!isDestroyed) {
                    onInsShowSuccess(mAdValue);
                }
            }

            @Override
            public void onAdLoaded() {
                log("Banner onAdLoaded");

                // Callbacks can arrive after destroy(); each one checks isDestroyed so nothing is
                // reported for a torn-down instance.
                if (!isDestroyed) {
                    // Attached before the impression, so a paid event on either side of it is kept.
                    mBannerView.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(@NonNull AdValue adValue) {
                            log("Banner onPaidEvent value=" + adValue);

                            mAdValue = getShowRevenue(adValue.getValueMicros());
                            mPaid = true;
                            if (mImpressed) {
                                reportShowSuccess();
                            }
                        }
                    });
                    onInsReady(mBannerView);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                log("Banner onAdFailedToLoad error=" + loadAdError);
                super.onAdFailedToLoad(loadAdError);
                if (!isDestroyed) {
                    onInsError(AdapterErrorBuilder.buildLoadError("Banner", mAdapterName, AdManagerAdapter.loadError2Mint(loadAdError.getCode()), "code=" + loadAdError.getCode() + ",message=" + loadAdError.getMessage()));
                }
            }

            @Override
            public void onAdClicked() {
                log("Banner onAdClicked");
                super.onAdClicked();

                if (!isDestroyed) {
                    onInsClicked();
                }
            }

            @Override
            public void onAdImpression() {
                log("Banner onAdImpression");

                super.onAdImpression();

                if (!isDestroyed) {
                    if (mImpressed) {
                        onInsShowSuccess(0);
                    }
                    mImpressed = true;
                    if (mPaid) {
                        reportShowSuccess();
                    }
                }
            }
        };
    }

    /**
     * Defines ad size for the Ad being loaded based on 'BannerType'.
     *
     * @param activity       activity.
     * @param localExtras localExtras.
     * @return returns the size, instance is created for.
     */
    private AdSize getAdSize(Activity activity, Map<String, String> localExtras) {
        String bannerDesc = getBannerDesc(localExtras);
        switch (bannerDesc) {
            case "LEADERBOARD":
                return AdSize.LEADERBOARD;

            case "BANNER":
                // The width passed on is in pixels. -1 means the standard banner width, and zero
                // or other negatives fall through to the full device width.
                if (sUseAnchoredAdaptiveBanner) {
                    return AdManagerBanner
                            .getAnchoredAdaptiveAdSize(
                                    activity, sAnchoredAdaptiveBannerDefaultWidthPx == -1
                                            ? AdSize.BANNER
                                            .getWidthInPixels(activity)
                                            : sAnchoredAdaptiveBannerDefaultWidthPx);
                } else {
                    return AdSize.BANNER;
                }

            case "RECTANGLE":
                if (sUseInlineAdaptiveBanner) {
                    return AdManagerBanner
                            .getInlineAdaptiveAdSize(activity, sInlineAdaptiveBannerDefaultWidthPx == -1
                                    ? AdSize
                                    .MEDIUM_RECTANGLE
                                    .getWidthInPixels(activity)
                                    : sInlineAdaptiveBannerDefaultWidthPx);
                } else {
                    return AdSize.MEDIUM_RECTANGLE;
                }

            case "SMART":
                // Non-adaptive fallback: leaderboard on large screens, standard banner otherwise.
                if (BaseBannerEvent.isLargeScreen(activity)) {
                    return AdSize.LEADERBOARD;
                } else {
                    return AdSize.BANNER;
                }

            // An unrecognized type gets an anchored adaptive banner at full device width, since 0
            // means device width.
            default:
                return AdManagerBanner
                        .getAnchoredAdaptiveAdSize(activity, 0);
        }
    }

    /**
     * Returns an {@link AdSize} object that can be used in the AdView's
     * construction or XML.
     *
     * @param activity          the activity that will host the AdManagerAdView.
     * @param maxWidthPx  the requested width for the AdView, in pixels.
     *                    Zero or less uses the device width.
     * @return The {@link AdSize} sizes to be used in the AdView initialization
     */
    public static AdSize getAnchoredAdaptiveAdSize(Activity activity, int maxWidthPx) {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                getDefaultWidthOrFullScreenWidth(activity, maxWidthPx));
    }

    /**
     * Returns the maxWidthPx argument converted to dp, if it's greater than zero,
     * or the device's width (in dp) otherwise
     */
    private static int getDefaultWidthOrFullScreenWidth(Activity activity, int maxWidthPx) {
        // maxWidthPx is divided by density to give dp. For example, 320 px at density 2.0 gives 160
        // dp, and a 1080 px wide screen at density 2.75 gives 392 dp because the cast truncates.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float widthPixels = outMetrics.widthPixels;
        if (maxWidthPx > 0) {
            widthPixels = maxWidthPx;
        }

        return (int) (widthPixels / density);
    }

    /**
     * Returns an {@link AdSize} object that can be used in an AdView's
     * construction or XML with adaptive height. See
     * {@link AdSize#getCurrentOrientationInlineAdaptiveBannerAdSize(Context, int)} for
     * more information on inline adaptive banners.
     *
     * @param activity         the activity that will host the AdManagerAdView.
     * @param maxWidthPx the requested width for the AdView, in pixels.
     *                   Zero or less uses the device width.
     * @return The {@link AdSize} sizes to use with adaptive inline banners
     */
    public static AdSize getInlineAdaptiveAdSize(Activity activity, int maxWidthPx) {
        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity,
                getDefaultWidthOrFullScreenWidth(activity, maxWidthPx));
    }

    /**
     * Returns adValue
     *
     * @param micros ad micros
     * @return adValue
     */
    private double getShowRevenue(double micros) {
        // Zero returns early without building BigDecimals.
        if (micros == 0) {
            return 0;
        }

        // Going through String.valueOf makes BigDecimal use the double's shortest decimal form
        // rather than its exact binary expansion. Dividing by 1000 turns micros into thousandths
        // of a unit: 1500 micros gives 1.5, and 123456 gives 123.456. The result keeps at most 8
        // decimals, rounded half up.
        try {
            return new BigDecimal(String.valueOf(micros))
                    .divide(new BigDecimal("1000"), 8, RoundingMode.HALF_UP)
                    .doubleValue();
        } catch (Exception e) {
            // A failed conversion reports zero revenue instead of propagating.
            MLog.e(TAG, "Instance getRevenue Error", e);
        }

        return 0;
    }

    private void log(String msg) {
        MLog.v(TAG, msg);
    }

    @Override
    public int getMediation() {
        return 31;
    }

    @Override
    public void destroy(Activity activity) {
        try {
            // The view is cleared even if this is called twice, so a later loadAd builds a fresh
            // one.
            if (mBannerView != null) {
                mBannerView.destroy();
                mBannerView = null;
            }
        } catch (Exception e) {
            MLog.e(TAG, "onDestroy had Exception", e);
        }

        // This is set even when destroying the view threw, so listener callbacks stop reporting
        // either way.
        isDestroyed = true;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void loadAd(Activity activity, Map<String, String> localExtras) throws Throwable {
        super.loadAd(activity, localExtras);

        if (!check(activity, localExtras, "Banner")) {
            return;
        }

        // A later load on the same instance only re-requests. The ad size and listener from the
        // first load stay in effect, and localExtras are not consulted for size again.
        if (mBannerView != null) {
            mBannerView.loadAd(AdManagerAdapter.createAdRequest(mUSPrivacyLimit, mUserConsent, null, null));
            return;
        }

        // The application context is used, so the view does not hold the activity.
        mBannerView = new AdManagerAdView(activity.getApplicationContext());
        mBannerView.setAdUnitId(mInstancesKey);

        AdSize adSize = getAdSize(activity, localExtras);
        // A null size leaves the view's size unset.
        if (adSize != null) {
            mBannerView.setAdSize(adSize);
        }
        // The listener must be set before loadAd so that no load callback is missed.
        mBannerView.setAdListener(createAdListener());
        mBannerView.loadAd(AdManagerAdapter.createAdRequest(mUSPrivacyLimit, mUserConsent, null, null));
    }

    @Override
    public void setAgeRestricted(Context context, boolean ageRestricted) {
        super.setAgeRestricted(context, ageRestricted);
        AdManagerAdapter.setAgeRestricted(ageRestricted);
    }

    @Override
    public void setAppMuted(Context context, boolean mute) {
        super.setAppMuted(context, mute);
        MobileAds.setAppMuted(mute);
    }

    @Override
    public void setUserAge(Context context, int age) {
        super.setUserAge(context, age);
        // Any age under 13 is forwarded as age-restricted, so this also calls the override above.
        setAgeRestricted(context, age < 13);
    }

    /**
     * Allows app to override the customized default width for anchored adaptive banners.
     *
     * @param anchoredAdaptiveBannerDefaultWidthInPx an int value that specifies the default width
     *                                               to be used for anchored adaptive banner requests.
     *                                               -1 uses the standard banner width; zero or
     *                                               other negative values use the device's width.
     */
    public static void setAnchoredAdaptiveBannerDefaultWidthInPx(
            int anchoredAdaptiveBannerDefaultWidthInPx) {
        sAnchoredAdaptiveBannerDefaultWidthPx = anchoredAdaptiveBannerDefaultWidthInPx;
    }

    /**
     * Allows app to override the customized default width for inline adaptive banners.
     *
     * @param inlineAdaptiveBannerDefaultWidthInPx an int value that specifies the default width
     *                                             to be used for inline adaptive banner requests.
     *                                             -1 uses the medium rectangle width; zero or
     *                                             other negative values use the device's width.
     */
    public static void setInlineAdaptiveBannerDefaultWidthInPx(
            int inlineAdaptiveBannerDefaultWidthInPx) {
        sInlineAdaptiveBannerDefaultWidthPx = inlineAdaptiveBannerDefaultWidthInPx;
    }

    /**
     * Allows app to use anchored adaptive banners if BannerType shared in is BANNER type.
     * If this is set to false, AdSize.BANNER will be used instead of the anchored adaptive banners
     * size.
     *
     * @param useAnchoredAdaptiveBanner used to set AdSize for loading the Ad.
     */
    public static void setUseAnchoredAdaptiveBanner(boolean useAnchoredAdaptiveBanner) {
        sUseAnchoredAdaptiveBanner = useAnchoredAdaptiveBanner;
    }

    /**
     * Allows app to use inline adaptive banners if BannerType shared in is RECTANGLE type.
     * If this is set to true, use inline adaptive banners size instead of the MEDIUM_RECTANGLE
     * size.
     *
     * @param useInlineAdaptiveBanner used to set AdSize for loading the Ad.
     */
    public static void setUseInlineAdaptiveBanner(boolean useInlineAdaptiveBanner) {
        sUseInlineAdaptiveBanner = useInlineAdaptiveBanner;
    }

}
