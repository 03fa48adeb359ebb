/*
 * Builds a single icon ad as soon as it is constructed. A full-screen FrameLayout wraps an
 * inflated layout and is added straight onto the activity's window decor view. The ad SDK's IconAd
 * is then created inside that layout's container and told to load and show at once. The initial
 * visibility comes from AppActivity.mintADShow. After that, show and hide only switch the
 * container between VISIBLE and GONE on the UI thread.
 */
package org.cocos2dx.javascript;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.R;
import com.xiaomi.ggsdk.ad.AdListener;
import com.xiaomi.ggsdk.ad.IconAd;

public class IconAD {
    AppActivity _client = null;
    private IconAd mIconAd;
    private LayoutInflater inflater;
    private ViewGroup container;
    /**
     * Wrapper that is added to the decor view so the inflated ad layout sits above the activity's
     * own content.
     */
    private FrameLayout mFrameLayout;
    public IconAD(AppActivity client) {
        _client = client;
        System.out.println("========================IconAD==================");
        mFrameLayout = new FrameLayout(client);;
        initAD();

    }
    private void initAD(){

        // MATCH_PARENT on both axes makes the wrapper cover the whole window; the inflated layout
        // decides where the icon actually sits inside it.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        inflater = LayoutInflater.from(_client);
        View view = inflater.inflate(R.layout.activity_square_ad, null);
        mFrameLayout.addView(view);
        container = view.findViewById(R.id.squareAdContainer);
        ((FrameLayout) _client.getWindow().getDecorView()).addView(mFrameLayout,
                layoutParams);
        // The container is already hidden or shown before the ad loads, so a loaded ad only
        // appears if mintADShow was true at construction time.
        if (AppActivity.mintADShow) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
        // The listener only logs present, loaded and failure events; clicks and dismissals are
        // ignored, and a failed load is not retried.
        mIconAd = new IconAd(_client, container, new AdListener() {
            @Override
            public void onAdPresent() {
                System.out.println("=========IconAD======onAdPresent==========");
            }

            @Override
            public void onAdLoaded() {
                System.out.println("=========IconAD======onAdLoaded==========");
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onAdLoadFailed(String reason) {
                System.out.println("=========IconAD======onAdLoadFailed==========" + reason);
            }
        });
        // The analytics event is sent just before the request, so it counts attempts and not
        // successful loads.
        AppActivity.logEvent("ad_single_icon_request_start", "");
        mIconAd.loadAndShow();
        System.out.println("=========IconAD======loadAndShow==========");
    }

    public void show(){
        System.out.println("========================IconAD==================");
        // Visibility changes are posted to the UI thread, so callers on other threads can use show
        // and hide.
        _client.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * GONE also removes the container from layout, unlike INVISIBLE, which would still reserve its
     * space.
     */
    public void hide(){
        _client.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if (container != null) {
                    container.setVisibility(View.GONE);
                }
            }
        });
    }
}
