package org.cocos2dx.javascript.service;

import com.facebook.a0;
import com.facebook.c0;
import com.facebook.share.widget.a_2;
import com.belvalin.lib.utils.b;
import com.belvalin.lib.utils.d;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;

/**
 * Handles results of the dialog registered in FBInvite.init. Only success does anything: a notice
 * on the UI thread and a log line for each invited id.
 */
public class InviteListener implements a0<a_2.d> {
        @Override
        public void onSuccess(final a_2.d inviteResult) {
            AppActivity.appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    d.a("invite onSuccess");
                }
            });
            // The notice is posted to the UI thread. The id logging below runs on the calling
            // thread.
            final String id = inviteResult.a();
            List<String> list = inviteResult.b();

            // An empty list logs nothing.
            for (int i = 0; i < list.size(); ++i) {
                b.a("Invite fb id:" + list.get(i));
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(c0 error) {

        }
    }
