/*
 * Holds one statement, either text or an image, together with its author, display color, position
 * index and counters. Server fields arrive through Gson, while the index, color, host flag, check
 * flag and a local image Uri are set through setters. The content kind is derived on each call
 * from img and localImgUri, and getImage builds an OPImageModel with the statement image type once
 * and then caches it.
 */
package com.eldatia.open.data.model;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.eldatia.open.common.utils.OPStringUtils;

import java.io.Serializable;

public class OPStatementModel implements Serializable{

    /**
     * Values returned by getContentType.
     */
    public static final int CONTENT_TYPE_TEXT = 0x6c;
    public static final int CONTENT_TYPE_IMAGE = 0x6D;

    private String id;
    private String content;
    private String img;
    private OPColorModel colorModel;
    private OPImageModel contentImage;
    private OPUserModel user;
    /**
     * Boxed, so it stays null until setIndex is called or the data supplies it.
     */
    private Integer index;
    private int score; //优质评分
    private int duration; //发言时长

    private boolean check;
    private boolean belongHost;

    //wow数目
    @SerializedName(value = "wow_count")
    private int wowCount;

    @SerializedName(value = "created_at")
    private long createdAt;

    //本地发言时的图片
    private Uri localImgUri;

    public String getId() {
        return id;
    }

    public String getContent() {
        // Formats the content through OPStringUtils.formatContent on each call, while setContent
        // stores the raw text, so the formatted form is never kept.
        return OPStringUtils.formatContent(content);
    }

    public OPUserModel getUser() {
        return user;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Integer getIndex() {
        return index;
    }

    public OPImageModel getImage() {
        // Built once from img, with a null or empty img falling back to a fixed default address;
        // later setImg calls do not rebuild the cached model.
        if (contentImage == null) {
            if (TextUtils.isEmpty(img)) {
                contentImage = new OPImageModel(
                        "http://static.images.example/public/upload/ea5951931383a930ce268441dec0fc8b.png",
                        OPImageModel.IMAGE_TYPE_STATEMENT_IMAGE);
            } else {
                contentImage = new OPImageModel(img, OPImageModel.IMAGE_TYPE_STATEMENT_IMAGE);
            }
        }

        return contentImage;
    }

    public OPColorModel getColorModel() {
        return colorModel;
    }

    public void setColorModel(OPColorModel colorModel) {
        this.colorModel = colorModel;
    }

    public void setUser(OPUserModel user) {
        this.user = user;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getWowCount() {
        return wowCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLocalImgUri(Uri localImgUri) {
        this.localImgUri = localImgUri;
    }

    public Uri getLocalImgUri() {
        return localImgUri;
    }

    /**
     * Only a null img with no local Uri counts as text, so an img set to an empty string gives
     * CONTENT_TYPE_IMAGE even though getImage treats that same empty img as missing.
     */
    public int getContentType() {
        //不是图片也不是本地图片考虑是文字
        return  img == null && localImgUri == null? CONTENT_TYPE_TEXT : CONTENT_TYPE_IMAGE;
    }

    public boolean isTextContent() {
        return getContentType() == CONTENT_TYPE_TEXT;
    }

    public boolean isImageContent() {
        return getContentType() == CONTENT_TYPE_IMAGE;
    }

    public boolean isBelongHost() {
        return belongHost;
    }

    public void setBelongHost(boolean belongHost) {
        this.belongHost = belongHost;
    }

    public String getImg() {
        return img;
    }

    public String getAliasAsHost() {
        // Appends a fixed host marker to the user's alias when belongHost is true, and user must
        // be set before this is called.
        return belongHost? user.getAlias() + "(主持人)": user.getAlias();
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setWowCount(int wowCount) {
        this.wowCount = wowCount;
    }

    public boolean isHighlight() {
        // True for any positive score, so a score of 0 or below is not highlighted.
        return score>0;
    }
}
