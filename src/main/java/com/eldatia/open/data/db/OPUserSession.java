/*
 * Keeps the signed-in user's session in preferences: access and refresh tokens, expiry, chat
 * token, profile fields and social-login stamps. A second "global" preference store holds block
 * markers, the inbox amount and the crash count, and logout clears it as well. A session counts as
 * logged in only while the access-token key exists, so the token, refresh-token, expiry and
 * chat-token getters return null or 0 until saveAccount or login writes that key. login stores the
 * account and then starts push, crash reporting, analytics and chat. refreshToken swaps tokens
 * through the auth service, and logout unbinds push, wipes cookies and both stores, then reopens
 * the main activity.
 */
package com.eldatia.open.data.db;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.gson.Gson;
import com.eldatia.open.OPApp;
import com.eldatia.open.common.config.OPAppConfig;
import com.eldatia.open.common.utils.OPCacheUtil;
import com.eldatia.open.common.utils.OPSharedPreferencesUtils;
import com.eldatia.open.data.model.OPAccountModel;
import com.eldatia.open.data.model.OPImageModel;
import com.eldatia.open.data.model.OPProfileModel;
import com.eldatia.open.network.OPAuthRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.service.OPChatClient;
import com.eldatia.open.service.OPPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class OPUserSession {
    /**
     * Global-store key for the last inbox amount; it reads back as 0 when unset.
     */
    public static final String inboxLastAmountKey = "op_inbox_last_amount";
    /**
     * Joined with a user id to form one global key per blocked user; only whether the key exists
     * matters, and the stored value is an empty string.
     */
    public static final String blockKeyPrefix = "op_block_";

    /**
     * A cache key rather than a preference key; restoreAccount looks for a serialized account
     * under it.
     */
    public static final String accountKey = "op_account";
    public static final String splashKey = "op_splash";
    public static final String crashKey = "op_crash";

    /**
     * Per-session preference keys; isLoggedIn only tests whether sessionTokenKey is present.
     */
    public static final String sessionTokenKey = "op_session_token";
    public static final String sessionRefreshTokenKey = "op_session_refresh_token";
    public static final String sessionExpiresOnKey = "op_session_expires_on";
    public static final String sessionChatTokenKey = "op_session_chat_token";
    public static final String sessionUserIdKey = "op_session_user_id";
    public static final String sessionNicknameKey = "op_session_nickname";
    public static final String sessionAvatarKey = "op_session_avatar";
    public static final String sessionIntroKey = "op_session_intro";
    public static final String sessionLevelKey = "op_session_level";

    /**
     * Per-provider stamps; isWeiboExpired and isWechatExpired add 30 minutes to them before
     * comparing with the clock.
     */
    public static final String weiboExpireInKey = "op_weibo_expire_in";
    public static final String wechatExpireInKey = "op_wechat_expire_in";
    /**
     * Holds the whole social account as Gson JSON so getSnsAccount can rebuild it, nested Sns
     * included.
     */
    public static final String snsAccountKey = "op_sns_account";

    /**
     * Shared by every caller; true while a refresh request is in flight so isTokenExpiring reports
     * false, and cleared in both refresh callbacks.
     */
    static boolean refreshingToken = false;

    /**
     * Writes every session field of a freshly issued account, including the token key that makes
     * isLoggedIn true; the last line dereferences getAvatar(), so the account must carry an
     * avatar, and the chat token is not written here.
     */
    public static void saveAccount(OPAccountModel accountModel) {
        OPSharedPreferencesUtils.put(sessionTokenKey, accountModel.getAccessToken());
        OPSharedPreferencesUtils.put(sessionRefreshTokenKey, accountModel.getRefreshToken());
        OPSharedPreferencesUtils.put(sessionExpiresOnKey, accountModel.getExpiresOn());
        OPSharedPreferencesUtils.put(sessionUserIdKey, accountModel.getId());
        OPSharedPreferencesUtils.put(sessionNicknameKey, accountModel.getNickname());
        OPSharedPreferencesUtils.put(sessionIntroKey, accountModel.getIntro());
        OPSharedPreferencesUtils.put(sessionLevelKey, accountModel.getLevel());
        OPSharedPreferencesUtils.put(sessionAvatarKey, accountModel.getAvatar().getOriginURL());
    }

    /**
     * Touches only display fields; tokens and user id stay as they are, so a profile update keeps
     * the session intact.
     */
    public static void saveProfile(OPProfileModel profile) {
        OPSharedPreferencesUtils.put(sessionNicknameKey, profile.getNickname());
        OPSharedPreferencesUtils.put(sessionLevelKey, profile.getLevel());
        OPSharedPreferencesUtils.put(sessionIntroKey, profile.getIntro());
        OPSharedPreferencesUtils.put(sessionAvatarKey, profile.getAvatar().getOriginURL());
    }

    public static String getToken() {
        // Null when logged out; once logged in the key exists, so the "" default does not come
        // into play.
        return isLoggedIn() ? (String) OPSharedPreferencesUtils.get(sessionTokenKey, "") : null;
    }

    public static String getRefreshToken() {
        return isLoggedIn() ? (String) OPSharedPreferencesUtils.get(sessionRefreshTokenKey, "") : null;
    }

    public static long getExpiresOn() {
        // Returns 0 when logged out; isTokenExpiring compares this value with
        // System.currentTimeMillis().
        return isLoggedIn() ? (long) OPSharedPreferencesUtils.get(sessionExpiresOnKey, 0L) : 0;
    }

    public static String getChatToken() {
        return isLoggedIn() ? (String) OPSharedPreferencesUtils.get(sessionChatTokenKey, "") : null;
    }

    /**
     * Unlike the token getters, these profile getters skip the isLoggedIn check and return the
     * stored value or "".
     */
    public static String getUserId() {
        return (String) OPSharedPreferencesUtils.get(sessionUserIdKey, "");
    }

    public static String getNickname() {
        return (String) OPSharedPreferencesUtils.get(sessionNicknameKey, "");
    }

    public static String getIntro() {
        return (String) OPSharedPreferencesUtils.get(sessionIntroKey, "");
    }

    public static OPImageModel getAvatar() {
        // Builds a new image model on every call, wrapping "" when no avatar is stored.
        return new OPImageModel((String) OPSharedPreferencesUtils.get(sessionAvatarKey, ""), OPImageModel.IMAGE_TYPE_AVATAR);
    }

    public static void setToken(String token) {
        // Writing this key is what makes isLoggedIn true.
        OPSharedPreferencesUtils.put(sessionTokenKey, token);
    }

    public static void setRefreshToken(String refreshToken) {
        OPSharedPreferencesUtils.put(sessionRefreshTokenKey, refreshToken);
    }

    public static void setExpiresOn(long expiresOn) {
        OPSharedPreferencesUtils.put(sessionExpiresOnKey, expiresOn);
    }

    public static void setNickname(String nickname) {
        OPSharedPreferencesUtils.put(sessionNicknameKey, nickname);
    }

    public static void setIntro(String intro) {
        OPSharedPreferencesUtils.put(sessionIntroKey, intro);
    }

    public static void setAvatar(String avatar) {
        OPSharedPreferencesUtils.put(sessionAvatarKey, avatar);
    }

    public static void setChatToken(String chatToken) {
        OPSharedPreferencesUtils.put(sessionChatTokenKey, chatToken);
    }

    public static void setWeiboExpireIn(long expiresIn) {
        OPSharedPreferencesUtils.put(weiboExpireInKey, expiresIn);
    }

    public static void setWechatExpireIn(long expiresIn) {
        OPSharedPreferencesUtils.put(wechatExpireInKey, expiresIn);
    }

    public static boolean isWeiboExpired() {
        // True once now passes the stored stamp plus 30*60*1000 = 1,800,000 ms; with nothing
        // stored the default 1 gives a threshold of 1,800,001 ms after the epoch, so an unset
        // stamp counts as expired.
        return System.currentTimeMillis() > ((long)OPSharedPreferencesUtils.get(weiboExpireInKey, 1L) + 30 * 60 * 1000) ;
    }

    public static boolean isWechatExpired() {
        return System.currentTimeMillis() > ((long)OPSharedPreferencesUtils.get(wechatExpireInKey, 1L) + 30 * 60 * 1000) ;
    }

    public static boolean isLoggedIn() {
        // A presence test only; the stored token value is not inspected.
        return OPSharedPreferencesUtils.contains(sessionTokenKey);
    }

    public static boolean hasLevel() {
        // A missing level reads as 0, so this is false until a positive level is stored.
        return (isLoggedIn()) && ((int) OPSharedPreferencesUtils.get(sessionLevelKey, 0)) > 0;
    }

    public static boolean isSpecialUser() {
        // Compares the stored user id with one fixed id literal; always false when logged out.
        return isLoggedIn() && TextUtils.equals(getUserId(), "569b7d7f2200009c2138becd");
    }

    public static void setInboxLastAmount(int amount) {
        // Uses the global store, separate from the per-session keys.
        OPSharedPreferencesUtils.putGlobal(inboxLastAmountKey, amount);
    }

    public static int getInboxLastAmount() {
        return (int) OPSharedPreferencesUtils.getGlobal(inboxLastAmountKey, 0);
    }

    public static void saveSplashImage(Bitmap bitmap) {
        // The bitmap goes to the cache utility, not to preferences.
        OPCacheUtil.get(OPApp.getContext()).putBitmap(splashKey, bitmap);
    }

    public static Bitmap getSplashImage() {
        return  OPCacheUtil.get(OPApp.getContext()).getBitmap(splashKey);
    }

    public static void blockUser(String userId) {
        // isBlocked tests only whether this key exists, and unblockUser removes it.
        OPSharedPreferencesUtils.putGlobal(blockKeyPrefix + userId, "");
    }

    public static void unblockUser(String userId) {
        OPSharedPreferencesUtils.removeGlobal(blockKeyPrefix + userId);
    }

    public static boolean isBlocked(String userId) {
        return OPSharedPreferencesUtils.containsGlobal(blockKeyPrefix + userId);
    }

    public static void saveSnsAccount(OPAccountModel accountModel) {
        OPSharedPreferencesUtils.put(snsAccountKey, new Gson().toJson(accountModel));
    }

    public static void setCrashCount(int crashCount) {
        OPSharedPreferencesUtils.putGlobal(crashKey, crashCount);
    }

    public static int getCrashCount() {
        return (int)OPSharedPreferencesUtils.getGlobal(crashKey, 0);
    }

    public static OPAccountModel getSnsAccount() {
        // With nothing stored Gson parses "" to null, which isSnsBound checks for.
        return new Gson().fromJson((String) OPSharedPreferencesUtils.get(snsAccountKey, ""), OPAccountModel.class);
    }

    public static boolean isSnsBound(SHARE_MEDIA platform) {
        // Parses the stored JSON again on each getSnsAccount call, up to four times per check.
        if(getSnsAccount() == null || getSnsAccount().getSns() == null) {
            return false;
        }

        // WEIXIN is matched against the wechat binding and SINA against weibo; any other platform
        // gives false.
        return (platform == SHARE_MEDIA.WEIXIN && getSnsAccount().getSns().getWechat() != null)
                || (platform == SHARE_MEDIA.SINA && getSnsAccount().getSns().getWeibo() != null);
    }

    public static void login(Context context, OPAccountModel accountModel) {
        // Saved first so that getUserId on the next lines reads the new account's id.
        saveAccount(accountModel);

        PushAgent.getInstance(context).enable();
        CrashReport.setUserId(getUserId());
        OPPushManager.bindAlias(context, accountModel.getId());
        MobclickAgent.onProfileSignIn(accountModel.getId());
        OPChatClient.getInstance().connect();
    }

    /**
     * refreshToken calls exactly one of these methods on each call.
     */
    public interface OnRefreshTokenInterface {
        void onRefreshSuccess();
        void onRefreshFailure();
    }

    public static void refreshToken(final OnRefreshTokenInterface callback) {
        // Both getters are non-null only while logged in, so a logged-out caller gets
        // onRefreshFailure synchronously and no request is sent.
        if(getToken() != null && getRefreshToken() != null) {
            refreshingToken = true;
            // Asynchronous; only the callbacks below clear refreshingToken.
            OPAuthRequester.getAuthService().refreshToken(getRefreshToken(), new OPCallback<OPAccountModel>() {
                @Override
                public void onResponse(OPAccountModel accountModel, String message) {
                    // Replaces tokens and expiry only; profile fields and the chat token are kept.
                    setToken(accountModel.getAccessToken());
                    setRefreshToken(accountModel.getRefreshToken());
                    setExpiresOn(accountModel.getExpiresOn());
                    // Cleared before the callback runs, so isTokenExpiring called from the
                    // callback sees the new expiry.
                    refreshingToken = false;
                    if(callback != null) {
                        callback.onRefreshSuccess();
                    }
                }

                @Override
                public void onError(OPError error) {
                    // On error the stored tokens stay as they were.
                    refreshingToken = false;
                    if(callback != null) {
                        callback.onRefreshFailure();
                    }
                }
            });
        } else {
            if(callback != null) {
                callback.onRefreshFailure();
            }
        }
    }

    public static boolean isTokenExpiring() {
        // True from 30 minutes before expiry onward: with expiresOn = now + 20 min, now + 30 min ≥
        // expiresOn gives true; with now + 40 min it gives false.
        return isLoggedIn() && !refreshingToken && System.currentTimeMillis() + 30 * 60 * 1000 >= getExpiresOn();
    }

    public static void logout() {
        // Runs before the stores are cleared, while getUserId still returns the current id.
        OPPushManager.unbindAlias(OPApp.getContext(), getUserId());

        // CookieSyncManager needs createInstance before getInstance; sync flushes the cookie
        // removal.
        CookieSyncManager.createInstance(OPApp.getContext());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();

        MobclickAgent.onProfileSignOff();
        // Clearing both stores also resets block markers, the inbox amount and the crash count.
        OPSharedPreferencesUtils.clear();
        OPSharedPreferencesUtils.clearGlobal();
        OPActivityManager.startMainActivity();
    }

    /**
     * Moves an account kept in the cache into the session preferences and drops the cache entry.
     */
    public static void restoreAccount() {
        // Only runs when the guide should show and the cache holds an account; removing the entry
        // afterwards keeps this from running again.
        if(OPAppConfig.shouldShowGuide() && OPCacheUtil.get(OPApp.getContext()).getAsObject(accountKey) != null) {
            saveAccount((OPAccountModel) OPCacheUtil.get(OPApp.getContext()).getAsObject(accountKey));
            OPCacheUtil.get(OPApp.getContext()).remove(accountKey);
        }
    }
}
