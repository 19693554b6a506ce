package com.eldatia.open.common.utils;

import android.content.Context;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Image pipeline and image-server URL helpers.
 */
public class OPImageUtil {

    /**
     * Starts a decode of the image through Fresco; the caller subscribes to the result.
     */
    public static DataSource<CloseableReference<CloseableImage>> fetchImage(Context context, Uri uri) {
        // The caller owns the returned DataSource and must close it, and must also release the
        // CloseableReference it delivers.
        return Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), context);
    }

    /**
     * Image-server suffix that scales and crops to w x h, e.g. (1, 1080, 1920) gives
     * "?imageView2/1/w/1080/h/1920", the form OPImageModel uses.
     */
    public static String getCropSuffix(int mode, int w, int h) {
        // Starts with "?", so append it only to a URL without a query string. The arguments are
        // not checked.
        return "?imageView2/" + mode + "/w/" + w + "/h/" + h;
    }
}
