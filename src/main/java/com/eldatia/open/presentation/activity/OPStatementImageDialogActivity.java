/*
 * Shows one statement's large image full screen, zoomable, with actions to save it, send a "wow",
 * comment on it or share it. onCreate binds the views and then loadStatement reads the statement
 * from the intent extras, closing the activity when none is there. The statementModel field filled
 * there is read by every click handler. The wow, comment and share handlers first check login and
 * otherwise open the guide activity. Commenting hands the statement back to the caller as a
 * result, while a wow is sent to the server and remembered in the topic session.
 */
package com.eldatia.open.presentation.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.common.utils.OPBitmapUtil;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.model.OPStatementModel;
import com.eldatia.open.network.OPActionRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.widget.OPCircleTextView;
import com.eldatia.open.presentation.widget.OPIconButton;
import com.eldatia.open.presentation.widget.OPPhotoView;
import com.eldatia.open.presentation.widget.TourDialog;
import com.eldatia.open.service.OPOnlineParameterManager;
import com.eldatia.open.service.OPShareClient;
import com.eldatia.open.service.OPTourManager;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Image viewer for a single statement, started with a serialized "statementModel" extra.
 */
public class OPStatementImageDialogActivity extends OPBaseActivity {

    @Bind(R.id.image_iv)
    OPPhotoView mPhotoView;
    @Bind(R.id.root_view_rl)
    RelativeLayout rootView;
    @Bind(R.id.wow_tv)
    OPCircleTextView wowBtn;
    @Bind(R.id.comment_btn)
    OPIconButton commentBtn;
    /**
     * Set only in loadStatement; the handlers rely on it being non-null because the activity
     * finishes when the extra is missing.
     */
    OPStatementModel statementModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_statement_image);
        // Binding must come before loadStatement, which uses the bound views at once.
        ButterKnife.bind(this);
        loadStatement();
    }

    private void loadStatement() {
        statementModel = (OPStatementModel) getIntent().getExtras().getSerializable("statementModel");
        if (null == statementModel) {
            finish();
            return;
        }

        mPhotoView.setImageUri(statementModel.getImage().getImageLargeUri(),null);

        //保存图片提示框
        final Dialog dialog = new Dialog(OPStatementImageDialogActivity.this);
        // The save dialog is built once per load and reused: each long press shows it and a button
        // press dismisses it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Button button = new Button(OPStatementImageDialogActivity.this);
        button.setBackgroundResource(R.drawable.selector_common);
        button.setText("保存到手机");
        dialog.setContentView(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawing cache captures the view as it is shown, zoom included, not the
                // source image at full size. It is taken and copied here on the UI thread, and
                // caching is turned off again afterwards so the bitmap is not held in memory.
                mPhotoView.setDrawingCacheEnabled(true);
                final Bitmap bitmap = Bitmap.createBitmap(mPhotoView.getDrawingCache());
                mPhotoView.setDrawingCacheEnabled(false);
                // Writing to the gallery runs on a separate thread so the UI thread is not blocked
                // by file work; only the bitmap taken above is passed to it.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        OPBitmapUtil.saveToGallery(OPStatementImageDialogActivity.this, bitmap);
                    }
                }.start();
                dialog.dismiss();
                showToast("保存相册成功");
            }
        });

        // A single tap on the photo closes the viewer, so the image itself acts as the close
        // control.
        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
        mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                dialog.show();
                // Returning true marks the long press as handled, so it opens the save dialog and
                // nothing else.
                return true;
            }
        });

        // A statement already wowed in this session opens with the button disabled and in the
        // author's colors, the same state sendWow leaves it in.
        if (OPTopicSession.hasStatement(statementModel.getId())) {
            wowBtn.setEnabled(false);
            wowBtn.setBackgroundColor(getResources().getColor(statementModel.getUser().getColor().getBackgroundColorResource()));
            wowBtn.setTextColor(getResources().getColor(statementModel.getUser().getColor().getTextColorResource()));
        }
        wowBtn.setText(OPOnlineParameterManager.getWowText());

        //引导
        OPTourManager.showCommentTour(this, commentBtn, new TourDialog.OnDialogBtnClickListener() {
            @Override
            public void onDialogBtnClick() {
                // The tour's button behaves exactly like tapping the comment button, login check
                // included.
                clickComment();
            }
        });

    }

    @OnClick(R.id.wow_tv)
    void clickWow() {
        if (hasLogin()) {
            sendWow(statementModel.getId());
            OPAnalyticUtil.reportAction(getContext(), "wow_statement_img");
            return;
        }
        // Users who are not logged in are sent to the guide activity instead.
        startGuideActivity();
    }

    @OnClick(R.id.comment_btn)
    void clickComment() {
        if (hasLogin()) {
            OPAnalyticUtil.reportAction(getContext(), "comment_topic_statement_img");
            Intent intent = new Intent();
            intent.putExtra("statementModel", statementModel);
            // Result code 256 with the statement attached tells the calling screen to open
            // commenting for it; this activity does no commenting itself.
            setResult(256, intent);
            finish();
            return;
        }
        startGuideActivity();
    }

    @OnClick(R.id.share_btn)
    void shareStatement() {
        if (hasLogin()) {
            OPAnalyticUtil.reportAction(getContext(), "share_topic_statement_img");
            final OPShareClient shareClient = new OPShareClient(this);
            shareClient.setShareType(OPShareClient.SHARE_TYPE.IMAGE);
            // The image is fetched again from its large URI rather than taken from the zoomed
            // view, and the op_mark bitmap is added as a watermark before the share sheet opens.
            OPBitmapUtil.loadImage(statementModel.getImage().getImageLargeUri(), this, new OPBitmapUtil.ImageListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    Bitmap markBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.op_mark);
                    Bitmap shareBitmap = OPBitmapUtil.addWatermark(bitmap, markBitmap);
                    shareClient.setShareBitmap(shareBitmap);
                    shareClient.show();
                }

                @Override
                public void onFailure() {
                }
            });
            return;
        }
        startGuideActivity();
    }

    public void sendWow(String statementId) {
        // The button switches to its disabled, author-colored look before the request is sent, so
        // the user sees the wow straight away.
        wowBtn.setBackgroundColor(getResources().getColor(statementModel.getUser().getColor().getBackgroundColorResource()));
        wowBtn.setTextColor(getResources().getColor(statementModel.getUser().getColor().getTextColorResource()));
        wowBtn.setEnabled(false);
        OPActionRequester.getActionService().wowStatement("", statementId, new OPCallback<OPStatementModel>() {
            @Override
            public void onResponse(OPStatementModel model, String message) {
                // Recording the id lets later openings of the viewer find it through hasStatement
                // and start with the button disabled.
                OPTopicSession.recordStatement(statementModel.getId());
            }

            @Override
            public void onError(OPError error) {
                // Errors go to the base activity's onError handler.
                OPStatementImageDialogActivity.this.onError(error);
            }
        });

    }
}
