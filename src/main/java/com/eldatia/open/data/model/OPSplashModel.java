/*
 * Builds the splash image Uri by appending a crop suffix, sized to the current screen, to the
 * image address.
 */
package com.eldatia.open.data.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.eldatia.open.common.utils.OPDisplayUtil;
import com.eldatia.open.common.utils.OPImageUtil;

public class OPSplashModel {

    private String img;

    public Uri getImgUri(Context context) {
        // Returns null for a null or empty address, so callers must handle a missing image.
        if (TextUtils.isEmpty(img)) {
            return null;
        }

        // On a 1080 by 1920 screen, for example, the address becomes img + getCropSuffix(1, 1080,
        // 1920).
        int sw = OPDisplayUtil.getScreenWidth(context);
        int sh = OPDisplayUtil.getScreenHeight(context);
        // image cropped to the screen size
        String u = img + OPImageUtil.getCropSuffix(1, sw, sh);
        Uri uri = Uri.parse(u);
        return uri;
    }
}
