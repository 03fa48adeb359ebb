/*
 * Shows a group of icon ads, created lazily. The constructor only stores the activity. The first
 * show call on the UI thread inflates the layout, adds it to the activity's own frame layout and
 * starts an IconsAd load-and-show. Later show calls only make the container visible again, and
 * hide makes it GONE. The container field doubles as the "already initialised" flag.
 */
package org.cocos2dx.javascript;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.R;
import com.xiaomi.ggsdk.ad.AdListener;
import com.xiaomi.ggsdk.ad.IconsAd;

public class IconsAD {
    AppActivity _client = null;
    private LayoutInflater inflater;
    /**
     * Stays null until the first show, and show uses that to decide between initialising and just
     * making the container visible.
     */
    private ViewGroup container;
    public IconsAD(AppActivity client) {
        _client = client;
        System.out.println("========================IconsAD==================");
    }

    private void initAD(){
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        inflater = LayoutInflater.from(_client);
        View view = inflater.inflate(R.layout.activity_icons_ad, null);
        container = view.findViewById(R.id.squareGroupAdContainer);
        // The view goes into the frame layout returned by the activity's getmFrameLayout, not onto
        // the window decor view as in IconAD.
        _client.getmFrameLayout().addView(view);
        // Only a local variable holds the ad object, so once loading has started this class cannot
        // reach it again.
        IconsAd iconsAd = new IconsAd(_client, container, new AdListener() {
            @Override
            public void onAdPresent() {
                System.out.println("=========IconsADs======onAdPresent==========");
            }

            @Override
            public void onAdLoadFailed(String msg) {
                System.out.println("=========IconsADs======onAdLoadFailed==========" + msg);
            }

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdLoaded() {
                System.out.println("=========IconsADs======onAdLoaded==========");
            }

        });
        System.out.println("=========IconsAD======loadAndShow==========");
        iconsAd.loadAndShow();
    }

    /**
     * Called before the first show, container is still null, so this does nothing and does not
     * stop a later show from loading the ad.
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

    public void show(){
        _client.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // Load the ad lazily on first show
                if (container != null) {
                    // A repeat show only changes visibility and does not request a new ad.
                    container.setVisibility(View.VISIBLE);
                }else{
                    initAD();
                }
            }
        });
    }
}
