/*
 * Wraps a Facebook ShareDialog as a singleton for sharing links, bundled drawable images and
 * videos. init creates the dialog on the given activity and registers a ShareListener with the
 * CallbackManager. Every share method returns silently until init has run. Each one first checks
 * canShow for its content type. If that check fails, or an image cannot be loaded, it calls
 * listener.onError(null) itself, so the game sees the same error notice as a real dialog failure.
 */
package org.cocos2dx.javascript.service;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.facebook.CallbackManager;
import com.belvalin.lib.utils.LogUtils;
import com.belvalin.lib.utils.c;

import org.cocos2dx.javascript.AppActivity;

public class FBShare {
    private FBShare() {
    }

    private static final String shareDebugURL = "https://play.google.com/store/apps/details?id=com.example.puzzlegame";
    private static final String shareReleaseURL = "https://play.google.com/store/apps/details?id=com.example.puzzlegame";

    /**
     * Null before init; every share method checks it first.
     */
    private ShareDialog shareDialog = null;

    /**
     * Receives dialog results and is also called directly to report local failures.
     */
    private ShareListener listener = null;

    private String defaultContent = "Let's have a fun!";

    private static class SingletonHolder{
        private static FBShare instance = new FBShare();
    }

    public static  FBShare getInstance() {
        return FBShare.SingletonHolder.instance;
    }

    public void init(CallbackManager callbackManager, Activity activity) {
        // The dialog is bound to this activity, while shareMedia and sharePhoto load bitmaps
        // through AppActivity.appActivity.
        shareDialog = new ShareDialog(activity);
        listener = new ShareListener();
        shareDialog.registerCallback(callbackManager, listener);
    }

    // 分享連結
    public void shareLink(String link) {
        // Before init, this returns with no notice at all, unlike the canShow failure below.
        if (shareDialog == null) {
            return;
        }
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // The link string goes through Uri.parse, and defaultContent is passed through the
            // builder's p method.
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(link))
                    .p(defaultContent)
                    .build();
            shareDialog.show(content);
        } else {
            // The error argument is null, since no exception exists here; ShareListener ignores it
            // and just posts its error notice.
            listener.onError(null);
        }
    }

    // 分享多媒體(圖像，影片)
    public void shareMedia(String resourceName) {
        if (shareDialog == null) {
            return;
        }
        Activity activity = AppActivity.appActivity;
        if (ShareDialog.canShow(ShareMediaContent.class)) {
            // The name is appended to a relative path, e.g. "icon.png" gives
            // "res/drawable/icon.png", which c.a receives with the activity.
            String url = "res/drawable/" + resourceName;
            Bitmap bm = c.a(activity, url);
            // A missing bitmap ends the share with an error notice, and no dialog is shown.
            if (bm == null) {
                LogUtils.log(url + " 找不到该图片");
                listener.onError(null);
                return;
            }
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bm)
                    .build();

            // Holds a single photo and no hashtag.
            ShareContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            shareDialog.show(content);
        } else {
            listener.onError(null);
        }
    }

    // 分享圖片
    public void sharePhoto(String imageName) {
        if (shareDialog == null) {
            return;
        }
        Activity activity = AppActivity.appActivity;

        if (ShareDialog.canShow(SharePhotoContent.class)) {
            // This path has a leading slash, e.g. "win.png" gives "/res/drawable/win.png".
            String url = "/res/drawable/" + imageName;
            Bitmap bm = c.a(activity, url);
            if (bm == null) {
                LogUtils.log(url + " 找不到该图片");
                listener.onError(null);
                return;
            }

            // Every photo shared here carries the same fixed hashtag.
            ShareHashtag shareHashtag = new ShareHashtag.Builder()
                    .setHashtag("#BubbleShooter")
                    .build();

            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bm)
                    .build();

            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .setShareHashtag(shareHashtag)
                    .build();
            shareDialog.show(content);

        } else {
            listener.onError(null);
        }
    }

    // 分享影片
    public void shareVideo() {
        // As in the other methods, a missing init returns silently.
        if (shareDialog == null) {
            return;
        }
        if (ShareDialog.canShow(ShareVideoContent.class)) {
            ShareVideo shareVideo = new ShareVideo.Builder()
                    .build();

            ShareVideoContent videoContent = new ShareVideoContent.Builder()
                    .setVideo(shareVideo)
                    .build();

            shareDialog.show(videoContent);
        } else {
            // Reports the unsupported content type through the same error notice as the other
            // methods.
            listener.onError(null);
        }
    }

}
