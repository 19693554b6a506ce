/*
 * Holds one user as parsed by Gson and passed around as Serializable. Its getters supply
 * fallbacks: a default avatar from OPOnlineParameterManager, an empty intro, the nickname when no
 * alias is set, default vinfo text, spectator when role is unset, and a generated declaration. The
 * avatar image is built lazily and cached in avatarImage.
 */
package com.eldatia.open.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.eldatia.open.common.utils.OPDateUtil;
import com.eldatia.open.service.OPOnlineParameterManager;

import java.io.Serializable;

public class OPUserModel implements Serializable {
    /**
     * A fixed id keeps Java serialization matching across builds while it stays unchanged.
     */
    static final long serialVersionUID = 5627155081540767923L;

    private String id;
    private String nickname;
    private String avatar;
    private String intro;
    private String alias;
    private int level;
    @SerializedName("level_created_at")
    private long levelCreatedAt;
    private boolean isCheck;
    private String vinfo;
    private int role;
    private String weibo;
    /**
     * Length of the "..." suffix that getDeclaration appends when it trims vinfo.
     */
    public static final int ELLIPSIZE = 3;
    private OPColorModel color;
    @SerializedName("wow_count")
    private int wowAmount;
    @SerializedName("is_following")
    private boolean isFollowing;

    @SerializedName("comments_count")
    private int commentAmount;


    @SerializedName("reason")
    private String declaration;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Built from avatar on the first getAvatar call and reused afterwards.
     */
    private OPImageModel avatarImage;

    public OPImageModel getAvatar() {
        if (avatarImage == null) {
            if (TextUtils.isEmpty(avatar)) {
                avatarImage = new OPImageModel(OPOnlineParameterManager.getProfileAvatarDefault(), OPImageModel.IMAGE_TYPE_AVATAR);
            } else {
                avatarImage = new OPImageModel(avatar, OPImageModel.IMAGE_TYPE_AVATAR);
            }
        }
        return avatarImage;
    }

    public String getIntro() {
        if (intro == null) {
            return "";
        }
        return intro;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    public OPColorModel getColor() {
        return color;
    }

    public void setColor(OPColorModel color) {
        this.color = color;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * An empty or null alias falls back to nickname; hasSetAlias tests the same condition.
     */
    public String getAlias() {
        return TextUtils.isEmpty(alias) ? nickname : alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean hasSetAlias() {
        return alias != null && !alias.isEmpty();
    }

    public int getWowAmount() {
        return wowAmount;
    }


    public String getAliasAsHost() {
        return getAlias() + "（主持人）";
    }

    public String getNicknameAsHost() {
        return getNickname() + "（主持人）";
    }

    public String getVinfo() {
        return TextUtils.isEmpty(vinfo) ? "OPEN大拿" : vinfo;
    }

    /**
     * getRole maps an unset role (int default 0) to ROLE_SPECTATOR.
     */
    public static final int ROLE_HOST = 0x301;
    public static final int ROLE_GUEST = 0x302;
    public static final int ROLE_SPECTATOR = 0x303;

    public int getLevel() {
        return level;
    }

    /**
     * Adds one to OPDateUtil.getDayInterval(levelCreatedAt).
     */
    public int getVipHoldDay() {
        return OPDateUtil.getDayInterval(levelCreatedAt) + 1;
    }

    public long getLevelCreatedAt() {
        return levelCreatedAt;
    }

    /**
     * Any positive level counts as VIP.
     */
    public boolean isVip() {
        return getLevel() > 0;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public int getRole() {
        return role == 0 ? ROLE_SPECTATOR : role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setWowAmount(int wowAmount) {
        this.wowAmount = wowAmount;
    }

    public int getCommentAmount() {
        return commentAmount;
    }

    public void setCommentAmount(int commentAmount) {
        this.commentAmount = commentAmount;
    }

    /**
     * A stored declaration wins. Otherwise VIPs get vinfo wrapped in fixed text of 9 characters,
     * and others get a fixed sentence. A 35-character vinfo gives 44, overflow 4, so vinfo is cut
     * to 35-4-3=28 characters plus "...", and the total is exactly 40.
     */
    public String getDeclaration() {
        if (TextUtils.isEmpty(declaration)) {
            if (isVip()) {
                String vinfo = getVinfo();
                String fullText = "我是“" + vinfo + "”，请支持我";
                // Shorten vinfo so the default declaration stays within 40 characters
                int overflow = fullText.length() - 40;
                if (overflow > 0) {
                    vinfo = vinfo.substring(0, vinfo.length() - overflow - ELLIPSIZE) + "...";
                }
                return "我是“" + vinfo + "”，请支持我";
            } else {
                return "我正在和OPEN大拿同台开腔，请支持我";
            }
        } else {
            return declaration;
        }
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public String getWeibo() {
        return weibo;
    }

    /**
     * Uses weibo when non-empty, else nickname.
     */
    public String getWeiboShareNickname() {
        return TextUtils.isEmpty(weibo) ? nickname : weibo;
    }
}
