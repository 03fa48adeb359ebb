/*
 * Keeps a singleton pool of Reward objects. ads holds each one that is still loading or loaded,
 * capped at three, and readyAD holds those that have loaded and not yet been taken for showing.
 * initAD starts two loads. Closes, show failures and delayed load failures come back through
 * adLoadNew, which purges finished entries and loads one replacement.
 */
package org.cocos2dx.javascript.admob.reward;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.admob.AdmobManager;
import org.cocos2dx.javascript.analytics.FirebaseManager;

public class RewardAD {
    private static String UNIT_ID  = "ca-app-pub-0000000000000000/0000000001";//广告单元
    private static String UNIT_ID_NEW  = "ca-app-pub-0000000000000000/0000000002";//广告单元
    public static RewardAD instance = new RewardAD();
    private List<Reward> ads = new ArrayList<>();
    private List<Reward> readyAD = new ArrayList<>();
     /**
      * Drops the request silently once three Reward objects are held, loading or loaded. index
      * becomes the new ad's chunkID.
      */
     private void load(int index){
         System.out.println("======================loadReward=="+ads.size());
        if(ads.size()>=3)return ;
        Reward rewardAD  = new Reward();
        rewardAD.chunkID = index;
         // The second unit ID is used when the remote "day" value is "1", and the first one
         // otherwise.
         if(FirebaseManager.instance.getString("day", "1").equals("1")){
             rewardAD.load(AppActivity.appActivity,UNIT_ID_NEW);
             System.out.println("=====================Admob激励视频初始化新ID:"+UNIT_ID_NEW);
         }else{
             rewardAD.load(AppActivity.appActivity,UNIT_ID);
             System.out.println("=====================Admob激励视频初始化新ID:"+UNIT_ID);
         }

        ads.add(rewardAD);
    }
    public void adLoadNew(boolean show,int index){
        if(readyAD.size()>1){
            return ;
        }
        // Walks backwards so removing index j does not shift entries still to be visited.
        for(int j = ads.size()-1;j>=0;j--){
            if(ads.get(j).canClear){
                ads.remove(j);
            }
        }
        load(index);
        if(show&&readyAD.size()>0){
            AdmobManager.instance.rewardedLoaded();
        }
    }

    public void adLoaded(Reward ad){
        readyAD.add(ad);
        AdmobManager.instance.rewardedLoaded();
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
            load(1);
            return false;
        }

        Reward ad = readyAD.get(0);
        // Picks the highest valueMicros, and ties keep the earlier entry, so values 0, 500, 500
        // select index 1.
        for(int i=0;i<readyAD.size();i++){
            if(readyAD.get(i).valueMicros>ad.valueMicros){
                ad = readyAD.get(i);
            }
        }
        // Removed before showing so it is not offered twice; it stays in ads until its callback
        // sets canClear.
        readyAD.remove(ad);
        return ad.show(AppActivity.appActivity);
    }
}
