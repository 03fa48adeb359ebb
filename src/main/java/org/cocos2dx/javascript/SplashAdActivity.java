/*
 * Shows a full-screen splash ad inside this activity's layout and closes the activity once the ad
 * is dismissed. onCreate sets the layout, then initSplashAd hands the splashAdContainer view to
 * the SDK's SplashAd and starts loading. Only the dismiss callback acts: it fades the container
 * out over 250 ms, then hides it and finishes the activity.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.R;
import com.xiaomi.ggsdk.ad.AdListener;
import com.xiaomi.ggsdk.ad.SplashAd;

/**
 * 开屏广告展示
 */
public class SplashAdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initSplashAd, because findViewById looks the container up
        // in this layout.
        setContentView(R.layout.activity_splash_ad);
        initSplashAd();
    }

    /**
     * 初始化开屏广告并展示，关闭后淡出并结束当前Activity
     */
    private void initSplashAd() {
        ViewGroup splashAdContainer = findViewById(R.id.splashAdContainer);
        // Captured so the static helper can finish this activity from inside the anonymous
        // listener.
        SplashAdActivity activity = this;
        new SplashAd(this, splashAdContainer, new AdListener() {
            @Override
            public void onAdLoaded() {

            }
            @Override
            public void onAdPresent() {

            }

            @Override
            public void onAdLoadFailed(String s) {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDismiss() {
                splashAdContainer
                        .animate()
                        .setDuration(250)
                        .alpha(0)
                        .withEndAction(() -> hideAndFinish(splashAdContainer, activity));


            }

            // Runs as the fade's end action, so the container leaves the layout only after its
            // alpha reaches 0, and then the activity closes.
            private static void hideAndFinish(ViewGroup splashAdContainer, SplashAdActivity activity) {
                splashAdContainer.setVisibility(View.GONE);
                activity.finish();
            }

        }).loadAndShow();
    }
}
