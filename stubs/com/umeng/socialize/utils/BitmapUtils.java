// Stand-in for the Umeng social SDK (com.umeng.socialize), which is not served: the bitmap
// helpers the share screen uses to fit a screenshot under a byte limit.
package com.umeng.socialize.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Re-encodes the image as JPEG, lowering the quality until it fits in maxBytes (or the
     * quality reaches 10), and returns the re-encoded image.
     */
    public static Bitmap compressBitmap(byte[] data, int maxBytes) {
        Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        source.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            source.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
