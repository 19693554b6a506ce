/*
 * Gson-mapped account that extends the user model with access and refresh tokens, expiry, a chat
 * token, a provider and the bound social accounts. It is Serializable, so it can be kept as a
 * cached object as well as JSON.
 */
package com.eldatia.open.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OPAccountModel extends OPUserModel implements Serializable {
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("expires_on")
    private long expiresOn;

    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * The JSON key "token" fills the chat token, not the access token.
     */
    @SerializedName("token")
    private String chatToken;

    private Sns sns;
    private String provider;

    /**
     * Fixed so that account objects serialized into the cache stay readable.
     */
    static final long serialVersionUID = -933923792015239527L;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public long getExpiresOn() {
        return expiresOn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getChatToken() {
        return chatToken;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    public Sns getSns() {
        return sns;
    }

    public String getProvider() {
        return provider;
    }

    /**
     * Only a non-null wechat or weibo entry counts as bound in the session's isSnsBound.
     */
    public class Sns implements Serializable {
        private OPSnsAccountModel wechat;
        private OPSnsAccountModel weibo;

        public OPSnsAccountModel getWechat() {
            return wechat;
        }

        public OPSnsAccountModel getWeibo() {
            return weibo;
        }
    }
}
