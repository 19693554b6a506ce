// Stand-in for the Umeng social SDK (com.umeng.socialize), which is not served: platform sign-in.
// There is no platform to ask, so a sign-in answers at once with the account of this machine on
// the chosen platform, derived from the platform and system properties:
//   p            = platform name in lower case ("sina", "weixin")
//   uid / openid = p + "_" + property umeng.socialize.uid (default "1"), e.g. "weixin_1"
//   access_token = uid + "_token" + n, refresh_token = uid + "_refresh" + n, where n counts the
//                  grants made in this process; expires_in = "7200" (seconds)
//   screen_name / nickname = property umeng.socialize.name (default: the uid)
//   profile_image_url / headimgurl = property umeng.socialize.avatar
//                  (default "https://" + p + ".example/avatar/" + uid + ".png")
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTH = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    /** Access token of each platform granted and not deleted. */
    private final Map<SHARE_MEDIA, String> grants = new HashMap<>();
    private int grantCount;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    private static String uid(SHARE_MEDIA platform) {
        return platform.name().toLowerCase() + "_" + System.getProperty("umeng.socialize.uid", "1");
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String uid = uid(platform);
        grantCount++;
        String token = uid + "_token" + grantCount;
        grants.put(platform, token);
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("unionid", uid);
        data.put("access_token", token);
        data.put("refresh_token", uid + "_refresh" + grantCount);
        data.put("expires_in", "7200");
        listener.onComplete(platform, ACTION_AUTH, data);
    }

    /** Needs a grant from doOauthVerify first; without one the listener gets an error. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (!grants.containsKey(platform)) {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(platform + " is not authorized"));
            return;
        }
        String uid = uid(platform);
        String name = System.getProperty("umeng.socialize.name", uid);
        String avatar = System.getProperty("umeng.socialize.avatar",
                "https://" + platform.name().toLowerCase() + ".example/avatar/" + uid + ".png");
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("unionid", uid);
        data.put("screen_name", name);
        data.put("nickname", name);
        data.put("profile_image_url", avatar);
        data.put("headimgurl", avatar);
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        grants.remove(platform);
        if (listener != null) {
            listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
        }
    }

    /** Answers are given at once, so no result from another app is waited for. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
