/*
 * Adapts a Fresco bitmap data subscriber to OPBitmapUtil.ImageListener, passing each decoded
 * bitmap, possibly null, to onSuccess and reporting any pipeline failure through onFailure without
 * its cause.
 */
package com.eldatia.open.common.utils;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

final class ImageListenerSubscriber extends BaseBitmapDataSubscriber {
    final OPBitmapUtil.ImageListener listener;

    ImageListenerSubscriber(OPBitmapUtil.ImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNewResultImpl(@Nullable Bitmap bitmap) {
        listener.onSuccess(bitmap);
    }

    @Override
    public void onFailureImpl(DataSource dataSource) {
        listener.onFailure();
    }
}
