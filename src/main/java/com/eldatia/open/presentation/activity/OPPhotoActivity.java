/*
 * Full-screen viewer for one image whose Uri arrives as the "img" intent extra. After the layout
 * is bound, initPhotoView loads the image into the photo view and wires three gestures. A tap on
 * the photo closes the screen, and a long press opens a title-less dialog holding one button. That
 * button copies what the view currently draws and saves it to the gallery on a new thread.
 */
package com.eldatia.open.presentation.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPBitmapUtil;
import com.eldatia.open.presentation.widget.OPPhotoView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Activity for photo View
 */

public class OPPhotoActivity extends OPBaseActivity {

    @Bind(R.id.image_iv)
    OPPhotoView mPhotoView;

    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);
        initPhotoView();
    }

    private void initPhotoView() {
        // If the extra is absent this is null, and that null is passed on as it is.
        imageUri = getIntent().getParcelableExtra("img");
        mPhotoView.setImageUri(imageUri, null);
        //dialog
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Button button = new Button(this);
        button.setBackgroundResource(R.drawable.selector_common);
        button.setText("保存到手机");
        dialog.setContentView(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The drawing cache must be enabled before getDrawingCache() returns a bitmap, and
                // is disabled afterwards so the cached bitmap is released; both happen here on the
                // UI thread, and a copy of the bitmap is saved.
                mPhotoView.setDrawingCacheEnabled(true);
                // The saved image is what the view shows at its current zoom and pan, not the
                // source file behind the Uri.
                final Bitmap bitmap = Bitmap.createBitmap(mPhotoView.getDrawingCache());
                mPhotoView.setDrawingCacheEnabled(false);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        OPBitmapUtil.saveToGallery(OPPhotoActivity.this, bitmap);
                    }
                }.start();

                // Dismiss and toast run right away on the UI thread, without waiting for the save
                // thread to finish.
                dialog.dismiss();
                showToast("保存相册成功");
            }
        });
        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
        mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog.show();

                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });
    }
}
