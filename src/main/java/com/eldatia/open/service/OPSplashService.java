/*
 * Asks the server for a splash image sized to the screen and keeps a local copy of it.
 * onHandleIntent sends the screen width and height. A returned image URI is fetched as a bitmap
 * and passed to OPUserSession.saveSplashImage, while an empty answer removes the cached entry
 * under OPUserSession.splashKey. Network errors and image failures are ignored, so whatever splash
 * was stored before stays in place.
 */
package com.eldatia.open.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.eldatia.open.common.utils.OPCacheUtil;
import com.eldatia.open.common.utils.OPDisplayUtil;
import com.eldatia.open.common.utils.OPImageUtil;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPSplashModel;
import com.eldatia.open.network.OPUserRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;

import java.util.HashMap;
import java.util.Map;

public class OPSplashService extends IntentService {

    public OPSplashService(String name) {
        super(name);
    }

    /**
     * The platform creates the service through this no-argument constructor; IntentService uses
     * the name to label its worker thread.
     */
    public OPSplashService() {
        super("OPSplashService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Map<String, Object> params = new HashMap<>();
        params.put("width", OPDisplayUtil.getScreenWidth(this));
        params.put("height", OPDisplayUtil.getScreenHeight(this));
        OPUserRequester.getUserService().getSplash(params, new OPCallback<OPSplashModel>() {
            @Override
            public void onResponse(OPSplashModel response, String message) {
                // A null model and a model whose URI resolves to null are both treated as "no
                // splash". getImgUri is called twice, once for the test and once for the load.
                if (response != null && response.getImgUri(OPSplashService.this) != null) {
                    loadSplashImage(response.getImgUri(OPSplashService.this));
                } else {
                    // no splash available: drop the cached one
                    OPCacheUtil.get(OPSplashService.this).remove(OPUserSession.splashKey);
                }
            }

            @Override
            public void onError(OPError error) {
            }
        });
    }

    /**
     * CallerThreadExecutor runs the subscriber on whichever thread delivers the result, so
     * saveSplashImage may run off the main thread. A null bitmap is skipped rather than saved, and
     * a failure leaves the stored image as it was.
     */
    final void loadSplashImage(Uri imageUri) {
        OPImageUtil.fetchImage(this, imageUri).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap != null) {
                    OPUserSession.saveSplashImage(bitmap);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }
}
