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
import com.facebook.y;
import com.belvalin.lib.utils.b;
import com.belvalin.lib.utils.c;

import org.cocos2dx.javascript.AppActivity;

/**
 * Singleton wrapper around one share dialog. Every share method returns silently before init. When
 * the content check fails, the game still hears back through ShareListener.onError(null).
 */
public class FBShare {
    private FBShare() {
    }

    private static final String shareDebugURL = "https://play.google.com/store/apps/details?id=com.example.puzzlegame";
    private static final String shareReleaseURL = "https://play.google.com/store/apps/details?id=com.example.puzzlegame";

    private com.facebook.share.widget.b shareDialog = null;

    private ShareListener listener = null;

    private String defaultContent = "Let's have a fun!";

    private static class SingletonHolder{
        private static FBShare instance = new FBShare();
    }

    public static  FBShare getInstance() {
        return FBShare.SingletonHolder.instance;
    }

    /**
     * The listener is created together with the dialog. Once the null checks below pass, listener
     * is set, which the onError calls rely on.
     */
    public void init(y callbackManager, Activity activity) {
        shareDialog = new com.facebook.share.widget.b(activity);
        listener = new ShareListener();
        shareDialog.registerCallback(callbackManager, listener);
    }

    // 分享連結
    public void shareLink(String link) {
        if (shareDialog == null) {
            return;
        }
        // The link string is passed to Uri.parse as given. defaultContent is added to the shared
        // content.
        if (com.facebook.share.widget.b.c(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.a_2()
                    .h(Uri.parse(link))
                    .p(defaultContent)
                    .n();
            shareDialog.show(content);
        } else {
            // Passing null as the error is accepted because ShareListener never reads it.
            listener.onError(null);
        }
    }

    // 分享多媒體(圖像，影片)
    public void shareMedia(String resourceName) {
        if (shareDialog == null) {
            return;
        }
        Activity activity = AppActivity.appActivity;
        if (com.facebook.share.widget.b.c(ShareMediaContent.class)) {
            String url = "res/drawable/" + resourceName;
            Bitmap bm = c.a(activity, url);
            if (bm == null) {
                b.a(url + " 找不到该图片");
                listener.onError(null);
                return;
            }
            SharePhoto photo = new SharePhoto.a_2()
                    .k(bm)
                    .d();

            ShareContent content = new SharePhotoContent.a_2()
                    .n(photo)
                    .p();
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

        if (com.facebook.share.widget.b.c(SharePhotoContent.class)) {
            // An imageName of "share.png" gives "/res/drawable/share.png".
            String url = "/res/drawable/" + imageName;
            Bitmap bm = c.a(activity, url);
            // A missing bitmap ends the share with onError(null), and no dialog is shown.
            if (bm == null) {
                b.a(url + " 找不到该图片");
                listener.onError(null);
                return;
            }

            ShareHashtag shareHashtag = new com.facebook.share.model.ShareHashtag.a_2()
                    .e("#BubbleShooter")
                    .a();

            SharePhoto photo = new SharePhoto.a_2()
                    .k(bm)
                    .d();

            // Photo and hashtag go into one content object. Its result reaches ShareListener
            // through the registered callback.
            SharePhotoContent content = new SharePhotoContent.a_2()
                    .n(photo)
                    .m(shareHashtag)
                    .p();
            shareDialog.show(content);

        } else {
            listener.onError(null);
        }
    }

    // 分享影片
    public void shareVideo() {
        if (shareDialog == null) {
            return;
        }
        if (com.facebook.share.widget.b.c(ShareVideoContent.class)) {
            ShareVideo shareVideo = new ShareVideo.a_2()
                    .d();

            ShareVideoContent videoContent = new ShareVideoContent.a_2()
                    .s(shareVideo)
                    .n();

            shareDialog.show(videoContent);
        } else {
            listener.onError(null);
        }
    }

}
