/*
 * Offers the same calls as the mediation-based Native but does no work: isLoaded always returns
 * false and the other methods have empty bodies.
 */
package org.cocos2dx.javascript.admob;

import android.widget.FrameLayout;

public class Native{
    private long loadtime = 0;
    private FrameLayout adParent;

    public Native(){
    }

    public void initAD() {

    }

    public boolean isLoaded(){
         return false;
    }

    public void load(){

    }

    public void show(){

    }

    private void closeNativeAd(){

    }
}
