package com.zeus.gmc.sdk.mobileads.mintmediation.nativead;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.R;
import com.zeus.gmc.sdk.mobileads.mintmediation.InitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.InitOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.MintAds;
import com.zeus.gmc.sdk.mobileads.mintmediation.core.ImpressionDataManager;
import com.zeus.gmc.sdk.mobileads.mintmediation.impression.ImpressionData;
import com.zeus.gmc.sdk.mobileads.mintmediation.standin.StandInConfig;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Instance;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.PlacementConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The placement rules under ad/Native's native ad (NativeAdLoader -> NativeAdPlacement ->
 * AbstractAdsManager); the ad itself, through the bridge, is in MintAdsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {
    private Activity activity;

    private static class Listener implements NativeAdListener {
        int ready;
        int clicked;
        final List<String> failed = new ArrayList<>();

        @Override
        public void onAdReady() {
            ready++;
        }

        @Override
        public void onAdFailed(String msg) {
            failed.add(msg);
        }

        @Override
        public void onAdClicked() {
            clicked++;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as AppActivity does: onResume, then init with the app key
        MintAds.onResume(activity);
        MintAds.init(new InitOptions.Builder().appKey("key").build(), new InitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Error error) {
                fail(error.toString());
            }
        });
        shadowOf(getMainLooper()).idle();
    }

    /** Loads run on the SDK's worker thread and answer on the main thread. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** full_screen_native_ad bound to a NativeAdView the way ad/Native.show does it. */
    private NativeAdView bind(NativeAd ad) {
        NativeAdView nativeAdView = new NativeAdView(activity);
        View adView = activity.getLayoutInflater().inflate(R.layout.full_screen_native_ad, nativeAdView, false);
        TextView title = adView.findViewById(R.id.tv_title);
        title.setText(ad.getTitle());
        TextView desc = adView.findViewById(R.id.tv_desc);
        desc.setText(ad.getDesc());
        Button cta = adView.findViewById(R.id.btn_cta);
        cta.setText(ad.getCallToActionText());
        AdIconView icon = adView.findViewById(R.id.mint_icon_view);
        MediaView media = adView.findViewById(R.id.mint_media_view);
        media.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
        nativeAdView.addView(adView);
        nativeAdView.setTitleView(title);
        nativeAdView.setDescView(desc);
        nativeAdView.setAdIconView(icon);
        nativeAdView.setCallToActionView(cta);
        nativeAdView.setMediaView(media);
        nativeAdView.setAdvertiserView(adView.findViewById(R.id.tv_ad));
        nativeAdView.setDomainView(adView.findViewById(R.id.ad_yandex_domain_view));
        nativeAdView.setPriceView(adView.findViewById(R.id.ad_yandex_price_view));
        nativeAdView.setSponsoredView(adView.findViewById(R.id.ad_yandex_sponsored_view));
        nativeAdView.setWarningView(adView.findViewById(R.id.ad_yandex_warning_view));
        nativeAdView.setFeedbackView(adView.findViewById(R.id.ad_yandex_feedback_view));
        assertTrue(adView.findViewById(R.id.iv_close).isClickable());
        ad.registerNativeAdView(nativeAdView);
        return nativeAdView;
    }

    @Test
    public void placementMissingFromTheConfigFails() throws Exception {
        Listener listener = new Listener();
        new NativeAdLoader(activity, "875", listener).loadAd(NativeAdOptions.newBuilder().build());
        waitFor(() -> !listener.failed.isEmpty());
        assertEquals(Collections.singletonList("Config is not contain this placement"), listener.failed);
        assertEquals(0, listener.ready);
    }

    /** Capping is keyed by placement id + instance key; the impression carries the placement's ad type. */
    @Test
    public void shownAdCountsAgainstItsInstanceCap() throws Exception {
        PlacementConfig placement = StandInConfig.nativePlacement("cap-test", 7);
        ((Instance) placement.getInstances().valueAt(0)).setFrequencyCap(1);
        StandInConfig.addPlacement(placement);
        List<ImpressionData> impressions = new ArrayList<>();
        ImpressionDataManager.setListener(impressions::add);
        try {
            Listener listener = new Listener();
            NativeAdLoader loader = new NativeAdLoader(activity, "cap-test", listener);
            loader.loadAd();
            waitFor(() -> listener.ready == 1);
            bind(loader.getNativeAd());
            waitFor(() -> impressions.size() == 1);
            assertEquals("Native", impressions.get(0).getAdType());

            loader.loadAd();
            waitFor(() -> listener.ready == 2 || !listener.failed.isEmpty());
            assertEquals(1, listener.ready);
            assertEquals(Collections.singletonList("Load No Available Ad"), listener.failed);
        } finally {
            ImpressionDataManager.clearListener();
        }
    }

    /** The shared registry routes each instance's callbacks to the loader of its placement. */
    @Test
    public void callbacksReachTheLoaderOfTheirPlacement() throws Exception {
        StandInConfig.addPlacement(StandInConfig.nativePlacement("route-a", 8));
        StandInConfig.addPlacement(StandInConfig.nativePlacement("route-b", 9));
        Listener a = new Listener();
        Listener b = new Listener();
        NativeAdLoader loaderA = new NativeAdLoader(activity, "route-a", a);
        NativeAdLoader loaderB = new NativeAdLoader(activity, "route-b", b);
        loaderA.loadAd();
        loaderB.loadAd();
        waitFor(() -> a.ready == 1 && b.ready == 1);

        NativeAd adA = loaderA.getNativeAd();
        NativeAd adB = loaderB.getNativeAd();
        bind(adB).findViewById(R.id.btn_cta).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, a.clicked);
        assertEquals(1, b.clicked);

        // destroy releases the placement: the ads it handed out are destroyed, the other's are not
        loaderA.destroy();
        assertTrue(adA.isDestroyed());
        assertFalse(adB.isDestroyed());
    }
}
