// Stand-in for the Umeng social SDK (com.umeng.socialize), which is not served: one share to a
// platform. share() hands the content to the platform's app (Weibo, or WeChat for a chat or for
// Moments) as a broadcast to that app's package: action ACTION_SEND, extra "platform" (the
// SHARE_MEDIA name), EXTRA_SUBJECT (title), EXTRA_TEXT (text), "target_url" (the link of a card)
// and EXTRA_STREAM (the image: its URL, or the bitmap written to a file). No platform app answers
// here, so the result is reported to the callback at once.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String title;
    private String text;
    private String targetUrl;
    private UMImage media;
    private final Activity activity;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(platform == SHARE_MEDIA.SINA ? "com.sina.weibo" : "com.tencent.mm")
                .putExtra("platform", platform.name())
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text)
                .putExtra("target_url", targetUrl);
        if (media != null) {
            intent.putExtra(Intent.EXTRA_STREAM, media.toUri());
        }
        activity.sendBroadcast(intent);
        if (callback != null) {
            callback.onResult(platform);
        }
    }
}
