/*
 * Keeps a small pool of interstitial loads and shows the best ready one. initAD starts two loads,
 * and each Interstitial adds itself to readyAD when loaded. show takes the ready entry with the
 * highest valueMicros and reports failures to AdmobManager. After a dismissal or failure, the
 * Interstitial calls adLoadNew, which prunes finished entries and loads a replacement.
 */
package org.cocos2dx.javascript.admob.interstitial;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.admob.AdmobManager;
import org.cocos2dx.javascript.analytics.FirebaseManager;

public class InterstitialAD {
    public static InterstitialAD instance = new InterstitialAD();
    private List<Interstitial> ads = new ArrayList<Interstitial>();
    private List<Interstitial> readyAD = new ArrayList<Interstitial>();
    private static String UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static String UNIT_ID_NEW = "YOUR_INTERSTITIAL_NEW_AD_UNIT_ID";
    private void load(int index){
        // At most three entries are kept, counting loading, ready and not-yet-cleared ones; beyond
        // that the request is dropped.
        if(ads.size() >= 3){
            return;
        }
        Interstitial ad = new Interstitial();
        ad.chunkID = index;
        // With the remote "day" value "1", or missing (default "1"), the UNIT_ID_NEW unit is used.
        if(FirebaseManager.instance.getString("day","1").equals("1")) {
            ad.load(AppActivity.appActivity, UNIT_ID_NEW);
        }else{
            ad.load(AppActivity.appActivity, UNIT_ID);
        }
        ads.add(ad);
    }

    public void adLoadNew(boolean reportClose,boolean success,int index) {
        // With two or more ads already ready, no replacement is loaded and nothing is pruned.
        if (readyAD.size() > 1) {
            return;
        }

        // Iterates backwards so each removal does not shift the indexes still to be checked.
        for(int i=ads.size()-1;i>=0;i--){
            if(ads.get(i).canClear){
                ads.remove(i);
            }
        }
        if(reportClose) {
            AdmobManager.instance.interstitialClosed(success);
        }
        load(index);
    }

    public void adLoaded(Interstitial ad) {
        readyAD.add(ad);
    }

    public void initAD() {
        for(int i=0;i<2;i++){
            load(i+1);
        }
    }

    public boolean isLoaded() {
        return readyAD.size() > 0;
    }

    public boolean show() {

        if (readyAD.size() == 0) {
            AdmobManager.instance.interstitialClosed(false);
            load(1);
            return false;
        }
        Interstitial ad = readyAD.get(0);
        // Strict comparison keeps the earliest entry on ties, e.g. two ready ads at 0 micros show
        // the first one.
        for(int i=0;i<readyAD.size();i++){
            if(readyAD.get(i).valueMicros > ad.valueMicros){
                ad = readyAD.get(i);
            }
        }
        // Removed before showing, so the same ad can't be picked twice even if show fails.
        readyAD.remove(ad);
        boolean success = ad.show(AppActivity.appActivity);
        if(!success){
            AdmobManager.instance.interstitialClosed(false);
        }
        return success;
    }
}
