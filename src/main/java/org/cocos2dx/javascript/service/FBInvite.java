/*
 * Wraps the Facebook game request dialog as a singleton. init must run first, with the shared
 * CallbackManager: it creates the dialog on AppActivity.appActivity and registers an
 * InviteListener for the results. inviteFriendsToFB then shows a request built from the default
 * message.
 */
package org.cocos2dx.javascript.service;

import com.facebook.share.model.GameRequestContent;
import com.facebook.CallbackManager;
import com.facebook.share.widget.GameRequestDialog;

import org.cocos2dx.javascript.AppActivity;

public class FBInvite {
    private FBInvite() {
    }

    /**
     * Null until init runs; inviteFriendsToFB dereferences it with no check.
     */
    GameRequestDialog requestDialog = null;

    private InviteListener inviteListener = null;

    private String defautlContent = "Come play the game with me";

    private String pageId = "";//fb加入开发模式后的页面ID

    private static class SingletonHolder{
        private static FBInvite instance = new FBInvite();
    }

    public static FBInvite getInstance() {
        return SingletonHolder.instance;
    }

    public void init(CallbackManager callbackManager) {
        requestDialog = new GameRequestDialog(AppActivity.appActivity);
        inviteListener = new InviteListener();
        // Results reach InviteListener only if the activity forwards its activity results to this
        // same CallbackManager.
        requestDialog.registerCallback(callbackManager, inviteListener);
    }


    public void inviteFriendsToFB(){
        GameRequestContent.Builder builder = new GameRequestContent.Builder();
        // Passes defautlContent to the builder through its k method.
        builder.k(defautlContent);
        GameRequestContent content = builder.build();
        requestDialog.show(content);
    }

    public void inviteFriendsToMessenger(String friendId){

    }

}
