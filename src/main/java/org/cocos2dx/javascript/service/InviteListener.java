/*
 * Receives results from the Facebook game request dialog that FBInvite opens. On success, it posts
 * a notice through d.a on the UI thread and logs each invited recipient id. Cancel and error
 * produce no output.
 */
package org.cocos2dx.javascript.service;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;
import com.belvalin.lib.utils.LogUtils;
import com.belvalin.lib.utils.d;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;

public class InviteListener implements FacebookCallback<GameRequestDialog.Result> {
        @Override
        public void onSuccess(final GameRequestDialog.Result inviteResult) {
            // The notice is posted to the UI thread; the logging below runs on the calling thread
            // without waiting for it.
            AppActivity.appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    d.a("invite onSuccess");
                }
            });
            final String id = inviteResult.getRequestId();
            List<String> list = inviteResult.getRequestRecipients();

            // Writes one log line for each recipient id returned by the dialog.
            for (int i = 0; i < list.size(); ++i) {
                LogUtils.log("Invite fb id:" + list.get(i));
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException error) {

        }
    }
