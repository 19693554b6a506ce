/*
 * Plain holder of share data: title, content, image address, share link, a bitmap, the target
 * SHARE_MEDIA platform and a tag, all set and read as public fields.
 */
package com.eldatia.open.data.model;

import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 描述：分享用到的数据
 */
public class OPShareDataModel {
    public String title;
    public String content;
    public String imageURL;
    public String shareURL;
    public Bitmap shareBitmap;
    public SHARE_MEDIA shareMedia;
    public String tag;
}
