package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;

import uk.co.senab.photoview.PhotoView;

/**
 * Zoomable image view that loads its picture from a Uri through the Fresco image pipeline.
 */
public class OPPhotoView extends PhotoView {

    public OPPhotoView(Context context) {
        super(context);
    }

    public OPPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * callerContext is handed to the pipeline as in SimpleDraweeView.setImageURI. The decoded
     * bitmap is copied, because the pipeline may reuse its own bitmap once the callback returns.
     */
    public void setImageUri(Uri uri, Object callerContext) {
        // The callback runs on the UI thread via UiThreadImmediateExecutorService, so
        // setImageBitmap is called on the thread that owns the view.
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), callerContext)
                .subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        // A null result leaves the current picture in place.
                        if (bitmap != null) {
                            // The copy keeps the source's config and is immutable (false).
                            setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
                        }
                    }

                    // A failed fetch also leaves the current picture in place.
                    @Override
                    protected void onFailureImpl(DataSource dataSource) {
                    }
                }, UiThreadImmediateExecutorService.getInstance());
    }
}
