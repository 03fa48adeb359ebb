/*
 * Wraps one rewarded ad through its life. load starts an asynchronous request with this object as
 * the callback, and onAdLoaded stores the ad, attaches its listeners and hands the object to
 * RewardAD's ready list. show presents the ad, and the earned-reward listener sets rewarded. On
 * dismissal the reward is paid through AdmobManager only if that flag was set, and RewardAD is
 * then asked for a replacement. canClear marks the object as finished so RewardAD can drop it from
 * its pool, and valueMicros keeps the latest paid-event value that RewardAD uses to rank ready
 * ads.
 */
package org.cocos2dx.javascript.admob.reward;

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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.admob.AdmobManager;
import org.cocos2dx.javascript.analytics.AdjustManager;

public class Reward extends RewardedAdLoadCallback{
    public boolean rewarded = false;
    public boolean vedioToClose = false;
    private RewardedAd rewardedAd = null;
    public boolean canClear = false;
    public long valueMicros = 0;
    public int chunkID = 0;
    private String TAG = "admobmedation-Rewarded";

    /**
     * Dereferences rewardedAd, so it may run only after onAdLoaded has stored the ad.
     */
    private void resetAD(){
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Nulling the ad makes any later show return false, and canClear lets the next
                // purge in RewardAD.adLoadNew remove this object, freeing one of the three pool
                // slots.
                rewardedAd = null;
                canClear = true;
                // rewarded is set only by onUserEarnedReward during this showing, so closing
                // before the reward is earned pays nothing.
                if(rewarded){
                    vedioToClose = true;
                    AdmobManager.instance.getReward();
                }
                AppActivity.logEvent("RewardAD_close","type,"+AppActivity.getCurrentADType(2));
                rewarded = false;
                // canClear is already set, so this object's own entry is purged in this call when
                // at most one ad is ready; true makes RewardAD notify AdmobManager if another
                // ready ad remains.
                RewardAD.instance.adLoadNew(true,chunkID);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                rewardedAd = null;
                canClear = true;
                vedioToClose = false;
                rewarded = false;
                AppActivity.logEvent("RewardAD_ShowFailed","error,"+adError);
                RewardAD.instance.adLoadNew(true,chunkID);
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdShowedFullScreenContent() {
                vedioToClose = false;
                rewarded = false;
                AppActivity.logEvent("RewardAD_Opened","type,"+AppActivity.getCurrentADType(2));
                AdjustManager.instance.event(AdjustManager.video_show);
            }

            @Override
            public void onAdClicked() {
                AppActivity.logEvent("RewardAD_Clicked","type,"+AppActivity.getCurrentADType(2));
                AdjustManager.instance.event(AdjustManager.video_tap);
            };
        });
        rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                // Each paid event overwrites the value; it starts at 0, so an ad with no paid
                // event ranks lowest in RewardAD.show.
                valueMicros = adValue.getValueMicros();
            }
        });
    }
    public void load(Context ctx,String unit_id){
        TAG += "[index=" + chunkID + "]";
        RewardedAd.load(ctx, unit_id,
                new AdRequest.Builder().build(), this);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        System.out.println("===========admobmedation-Reward "+loadAdError.toString());
        rewardedAd = null;
        // canClear is set only after the 20000 ms (20 s) delay, so the failed object keeps its
        // pool slot until then; false skips the AdmobManager notice.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canClear = true;
                RewardAD.instance.adLoadNew(false,chunkID);
            }
        }, 20000);


    }
    /**
     * Returns true when the show was requested, not when a reward was earned, and false when no
     * loaded ad is held.
     */
    public boolean show(Activity ctx){
        if(rewardedAd!=null){
            rewardedAd.show(ctx, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Handle the reward.
                    rewarded = true;
                    AppActivity.logEvent("RewardAD_Rewarded","");
                }
            });
            return true;
        }
        else{
            return false;
        }
    }
    @Override
    public void onAdLoaded(@NonNull RewardedAd ad) {
        System.out.println("================admobmedation-Reward Ad was loaded.");
        // The ad is stored and configured before adLoaded, so RewardAD only receives an object
        // whose callbacks are attached.
        rewardedAd = ad;
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setCustomData("SAMPLE_CUSTOM_DATA_STRING")
                .build();
        rewardedAd.setServerSideVerificationOptions(options);
        resetAD();
        RewardAD.instance.adLoaded(this);
    }

}
