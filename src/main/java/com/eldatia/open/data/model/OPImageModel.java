/*
 * Wraps one image address and derives request URLs from it by appending fixed query suffixes. The
 * two-argument constructor picks a small and large suffix pair by image type and stores both
 * results, while the other getters build their string from the original address on each call.
 * Every getter parses its string into an Android Uri.
 */
package com.eldatia.open.data.model;

import android.net.Uri;

import java.io.Serializable;

public class OPImageModel implements Serializable {

    /**
     * Type codes for the two-argument constructor; any other value hits the default branch and
     * leaves both derived URLs unset.
     */
    public final static int IMAGE_TYPE_TOPIC_IMAGE = 0x10;
    public final static int IMAGE_TYPE_AVATAR = 0x11;
    public final static int IMAGE_TYPE_STATEMENT_IMAGE = 0x12;

    private static final String URL_IMAGE_SIZE_SMALL_NO_WEBP = "?imageView2/1/w/480/h/360";
    private static final String URL_IMAGE_SIZE_LARGE_NO_WEBP = "?imageView2/1/w/1080/h/800";

    private static final String URL_AVATAR_SIZE_SMALL = "?imageView2/1/w/100/h/100/format/webp";
    private static final String URL_AVATAR_SIZE_LARGE = "?imageView2/3/w/960/h/960/format/webp";
    private static final String URL_TOPIC_IMAGE_SIZE_SMALL = "?imageView2/1/w/480/h/360/format/webp";
    private static final String URL_TOPIC_IMAGE_SIZE_LARGE = "?imageView2/3/w/1080/h/800/format/webp";
    private static final String URL_STATEMENT_IMAGE_SIZE_SMALL = "?imageView2/1/w/640/h/640/format/webp";
    private static final String URL_STATEMENT_IMAGE_SIZE_LARGE = "?imageView2/3/w/1080/h/800/format/webp";

    private static final String URL_AVATAR_CROP_NORTH = "?imageMogr2/gravity/North/crop/x1080/format/webp/interlace/1";

    /**
     * 图片的原地址
     */
    private String url;
    private String mSmallImageURL;
    private String mLargeImageURL;

    /**
     * Changing this value makes instances serialized before the change fail to deserialize.
     */
    static final long serialVersionUID = 1001;

    /**
     * Leaves the small and large URLs null, so only getters built from the original address have a
     * value to parse.
     */
    public OPImageModel(String url) {
        this.url = url;
    }

    public OPImageModel(String url, int imageType) {
        this.url = url;
        // For example, IMAGE_TYPE_AVATAR with url "u" stores "u" + URL_AVATAR_SIZE_SMALL as the
        // small URL and "u" + URL_AVATAR_SIZE_LARGE as the large one.
        switch (imageType) {
            case IMAGE_TYPE_AVATAR:
                this.mSmallImageURL = url + URL_AVATAR_SIZE_SMALL;
                this.mLargeImageURL = url + URL_AVATAR_SIZE_LARGE;
                break;
            case IMAGE_TYPE_TOPIC_IMAGE:
                this.mSmallImageURL = url + URL_TOPIC_IMAGE_SIZE_SMALL;
                this.mLargeImageURL = url + URL_TOPIC_IMAGE_SIZE_LARGE;
                break;
            case IMAGE_TYPE_STATEMENT_IMAGE:
                this.mSmallImageURL = url + URL_STATEMENT_IMAGE_SIZE_SMALL;
                this.mLargeImageURL = url + URL_STATEMENT_IMAGE_SIZE_LARGE;
                break;
            default:
                break;
        }
    }

    public String getOriginURL() {
        return url;
    }

    public Uri getOriginUri() {
        return Uri.parse(url);
    }

    public Uri getImageLargeUri(){
        return Uri.parse(mLargeImageURL);
    }

    public Uri getImageSmallUri() {
        return Uri.parse(mSmallImageURL);
    }

    /**
     * Concatenates the sizes into the suffix, so w=600 and h=800 give url +
     * "?imageView2/3/w/600/h/800/format/webp".
     */
    public Uri getImageUriWithSize(int w, int h) {
        return Uri.parse(url + "?imageView2/3/w/" + w + "/h/" + h +"/format/webp");
    }

    public Uri getImageSmallUriNoWebp() {
        return Uri.parse(url + URL_IMAGE_SIZE_SMALL_NO_WEBP);
    }

    public Uri getImageLargeUriNoWebp() {
        return Uri.parse(url + URL_IMAGE_SIZE_LARGE_NO_WEBP);
    }

    public Uri getImageCrop() {
        return Uri.parse(url + URL_AVATAR_CROP_NORTH);
    }
}
