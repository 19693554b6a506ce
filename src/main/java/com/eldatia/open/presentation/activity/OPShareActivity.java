/*
 * Builds a shareable card for a topic passed in the launching intent and lets the user save it or
 * post it. onCreate inflates the layout, binds the views, adds guest slots and calls bindTopic,
 * which fills in the title, status, host and guests and draws a QR code for the topic's share
 * page. The gallery, Weibo and WeChat-moments actions share one screenshot. It is taken on first
 * use with the share panel hidden, cached in a field and recycled in onDestroy. The WeChat chat
 * action sends a link with the topic's original image instead. Share results come back through
 * shareListener, and onActivityResult forwards results to the share API.
 */
package com.eldatia.open.presentation.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.common.utils.OPBitmapUtil;
import com.eldatia.open.common.utils.OPDisplayUtil;
import com.eldatia.open.common.utils.OPQRCodeUtil;
import com.eldatia.open.common.utils.OPScreenShotUtil;
import com.eldatia.open.common.utils.OPStringUtils;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.widget.OPTopicDetailGuestView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.BitmapUtils;

public class OPShareActivity extends OPBaseActivity {

    /**
     * Pixel cap for the guest row: a screen 1440 px wide gets a 1080 px row, while a 720 px screen
     * keeps the row at full width.
     */
    private static final int MAX_WIDTH = 1080;
    /**
     * Target size in bytes handed to compressBitmap when preparing the moments image.
     */
    private static final int MAX_IMAGE_BYTES = 100000;
    private static final int TOP_MARGIN_DP = 16;
    /**
     * Null until the first save or share that needs an image; after that the same bitmap is reused
     * by every later action.
     */
    private Bitmap screenshot;
    /**
     * Set from the intent in initGuestViews and again at the end of bindTopic; all share actions
     * read their text, links and image URL from it.
     */
    private OPTopicDetailModel topic;

    @Bind(R.id.background_image_iv)
    SimpleDraweeView backgroundImageIv;
    @Bind(R.id.topic_title_tv)
    TextView topicTitleTv;
    @Bind(R.id.topic_abstract_tv)
    TextView topicAbstractTv;
    @Bind(R.id.host_avatar_iv)
    SimpleDraweeView hostAvatarIv;
    @Bind(R.id.host_nickname_tv)
    TextView hostNicknameTv;
    @Bind(R.id.host_intro_tv)
    TextView hostIntroTv;
    @Bind(R.id.topic_tags_tv)
    TextView topicTagTv;
    @Bind(R.id.status_text_tv)
    TextView statusTextTv;
    @Bind(R.id.spectator_text_tv)
    TextView spectatorTextTv;
    @Bind(R.id.qr_code_iv)
    ImageView qrCodeIv;
    @Bind(R.id.host_content_ll)
    LinearLayout hostContentLl;
    @Bind(R.id.guests_ll)
    LinearLayout guestsLl;
    @Bind(R.id.share_panel_ll)
    LinearLayout sharePanelLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before ButterKnife.bind, because the binder searches it by
        // id and fails on a missing view.
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        // initGuestViews also loads and binds the topic, so it needs the bound fields and must
        // come after ButterKnife.bind.
        initGuestViews();
    }

    private void initGuestViews() {
        LinearLayout.LayoutParams guestsLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Centering matters only when the width is capped below, because a full-width row has no
        // room to shift.
        guestsLp.gravity = Gravity.CENTER_HORIZONTAL;
        guestsLp.topMargin = OPDisplayUtil.dpToPx(TOP_MARGIN_DP);
        if (OPDisplayUtil.getScreenWidth(this) > MAX_WIDTH) {
            guestsLp.width = MAX_WIDTH;
        }
        guestsLl.setLayoutParams(guestsLp);

        // The same params instance is given to every slot.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

        // Each slot gets weight 1 with zero width, so the six share the row evenly.
        for (int i = 0; i < OPTopicDetailModel.GUEST_COUNT; i++) {
            // Slots are created before bindTopic runs so that it can fill them by index; bindTopic
            // never adds or removes slots.
            OPTopicDetailGuestView guestView = new OPTopicDetailGuestView(this);
            guestView.setLayoutParams(lp);
            guestsLl.addView(guestView);
        }

        // Load topic data
        topic = (OPTopicDetailModel) getIntent().getExtras().getSerializable("topic_detail");
        // Requires the launching intent to carry a "topic_detail" serializable extra of type
        // OPTopicDetailModel; the cast and the field reads in bindTopic depend on it.
        bindTopic(topic);
    }

    public void bindTopic(OPTopicDetailModel topic) {
        // 80 dp is converted to pixels once and used for both QR dimensions, so the code is drawn
        // square.
        final int QR_CODE_SIZE = OPDisplayUtil.dpToPx(80f);
        // The encoded text is the share page address with the topic id appended.
        qrCodeIv.setImageBitmap(OPQRCodeUtil.createQRCode(
                "http://www.app-site.example/share/topics/" + topic.getId(), QR_CODE_SIZE, QR_CODE_SIZE));

        backgroundImageIv.setImageURI(topic.getImage().getImageLargeUri());
        topicTitleTv.setText(topic.getTitle());
        topicAbstractTv.setText(topic.getAbstractStr());
        // Without a tag, the tag view keeps whatever its layout defines.
        if (topic.hasTag()) {
            topicTagTv.setText("| " + topic.getTag() + " |");
        }

        // The closed, pending and live statuses each set their own status and audience lines. Any
        // other value leaves both views with their layout defaults.
        switch (topic.getStatus()) {
            // A closed topic hides the status line and reports its PV count; pending reports
            // followers who reserved a seat, and live reports PV again.
            case OPTopicDetailModel.TOPIC_STATUS_CLOSED:
                statusTextTv.setVisibility(View.GONE);
                spectatorTextTv.setText(topic.getPvAsString() + "观众收看");
                break;
            case OPTopicDetailModel.TOPIC_STATUS_PENDING:
                statusTextTv.setText("预告 | " + topic.getStartAtAsDateTimeString() + "开始");
                spectatorTextTv.setText(topic.getFollowersCountAsString() + "观众已占座");
                break;
            case OPTopicDetailModel.TOPIC_STATUS_LIVE:
                statusTextTv.setText("L!VE | 直播中");
                spectatorTextTv.setText(topic.getPvAsString() + "观众收看");
                break;
        }

        OPUserModel host = topic.getHost();

        hostAvatarIv.setImageURI(host.getAvatar().getImageSmallUri());
        hostNicknameTv.setText(host.getNicknameAsHost());
        // The nickname and intro text use the host colour scheme's text colour, and the container
        // below takes the same scheme's background, so the host block stays consistent.
        hostNicknameTv.setTextColor(getResources().getColor(host.getColor().getTextColorResource()));

        if (host.isVip()) {
            hostIntroTv.setText(host.getVinfo());
        } else {
            // Non-VIP hosts show no intro; the colour set just after is still applied to the
            // hidden view and has no visible effect.
            hostIntroTv.setVisibility(View.GONE);
        }
        hostIntroTv.setTextColor(getResources().getColor(host.getColor().getTextColorResource()));

        hostContentLl.setBackgroundResource(host.getColor().getBackgroundColorResource());

        // A null guest list leaves every slot unfilled; a list shorter than the slot count leaves
        // the remaining slots in their default state.
        if (topic.getGuests() != null) {
            // Six slots: guests past the sixth are not shown
            for (int i = 0; i < topic.getGuests().size() && i < guestsLl.getChildCount(); i++) {
                OPUserModel guest = topic.getGuests().get(i);
                OPTopicDetailGuestView guestView = (OPTopicDetailGuestView) guestsLl.getChildAt(i);
                guestView.setGuestData(guest);
            }
        }

        // Storing the argument means the share actions use whatever topic was last displayed if
        // bindTopic is called again with a different model.
        this.topic = topic;
    }

    @OnClick(R.id.cancel_btn)
    void cancel() {
        finish();
    }

    @OnClick(R.id.share_gallery_btn)
    void saveToGallery() {
        // Capture and save both run on the calling thread between showLoading and dismissLoading.
        showLoading();
        if (screenshot == null) {
            // The panel is hidden only for the capture so its buttons stay out of the image, then
            // shown again straight away.
            sharePanelLl.setVisibility(View.GONE);
            screenshot = OPScreenShotUtil.takeScreenShot(OPShareActivity.this);
            sharePanelLl.setVisibility(View.VISIBLE);
        }
        // Saves whichever screenshot is cached, including one first taken for a Weibo or moments
        // share.
        OPBitmapUtil.saveToGallery(this, screenshot);
        dismissLoading();
        showToast("已保存到相册");
        OPAnalyticUtil.reportTopicShare(this, OPAnalyticUtil.PHOTO);
    }

    @OnClick(R.id.share_weibo_ll)
    void shareWithWeibo() {
        if (screenshot == null) {
            sharePanelLl.setVisibility(View.GONE);
            screenshot = OPScreenShotUtil.takeScreenShot(OPShareActivity.this);
            sharePanelLl.setVisibility(View.VISIBLE);
        }
        new ShareAction(OPShareActivity.this)
                .setPlatform(SHARE_MEDIA.SINA)
                .setCallback(shareListener)
                .withText((topic.hasTag() ? "#" + OPStringUtils.removeEmoji(topic.getTag()) + "#" : "") +
                        "「我正在OPEN参与」" + topic.getTitle() + "，点击链接" + topic.getShareTopicURL() + "参与节目吧(来自@示例账号)")
                .withMedia(new UMImage(this, screenshot))
                .share();
        OPAnalyticUtil.reportTopicShare(this, OPAnalyticUtil.WEIBO);
    }

    @OnClick(R.id.share_wechat_ll)
    void shareWithWechat() {
        // This action takes no screenshot: it sends the title, abstract, share link and the topic
        // image loaded from its origin URL.
        new ShareAction(OPShareActivity.this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .withTitle("「我正在OPEN参与」" + topic.getTitle())
                .withText(topic.getAbstractStr())
                .withTargetUrl(topic.getShareTopicURL())
                .withMedia(new UMImage(this, topic.getImage().getOriginURL()))
                .share();
        OPAnalyticUtil.reportTopicShare(this, OPAnalyticUtil.WX_SESSION);
    }

    @OnClick(R.id.share_wechat_friends_ll)
    void shareWithWechatFriends() {
        if (screenshot == null) {
            sharePanelLl.setVisibility(View.GONE);
            screenshot = OPScreenShotUtil.takeScreenShot(OPShareActivity.this);
            sharePanelLl.setVisibility(View.VISIBLE);
        }
        new ShareAction(OPShareActivity.this)
                .setCallback(shareListener)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(new UMImage(this, BitmapUtils.compressBitmap(
                        BitmapUtils.bitmap2Bytes(screenshot), MAX_IMAGE_BYTES)))
                .share();
        OPAnalyticUtil.reportTopicShare(this, OPAnalyticUtil.WX_TIMELINE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a screenshot that was actually taken is recycled; this frees its pixel memory when
        // the screen closes.
        if (screenshot != null) {
            screenshot.recycle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the other app's screens pass through here so the share API can report them
        // to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each outcome only shows a toast; onError appends the throwable's message to the error text.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(
            SHARE_MEDIA platform
        ) {
            showToast("分享成功");
        }

        @Override
        public void onError(
            SHARE_MEDIA platform, Throwable t
        ) {
            showToast("分享错误" + t.getMessage());
        }

        @Override
        public void onCancel(
            SHARE_MEDIA platform
        ) {
            showToast("取消分享");
        }
    };

}
