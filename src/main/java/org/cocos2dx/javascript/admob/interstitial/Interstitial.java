/*
 * Holds one interstitial ad through load, show and dismissal, as an entry in the InterstitialAD
 * pool. load starts the request. onAdLoaded stores the ad, attaches the show callbacks and
 * paid-event listener, and hands itself to the pool's ready list. After a dismissal or a failed
 * show, the entry marks itself clearable and asks the pool for a replacement. A failed load asks
 * for one only after 20 seconds.
 */
package org.cocos2dx.javascript.admob.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.admob.AdmobManager;
import org.cocos2dx.javascript.analytics.AdjustManager;

public class Interstitial extends InterstitialAdLoadCallback {
    private InterstitialAd mInterstitialAd;
    /**
     * Once true, the pool's next adLoadNew removes this entry from its list.
     */
    public boolean canClear = false;
    /**
     * Ad value in micros from the paid event, 0 until one arrives; the pool shows the ready entry
     * with the highest value.
     */
    public long valueMicros = 0;
    /**
     * Slot number passed back to the pool so a replacement keeps the same index.
     */
    public int chunkID = 0;
    private String TAG = "admobmedation-Interstitial";


    private void resetAD() {
        // The callbacks are attached before the ad reaches the pool's ready list, so they are in
        // place before any show.
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                mInterstitialAd = null;
                canClear = true;
                // reportClose is false here because the failed show is reported once, directly
                // below.
                InterstitialAD.instance.adLoadNew(false,false,chunkID);
                AppActivity.logEvent("InterAD_ShowFailed","error,"+adError.toString());
                AdmobManager.instance.interstitialClosed(false);
            }

            @Override
            public void onAdShowedFullScreenContent() {

                AdjustManager.instance.event(AdjustManager.interstitial_show);
                AppActivity.logEvent("InterAD_show","type,"+AppActivity.getCurrentADType(1));
                AppActivity.logEvent("iaa_revenue", "");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                mInterstitialAd = null;
                canClear = true;
                // The close is reported below, once; the pool only loads a replacement.
                InterstitialAD.instance.adLoadNew(false,false, chunkID);
                AppActivity.logEvent("InterAD_Closed","type,"+AppActivity.getCurrentADType(1));
                AdmobManager.instance.interstitialClosed(true);
            }

            @Override
            public void onAdClicked() {
                AdjustManager.instance.event(AdjustManager.interstitial_tap);
                AppActivity.logEvent("InterAD_Clicked","type,"+AppActivity.getCurrentADType(1));
            }

            @Override
            public void onAdImpression() {

            }
        });
        mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                valueMicros = adValue.getValueMicros();
            }
        });
    }

    public void load(Context context,String adUnitId){

        // The tag is appended on every call, so calling load twice repeats the suffix.
        TAG = TAG + "[index=" + chunkID + "]";
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, adUnitId, adRequest, this);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        mInterstitialAd = null;

        // A Handler created without a Looper binds to the current thread's looper. The retry runs
        // after 20000 ms, i.e. 20 s.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canClear = true;
                InterstitialAD.instance.adLoadNew(false,false,chunkID);
            }
        }, 20000);
    }

    /**
     * Only starts the display and returns whether an ad was present; how it ends arrives through
     * the callbacks set in resetAD.
     */
    public boolean show(Activity activity){
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        mInterstitialAd = interstitialAd;
        AppActivity.logEvent("InterAD_ready","");
        AppActivity.logEvent("InterAD_Load","");

        resetAD();
        // The ad is stored and its callbacks are set before the pool can pick this entry.
        InterstitialAD.instance.adLoaded(Interstitial.this);
    }
}
