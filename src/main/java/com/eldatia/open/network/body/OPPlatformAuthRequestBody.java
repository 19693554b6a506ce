/*
 * Collects sign-in details from an external platform (tokens, ids, profile fields, expiry and a
 * code) through setters, for Gson to send as one request body.
 */
package com.eldatia.open.network.body;

import com.google.gson.annotations.SerializedName;

public class OPPlatformAuthRequestBody {
    // logo picture url
    private String iconURL;

    /**
     * Fields without SerializedName, such as this one, keep their Java name as the JSON key, so
     * renaming the field changes the request.
     */
    private String profileURL;

    private String userName;

    private String platformName;

    /**
     * Boxed Long, so an expiry that is never set stays null and is left out of the request instead
     * of being sent as 0.
     */
    private Long expirationDate;

    @SerializedName("access_token")
    private String accessToken;

   /**
    * Sent under the key usid, not openId.
    */
   @SerializedName("usid")
    private String openId;

    @SerializedName("union_id")
    private String unionId;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpirationDate(Long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }


    public void setProfileURL(String profileURL) {
        this.profileURL = profileURL;
    }


    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    private String code;

    public void setCode(String code) {
        this.code = code;
    }

    private String refreshToken;

    public void setRefreshToken(String refreshToken){
        this.refreshToken = refreshToken;
    }
}
