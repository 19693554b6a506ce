// Stand-in for the Umeng social SDK (com.umeng.socialize), which is not served: the share
// platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE,
    GENERIC
}
