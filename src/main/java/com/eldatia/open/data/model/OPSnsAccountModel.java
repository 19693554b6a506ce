/*
 * Holds a social-network account's tokens and profile details, filled by Gson and read through
 * getters only. Only access_token, refresh_token and union_id are mapped from snake_case keys, and
 * the other fields use their own names as JSON keys.
 */
package com.eldatia.open.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 描述：SNS Account
 */
public class OPSnsAccountModel implements Serializable {

    @SerializedName(value = "access_token")
    private String accessToken;
    /**
     * Boxed Long, so it is null rather than 0 when the key is missing.
     */
    private Long expirationDate;
    private String iconURL;
    private String platformName;
    private String profileURL;

    @SerializedName(value = "refresh_token")
    private String refreshToken;

    @SerializedName(value = "union_id")
    private String unionId;

    private String userName;
    private String usid;

    public String getAccessToken() {
        return accessToken;
    }

    public Long getExpirationDate() {
        return expirationDate;
    }

    public String getIconURL() {
        return iconURL;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getProfileURL() {
        return profileURL;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUsid() {
        return usid;
    }
}
