/*
 * Signs the user in with Weibo or WeChat through the Umeng share SDK and gathers the result into
 * one OPPlatformAuthRequestBody for the caller. authorize chains two SDK calls: OAuth verification
 * fills in the tokens, the expiry and the platform's open id, and a profile request then adds the
 * name and avatar before the listener receives the body. The hosting Activity forwards its results
 * to the SDK through handleActivityResult. Each platform's expiry time is also saved in the user
 * session.
 */
package com.eldatia.open.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eldatia.open.common.utils.logger.OPLogger;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.network.body.OPPlatformAuthRequestBody;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class OPSNSManager {


    private static OPSNSManager instance;

    /**
     * Built from the first context passed in; later calls ignore their context and return the same
     * instance.
     */
    public static OPSNSManager getInstance(Context context) {
        if (instance == null) {
            instance = new OPSNSManager(context);
        }
        return instance;
    }

    UMShareAPI shareApi;

    /**
     * authorize reports through these: success only after both SDK steps complete, and error or
     * cancel from whichever step fails or is cancelled.
     */
    public interface SNSAuthListener {
        void onAuthSuccess(OPPlatformAuthRequestBody body);

        void onAuthError();

        void onAuthCancel();
    }

    private OPSNSManager(Context context) {
        shareApi = UMShareAPI.get(context);
    }

    public void authorize(Activity activity, SHARE_MEDIA media, final SNSAuthListener listener) {
        // Declared outside the callbacks so the fields from both steps land in the same body.
        final OPPlatformAuthRequestBody body = new OPPlatformAuthRequestBody();
        shareApi.doOauthVerify(activity, media, new UMAuthListener() {
            @Override
            public void onComplete(final SHARE_MEDIA share_media, int i, Map<String, String> map) {
                body.setAccessToken(map.get("access_token"));
                body.setRefreshToken(map.get("refresh_token"));
                // expires_in is in seconds; it is converted to millis before it is added.
                body.setExpirationDate(System.currentTimeMillis() + Integer.parseInt(map.get("expires_in")) * 1000L);
                // For Weibo and WeChat the expiry is computed again with long arithmetic and saved
                // in the session, so expires_in "7200" gives now plus 7,200,000 ms. Other
                // platforms get no open id and no platform name.
                if (share_media == SHARE_MEDIA.SINA) {
                    long current = System.currentTimeMillis();
                    long expireIn = current + (Long.parseLong(map.get("expires_in")) * 1000);

                    OPUserSession.setWeiboExpireIn(expireIn);
                    body.setOpenId(map.get("uid"));
                    body.setPlatformName("weibo");
                } else if (share_media == SHARE_MEDIA.WEIXIN) {
                    long current = System.currentTimeMillis();
                    long expireIn = current + (Long.parseLong(map.get("expires_in")) * 1000);

                    OPUserSession.setWechatExpireIn(expireIn);
                    body.setOpenId(map.get("openid"));
                    // The body names WeChat "wxsession", while getPlatformName below returns
                    // "wechat" for the same platform.
                    body.setPlatformName("wxsession");
                }

                // Second step: fetch the profile for the same platform. The listener hears of
                // success only once this returns.
                shareApi.getPlatformInfo(activity, share_media, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        // A null profile map is reported as an error even though the tokens were
                        // already obtained.
                        if (map != null) {
                            if (SHARE_MEDIA.WEIXIN == share_media) {
                                body.setIconURL(map.get("headimgurl"));
                                body.setUserName(map.get("nickname"));
                                body.setUnionId(map.get("unionid"));
                                body.setProfileURL(map.get("headimgurl"));
                            } else if (SHARE_MEDIA.SINA == share_media) {
                                body.setIconURL(map.get("profile_image_url"));
                                body.setUserName(map.get("screen_name"));
                                body.setProfileURL(map.get("profile_image_url"));
                            }
                            listener.onAuthSuccess(body);
                        } else {
                            listener.onAuthError();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        listener.onAuthError();
                        OPLogger.log("OPSNSManager-info->onError");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        listener.onAuthCancel();
                        OPLogger.log("OPSNSManager-info->onCancel");
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                listener.onAuthError();
                OPLogger.log("OPSNSManager-auth->onError");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                listener.onAuthCancel();
                OPLogger.log("OPSNSManager-auth->onCancel");
            }
        });
    }

    /**
     * Forwards the host activity's result to the SDK so it can deliver the pending authorize
     * callbacks.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        shareApi.onActivityResult(requestCode, resultCode, data);
        OPLogger.log("OPSNSManager-auth->onActivityResult");
    }

    /**
     * Returns null for any platform other than WeChat and Weibo.
     */
    public static String getPlatformName(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.WEIXIN) {
            return "wechat";
        } else if (platform == SHARE_MEDIA.SINA) {
            return "weibo";
        }
        return null;
    }

}
