/*
 * Keeps a singleton pool of RewardInterstitial objects, at most three in ads while loading or
 * loaded, with loaded ones waiting in readyAD. show takes the ready ad with the highest
 * valueMicros. Each finished ad calls adLoadNew, which pays the reward when asked, purges entries
 * marked canClear and loads a replacement.
 */
package org.cocos2dx.javascript.admob.rewardInterstitial;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.admob.AdmobManager;

public class RewardInterstitialAD {
    private static String UNIT_ID  = "ca-app-pub-0000000000000000/0000000003";//广告单元

    public static RewardInterstitialAD instance  = new RewardInterstitialAD();
    private List<RewardInterstitial> ads = new ArrayList<>();
    private List<RewardInterstitial> readyAD = new ArrayList<>();
    public RewardInterstitialAD(){
    }
    private void load(int index){

        if(ads.size()>=3)return ;
        RewardInterstitial ad = new RewardInterstitial();
        ad.chunkID = index;
        ad.load(AppActivity.appActivity,UNIT_ID);
        ads.add(ad);
    }
    public void adLoadNew(boolean show,int index){
        // show is true only when the user of the dismissed ad earned the reward.
        if(show){
            AdmobManager.instance.getRewardInterstitialReward();
        }

        // With two or more ready ads this returns before purging or loading; the reward above is
        // paid either way.
        if(readyAD.size()>1){
            return ;
        }
        for(int j = ads.size()-1;j>=0;j--){
            if(ads.get(j).canClear){

                ads.remove(j);
            }
        }
        load(index);
    }
    public void adLoaded(RewardInterstitial ad){
        readyAD.add(ad);
    }
    public void initAD(){
        for(int i =0 ;i < 2;i++){
            load(i+1);
        }
    }

    public boolean isLoaded(){
        if(readyAD.size()>0){
            return true;
        }
        else{
            return false;
        }
    }
    public boolean show(){
        if(readyAD.size()==0){
            // With nothing ready, starts a load with chunkID 1, subject to the cap of three, and
            // reports false.
            load(1);
            return false;
        }
        RewardInterstitial ad = readyAD.get(0);
        // Ties keep the earlier entry, so values 0 and 0 select index 0.
        for(int i=0;i<readyAD.size();i++){
            if(readyAD.get(i).valueMicros>ad.valueMicros){
                ad = readyAD.get(i);
            }
        }

        readyAD.remove(ad);
        return ad.show(AppActivity.appActivity);
    }


}
