package org.cocos2dx.javascript.service;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.belvalin.lib.utils.d;

import org.cocos2dx.javascript.AppActivity;

/**
 * Implements FacebookCallback without a type argument, so onSuccess accepts any result object.
 * Every outcome posts a notice on the UI thread.
 */
public class ShareListener implements FacebookCallback
{
    @Override
    public void onSuccess(Object o) {
        AppActivity.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                d.a("share success");
            }
        });
    }

    @Override
    public void onCancel() {
        AppActivity.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                d.a("share cancle");
            }
        });
    }

    /**
     * error is never read, so FBShare's onError(null) calls need no error object.
     */
    @Override
    public void onError(FacebookException error) {
        AppActivity.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                d.a("share error");
            }
        });
    }
}
