/*
 * Loads, resizes, watermarks and saves bitmaps for the app, writing files either to the app cache
 * or to an "eldatia" folder in external storage, with names built from the current time.
 * loadSampledBitmap feeds saveImageToCache, and addWatermark ends in compressToSize, which relies
 * on scaleBitmap. loadImage fetches images asynchronously through Fresco and hands the results to
 * an ImageListener by way of ImageListenerSubscriber. All methods are static and share no state.
 */
package com.eldatia.open.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.open.common.utils.logger.OPLogger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OPBitmapUtil {

    public static final int THUMB_WIDTH = 80;
    public static final int THUMB_HEIGHT = 80;

    /**
     * Writes a downsampled JPEG into the app cache under "eldatia" and returns it, or null when
     * reading or writing throws an IOException.
     */
    public static File saveImageToCache(Context context, String path, int quality) {
        FileOutputStream outStream = null;
        // Creates the "eldatia" cache subfolder on first use; if the folder is still missing,
        // opening the stream below throws FileNotFoundException, an IOException, and null is
        // returned.
        File outFile = new File(context.getCacheDir(), "eldatia");
        if (!outFile.exists()) {
            outFile.mkdir();
        }
        try {
            Bitmap bitmap;
            // The millisecond timestamp in the name keeps successive cache files apart.
            File file = new File(outFile, "Img" + System.currentTimeMillis() + ".jpg");
            bitmap = loadSampledBitmap(path);
            outStream = new FileOutputStream(file);
            // quality goes straight to JPEG compression, from 0 for smallest to 100 for best,
            // applied to an image already downsampled so each side is at most 1000px.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outStream);
            outStream.flush();
            return file;
        } catch (IOException e) {
            OPLogger.logWithoutThrowable("Failed to convert image to JPEG", e);
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    OPLogger.logWithoutThrowable("Failed to close output stream", e);
                }
            }
        }
        return null;
    }

    /**
     * Decodes in two passes, first only the bounds and then the pixels with a power-of-two
     * inSampleSize, so that neither side exceeds 1000px; the file is reopened because the bounds
     * pass consumed the first stream.
     */
    public static Bitmap loadSampledBitmap(String path) throws IOException {
        BufferedInputStream is =
                new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        is.close();
        // Halve the size until both sides fit within 1000px
        int factor = 0;
        // For a 3000x2000 image, shifting by 1 gives 1500x1000 (still over), by 2 gives 750x500,
        // so factor is 2 and inSampleSize becomes 4.
        while ((options.outWidth >> factor) > 1000 ||
                (options.outHeight >> factor) > 1000) {
            factor++;
        }
        is = new BufferedInputStream(new FileInputStream(new File(path)));
        options.inSampleSize = (int) Math.pow(2.0d, factor);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeStream(is, null, options);
    }

    /**
     * Writes the bitmap as a full-quality JPEG to the external "eldatia" folder, registers it with
     * MediaStore and broadcasts a media scan so gallery apps pick it up; a failed step is logged
     * and the later steps still run.
     */
    public static void saveToGallery(Context context, Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "eldatia");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            OPLogger.logWithoutThrowable("Failed to save image to gallery", e);
        } catch (IOException e) {
            e.printStackTrace();
            OPLogger.logWithoutThrowable("Failed to save image to gallery", e);
        }
        try {
            // insertImage adds the saved file to the system image store, using the file name as
            // its title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            OPLogger.logWithoutThrowable("Failed to insert image", e);
        }
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
    }

    /**
     * Saves the bitmap as a PNG named by the current time to the second and returns its path, or
     * null when opening, writing or encoding fails.
     */
    public static String saveScreenShot(Bitmap bitmap) {
        Date dt = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        File destDir = new File(Environment.getExternalStorageDirectory().getPath() + "/eldatia");
        if (!destDir.isDirectory()) {
            try {
                destDir.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String filePath = destDir + "/ScreenShot_" + format.format(dt) + ".png";
        FileOutputStream out;
        try {
            out = new FileOutputStream(filePath);
            if (out != null) {
                // PNG is lossless, so the 90 quality hint has no effect; saved is false when the
                // bitmap cannot be encoded, and null is then returned after the stream is closed.
                boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
                if (!saved) {
                    return null;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return filePath;
    }

    /**
     * Starts an asynchronous Fresco fetch of a decoded image with progressive rendering enabled;
     * the listener is invoked as results arrive or on failure.
     */
    public static void loadImage(Uri imageUri, Context context, final ImageListener listener) {
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(imageUri)
                .setProgressiveRenderingEnabled(true)
                .build();

        // CallerThreadExecutor runs the callbacks on whichever thread delivers the result, not
        // necessarily the main thread, so listeners that touch views must switch threads
        // themselves.
        Fresco.getImagePipeline().fetchDecodedImage(request, context)
                .subscribe(new ImageListenerSubscriber(listener), CallerThreadExecutor.getInstance());
    }

    /**
     * Scales the bitmap down so that its full-quality JPEG encoding comes to roughly size
     * kilobytes; a bitmap already within size is returned as the same instance.
     */
    public static Bitmap compressToSize(Bitmap image, int size) {
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Integer division truncates to whole kilobytes before the value widens to double.
        double sizeKb = baos.toByteArray().length/1024;
        OPLogger.log("source bitmap size-->" + sizeKb);
        Bitmap newImage = image;
        if (sizeKb > size) {
            // Encoded size is taken to grow with pixel area, so each side shrinks by the square
            // root of the ratio: 4096 KB against a 1024 limit gives scale 4 and halves both width
            // and height.
            double scale = sizeKb/(double) size;
            newImage = scaleBitmap(image, image.getWidth()/Math.sqrt(scale), image.getHeight()/Math.sqrt(scale));
        }
        return newImage;
    }

    /**
     * Resizes the whole source through a scale matrix with filtering on, e.g. 1000x800 with a
     * target of 500x400 uses factors 0.5 and 0.5.
     */
    public static Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight) {
        float width = (float) origin.getWidth();
        float height = (float) origin.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * Draws the watermark into the bottom-right corner, 20px in from the right and bottom edges,
     * then limits the result to about 1024 KB of JPEG.
     */
    public static Bitmap addWatermark(Bitmap source, Bitmap watermark){
        // A Canvas can draw only into a mutable bitmap, so the source is copied to a mutable
        // ARGB_8888 bitmap, which also leaves the source untouched.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int ww = watermark.getWidth();
        int wh = watermark.getHeight();
        Canvas canvas = new Canvas(bitmap);
        // For a 1080x1920 image and a 200x100 watermark, the watermark's top-left corner lands at
        // (860, 1800).
        canvas.drawBitmap(watermark, w - ww - 20, h - wh - 20, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return compressToSize(bitmap, 1024);
    }

    /**
     * Receives results from loadImage; onSuccess may get null, and onFailure carries no cause.
     */
    public interface ImageListener {

        void onSuccess(Bitmap bitmap);

        void onFailure();
    }
}
