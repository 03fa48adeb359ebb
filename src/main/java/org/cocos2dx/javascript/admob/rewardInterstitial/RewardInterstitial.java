/*
 * Wraps one rewarded interstitial ad. load requests it asynchronously with this object as the
 * callback, and onAdLoaded stores the ad, sets verification options, attaches the full-screen and
 * paid listeners, then adds the object to RewardInterstitialAD's ready list. show presents the ad,
 * and the earned-reward listener sets rewarded. On dismissal that flag becomes vedioToClose and is
 * passed to RewardInterstitialAD.adLoadNew, where true pays the reward through AdmobManager and a
 * replacement load is requested. Each full-screen callback except the impression callback also
 * logs a RewardInterAD event naming its action.
 */
package org.cocos2dx.javascript.admob.rewardInterstitial;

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
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import org.cocos2dx.javascript.AppActivity;

public class RewardInterstitial extends RewardedInterstitialAdLoadCallback  {
    public boolean rewarded = false;
    public boolean vedioToClose = false;
    public boolean canClear = false;
    private RewardedInterstitialAd rewardedInterstitialAd;
    private String TAG = "admobmedation-RewardInterstitial";
    public int chunkID = 0;
    public long valueMicros = 0;
    /**
     * Dereferences the ad field, so it may run only after onAdLoaded has stored it.
     */
    private  void resetAD(){
        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                System.out.println("admobmedation-RewardInterstitial Ad was clicked.");
                //点击 广告
                AppActivity.logEvent("RewardInterAD", "action,click,type,addmove,adstatus,1");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                System.out.println("admobmedation-RewardInterstitial Ad dismissed fullscreen content.");
                // Nulling the field makes a later show return false for this object.
                rewardedInterstitialAd = null;
                // Example: the user earns the reward, so rewarded and then vedioToClose are true,
                // and adLoadNew(true, chunkID) pays it; closing before that passes false and pays
                // nothing.
                if(rewarded){
                    vedioToClose = true;
                }
                rewarded = false;
                // 关闭 广告
                AppActivity.logEvent("RewardInterAD", "action,closed,type,addmove,adstatus,1");
                // Set before adLoadNew so this object's own entry is purged in that call, unless
                // two or more ads are ready and the purge is skipped.
                canClear = true;
                RewardInterstitialAD.instance.adLoadNew(vedioToClose,chunkID);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                System.out.println("admobmedation-RewardInterstitial Ad failed to show fullscreen content.");
                rewardedInterstitialAd = null;
                // A failed show never pays, so false is passed whatever rewarded held.
                vedioToClose = false;
                rewarded = false;
                canClear = true;
                RewardInterstitialAD.instance.adLoadNew(false,chunkID);
                // 广告 错误信息显示失败
                AppActivity.logEvent("RewardInterAD", "action,showfailed,type,addmove,adstatus,1");
            }

            @Override
            public void onAdImpression() {
                System.out.println("admobmedation-RewardInterstitial Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                System.out.println("admobmedation-RewardInterstitial Ad showed fullscreen content.");
                // Cleared at the start of each showing so a flag from an earlier showing cannot
                // carry over.
                vedioToClose = false;
                rewarded = false;
                // 打开 广告
                AppActivity.logEvent("RewardInterAD", "action,show,type,addmove,adstatus,1");
            }
        });
        rewardedInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                // Overwritten by each paid event; RewardInterstitialAD.show ranks ready ads by it,
                // and an ad with no paid event stays at 0.
                valueMicros = adValue.getValueMicros();
            }
        });
    }
     public  void load( Context ctx,String unit_id){
         TAG += "[index=" + chunkID + "]";
         // The outcome arrives later through onAdLoaded or onAdFailedToLoad on this object.
         RewardedInterstitialAd.load(ctx, unit_id,
                 new AdRequest.Builder().build(), this);
         System.out.println("admobmedation-RewardInterstitial Load");
    }
    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // Handle the error.
        rewardedInterstitialAd = null;
        // The retry waits 20000 ms (20 s), and canClear is set only then, so the failed object
        // holds its pool slot during the wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canClear = true;
                RewardInterstitialAD.instance.adLoadNew(false,chunkID);
            }
        }, 20000);
    }
    /**
     * True means the show was requested, not that a reward was earned.
     */
    public boolean show(Activity ctx){
        if(rewardedInterstitialAd!=null){
            rewardedInterstitialAd.show(ctx, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Handle the reward.
                    System.out.println("admobmedation-RewardInterstitial The user earned the reward.");
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                    // Read when the ad is dismissed to decide whether the reward is paid.
                    rewarded = true;
                }
            });
            System.out.println("admobmedation-RewardInterstitial show");
            return true;
        }else {
            System.out.println("admobmedation-RewardInterstitial The rewarded ad wasn't ready yet.");
            return false;
        }
    }
    @Override
    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
        System.out.println("admobmedation-RewardInterstitial Ad was loaded.");
        // Called when an ad is successfully loaded.
        rewardedInterstitialAd = ad;
        ServerSideVerificationOptions validationOptions =
                new ServerSideVerificationOptions.Builder()
                        .setCustomData("SAMPLE_CUSTOM_DATA_STRING")
                        .build();
        rewardedInterstitialAd.setServerSideVerificationOptions(validationOptions);
        // resetAD needs the stored ad, and adLoaded comes last so the ready list only receives an
        // object with its callbacks attached.
        resetAD();
        RewardInterstitialAD.instance.adLoaded(this);
    }
}
