// Stand-in for the Umeng social SDK (com.umeng.socialize), which is not served: the image of a
// share, given as a URL or as a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UMImage {
    private final Context context;
    private final String url;
    private final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.context = context;
        this.url = url;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.url = null;
        this.bitmap = bitmap;
    }

    /**
     * Where the platform's app reads the image (for ShareAction): the URL, or the bitmap written
     * as a PNG file to the cache folder.
     */
    public Uri toUri() {
        if (bitmap == null) {
            return Uri.parse(url);
        }
        File file = new File(context.getCacheDir(), "umeng_share_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Uri.fromFile(file);
    }
}
