/*
 * Shows the user's invitation card and lets them save it to the gallery or share it as an image.
 * initViews sets the toolbar and campaign text, builds an image-type OPShareClient with the invite
 * text, and starts the presenter's fetch under a loading state; the presenter then calls
 * showInvitation. That method loads the card URI twice: into the drawee view, whose listener ends
 * the loading state, and through the image pipeline to obtain a Bitmap. The Bitmap is kept in
 * cardBitmap, where save and share use it, and is recycled in onDestroy.
 */
package com.eldatia.open.presentation.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPBitmapUtil;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPInvitationModel;
import com.eldatia.open.presentation.presenter.OPInvitationPresenter;
import com.eldatia.open.presentation.view.OPIInvitationView;
import com.eldatia.open.service.OPOnlineParameterManager;
import com.eldatia.open.service.OPShareClient;

import java.util.Locale;

public class OPInvitationActivity extends OPBaseActivity implements OPIInvitationView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.invitation_card_iv)
    SimpleDraweeView invitationCardIv;
    @Bind(R.id.campaign_text_tv)
    TextView campaignTextTv;

    OPShareClient shareClient;
    /**
     * Set only by the pipeline subscriber in showInvitation and handed to shareClient; it is
     * recycled when the activity is destroyed.
     */
    Bitmap cardBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invitation);

        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        setupToolbar(toolbar, OPOnlineParameterManager.getCampaignName());

        OPInvitationPresenter presenter = new OPInvitationPresenter(this);
        presenter.fetchInvitation();
        showLoading();

        // %s is filled with the session nickname; Locale.CHINA fixes the formatting locale
        // regardless of the device setting.
        String shareText = String.format(Locale.CHINA, "这是来自%s的邀请卡，点击http://www.download-site.example下载OPEN，痛快开腔！", OPUserSession.getNickname());

        // With share type IMAGE the picture is not set here; setShareBitmap supplies it once the
        // pipeline delivers the card.
        shareClient = new OPShareClient(this).setShareType(OPShareClient.SHARE_TYPE.IMAGE).setShareText(shareText);

        campaignTextTv.setText(OPOnlineParameterManager.getCampaignText());
    }

    @OnClick(R.id.save_ll)
    void saveInvitationCard() {
        // cardBitmap stays null until the pipeline subscriber below delivers the card; until then
        // nothing is saved.
        if (cardBitmap == null) {
            showToast("邀请卡还未加载");
            return;
        }
        OPBitmapUtil.saveToGallery(this, cardBitmap);
        showToast("已保存到相册");
    }

    @OnClick(R.id.share_ll)
    void share() {
        // Until the pipeline has delivered, the client has no bitmap set by this activity.
        shareClient.show();
    }

    @Override
    public void showInvitation(OPInvitationModel invitationModel) {

        BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // A final set with no image info leaves the loading state on; only a real image or
                // onFailure ends it.
                if (imageInfo != null) {
                    dismissLoading();
                }
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                dismissLoading();
            }
        };

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(invitationModel.getCardUri())
                .build();
        invitationCardIv.setController(controller);

        // A second request for the same URI, made so the activity gets a Bitmap it can save and
        // share, apart from what the drawee displays.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(invitationModel.getCardUri())
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, this);
        // CallerThreadExecutor runs the callbacks on whichever thread delivers the result, not on
        // a thread of their own.
        dataSource.subscribe(new BaseBitmapDataSubscriber(){
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                // Stores the result for saving and also gives it to the share client, so both
                // actions work from the same bitmap.
                cardBitmap = Bitmap.createBitmap(bitmap);
                shareClient.setShareBitmap(cardBitmap);
            }

            // On failure cardBitmap stays null, so saving keeps showing the not-loaded toast; the
            // drawee's own listener still ends the loading state.
            @Override
            protected void onFailureImpl(DataSource dataSource) {

            }
        }, CallerThreadExecutor.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the card never arrived, so there is nothing to recycle.
        if (cardBitmap != null) {
            cardBitmap.recycle();
        }
    }
}
