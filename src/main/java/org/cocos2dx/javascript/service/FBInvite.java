package org.cocos2dx.javascript.service;

import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.a_2;
import com.facebook.y;

import org.cocos2dx.javascript.AppActivity;

/**
 * Singleton that owns the game request dialog. Call init before inviteFriendsToFB, which uses
 * requestDialog without a null check.
 */
public class FBInvite {
    private FBInvite() {
    }

    a_2 requestDialog = null;

    private InviteListener inviteListener = null;

    private String defautlContent = "Come play the game with me";

    private String pageId = "";//fb加入开发模式后的页面ID

    private static class SingletonHolder{
        private static FBInvite instance = new FBInvite();
    }

    public static FBInvite getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Results of this dialog reach InviteListener only through the callback manager passed here.
     */
    public void init(y callbackManager) {
        requestDialog = new a_2(AppActivity.appActivity);
        inviteListener = new InviteListener();
        requestDialog.registerCallback(callbackManager, inviteListener);
    }


    /**
     * The request is built from defautlContent alone.
     */
    public void inviteFriendsToFB(){
        GameRequestContent.b builder = new GameRequestContent.b();
        builder.k(defautlContent);
        GameRequestContent content = builder.a();
        requestDialog.show(content);
    }

    public void inviteFriendsToMessenger(String friendId){

    }

}
