package com.eldatia.open.network.body;

/**
 * Request body for phone sign-in (mobile with password or with the SMS code) and for updating the
 * user's own fields; fields left unset are null and so left out of the JSON.
 */
public class OPAuthUserRequestBody {
    private String mobile;

    private String password;

    /**
     * Set only for SMS registration. Password sign-in leaves it null.
     */
    private String code;

    /**
     * nickname and intro are for profile updates and stay null in sign-in requests.
     */
    private String nickname;

    private String intro;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
