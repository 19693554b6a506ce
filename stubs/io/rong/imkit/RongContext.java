// Stand-in for the RongCloud IM kit (io.rong.imkit), which is not served: the names and avatars the
// kit shows, from its cache of user info, else from the app's UserInfoProvider.
package io.rong.imkit;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.UserInfo;

public class RongContext {
    private static final RongContext instance = new RongContext();

    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private RongIM.UserInfoProvider provider;
    private boolean cacheProvided;

    public static RongContext getInstance() {
        return instance;
    }

    public Map<String, UserInfo> getUserInfoCache() {
        return userInfoCache;
    }

    void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean cacheProvided) {
        this.provider = provider;
        this.cacheProvided = cacheProvided;
    }

    /** The user info of the id, or null when neither the cache nor the provider knows it. */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && provider != null) {
            info = provider.getUserInfo(userId);
            if (info != null && cacheProvided) {
                userInfoCache.put(userId, info);
            }
        }
        return info;
    }
}
