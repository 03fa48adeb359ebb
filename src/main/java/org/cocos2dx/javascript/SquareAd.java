/*
 * Overlays a square ad on the host activity's window and toggles its visibility. The constructor
 * builds the overlay only when the SDK reports ads as enabled. initOne inflates the ad layout into
 * a full-screen FrameLayout, sets its starting visibility from AppActivity.mintADShow, attaches it
 * to the decor view and then asks the SDK to load and show the ad into the inner container. show
 * and hide post their visibility changes to the UI thread, so callers may use them from any
 * thread.
 */
package org.cocos2dx.javascript;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ggsdk.MiGlobalGameSdk;
import com.xiaomi.ggsdk.ad.AdListener;

public class SquareAd {


    private LayoutInflater inflater;

    AppActivity _client = null;
    /**
     * Outer overlay attached to the decor view; show and hide toggle this view, not the inner ad
     * container.
     */
    private FrameLayout mFrameLayout;
    private ViewGroup container;

    public SquareAd(AppActivity activity) {
        _client = activity;
        if (MiGlobalGameSdk.isAdEnable()) {
            System.out.println("========================SquareAd==================");
            initOne();
        }
    }

    /**
     * Views may only be changed on the UI thread, so the change is posted through runOnUiThread.
     */
    public void  show(){
        _client.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFrameLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public void  hide(){
        _client.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFrameLayout.setVisibility(View.GONE);
            }
        });
    }


    private void initMore() {

    }

    private void initOne() {

        mFrameLayout = new FrameLayout(_client);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);



        layoutParam.gravity = Gravity.LEFT;

        inflater = LayoutInflater.from(_client);
       View view= inflater.inflate(R.layout.activity_square_ad, null);
        mFrameLayout.addView(view);
        container = view.findViewById(R.id.squareAdContainer);
        // The starting state follows the static flag AppActivity.mintADShow as read here; after
        // this, only show and hide change it.
        mFrameLayout.setVisibility(AppActivity.mintADShow?View.VISIBLE:View.GONE);
        com.xiaomi.ggsdk.ad.SquareAd squareAd =  new com.xiaomi.ggsdk.ad.SquareAd(_client, container, 2, new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdPresent() {
                // Once the SDK presents the ad, the inner container becomes visible regardless of
                // whether the outer overlay is shown.
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoadFailed(String s) {

            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdDismiss() {

            }
        });
        ((FrameLayout) _client.getWindow().getDecorView()).addView(mFrameLayout, layoutParam);

        // Loading starts only after the overlay has been added to the window, so the ad renders
        // into a view that is already attached.
        squareAd.loadAndShow("16.1.1.2");

    }

}
