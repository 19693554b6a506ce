/*
 * Builds a shareable summary card for one topic and offers ways to send it out. After the layout
 * is inflated and bound, loadTopic reads the serialized topic from the intent, fills the header
 * and abstract, lays out the ranked speakers through bindSpeakers, and asynchronously requests a
 * shortened share URL to draw a QR code. The loaded topic is kept in a field that the click
 * handlers later pass to OPShareClient, while the Weibo and gallery paths also capture the scroll
 * view as a height-capped bitmap.
 */
package com.eldatia.open.presentation.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPBitmapUtil;
import com.eldatia.open.common.utils.OPColorUtil;
import com.eldatia.open.common.utils.OPDisplayUtil;
import com.eldatia.open.common.utils.OPQRCodeUtil;
import com.eldatia.open.common.utils.OPScreenShotUtil;
import com.eldatia.open.data.model.OPColorModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPURLModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.OPUserRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.widget.OPTopicInfoView;
import com.eldatia.open.presentation.widget.OPTopicSpeakerView;
import com.eldatia.open.service.OPOnlineParameterManager;
import com.eldatia.open.service.OPShareClient;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class OPShareTopicActivity extends OPBaseActivity {

    /**
     * Transaction tag placed on the WeChat image request built by buildWeChatImageRequest.
     */
    public static final String TRANSACTION_SHARE_TOPIC = "transaction_share_topic";

    private static final String TAG = "OPShareTopicActivity";

    /**
     * Serves as the zero width of weighted guest cells, the scroll origin, and the remainder that
     * marks the first cell of a row.
     */
    private static final int  ZERO_VALUE = 0;
    //每行speaker的数量
    private static final int SPEAKERS_PER_ROW = 2;
    //最多行数
    private static final int MAX_SHARE_ROWS = 4;
    //二维码尺寸
    private static final int QR_CODE_SIZE_DP = 64;
    //裁剪图片的尺寸
    private static final int THUMB_SIZE = 500;
    //截屏最高尺寸
    private static final int SCREENSHOT_MAX_HEIGHT = 1500;

    /**
     * These fields are assigned directly by OPShareTopicActivity$$ViewBinder, so they must stay
     * non-private.
     */
    @Bind(R.id.topic_info_layout)
    OPTopicInfoView topicInfoLayout;
    @Bind(R.id.abstract_tv)
    TextView abstractTv;

    @Bind(R.id.mvp_content_layout)
    LinearLayout mvpContentLayout;

    @Bind(R.id.mvp_avatar_iv)
    SimpleDraweeView mvpAvatarIv;
    @Bind(R.id.mvp_icon_iv)
    ImageView mvpIconIv;
    @Bind(R.id.mvp_text_tv)
    TextView mvpTextTv;
    @Bind(R.id.mvp_nickname_tv)
    TextView mvpNicknameTv;
    @Bind(R.id.mvp_vip_intro_tv)
    TextView mvpVipIntroTv;
    @Bind(R.id.mvp_wow_value_tv)
    TextView mvpWowValueTv;
    @Bind(R.id.mvp_wow_text_tv)
    TextView mvpWowTextTv;
    @Bind(R.id.mvp_wow_layout)
    LinearLayout mvpWowLayout;

    @Bind(R.id.guest_layout)
    LinearLayout guestLayout;

    @Bind(R.id.qrcode_iv)
    ImageView qrcodeIv;

    @Bind(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Set once in loadTopic and read by the share handlers; if the extra holds no topic the
     * activity is finished right away.
     */
    OPTopicDetailModel topic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_topic);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, since loadTopic writes into the bound views.
        loadTopic();
    }

    private void loadTopic() {
        Bundle data = getIntent().getExtras();
        // The topic is expected as a Serializable under the "topic_detail" extra.
        topic = (OPTopicDetailModel) data.getSerializable("topic_detail");

        if (topic == null) {
            showToast("少了几行代码？！");
            finish();
        } else {
            topicInfoLayout.setData(topic, true);
            abstractTv.setText(topic.getAbstractStr());
            bindSpeakers(topic);

            // 生成二维码
            final int size = OPDisplayUtil.dpToPx(QR_CODE_SIZE_DP);
            // The QR code appears only when this callback runs; if shortening fails, the full
            // share URL is encoded instead.
            OPUserRequester.getUserService().shortenUrl(topic.getShareTopicURL(), new OPCallback<OPURLModel>() {
                @Override
                public void onResponse(OPURLModel url, String responseJson) {
                    qrcodeIv.setImageBitmap(OPQRCodeUtil.createQRCode(url.urlShort, size, size));
                }

                @Override
                public void onError(OPError error) {
                    qrcodeIv.setImageBitmap(OPQRCodeUtil.createQRCode(topic.getShareTopicURL(), size, size));
                }
            });
        }
    }

    /**
     * Fills the MVP panel from the first ranked speaker and the guest grid from the rest, so the
     * ranked list must hold at least one speaker; clearing guestLayout first keeps repeated calls
     * from stacking rows.
     */
    private void bindSpeakers(OPTopicDetailModel topic) {
        guestLayout.removeAllViews();
        //排序
        List<OPUserModel> speakers = topic.getSpeakersRanked();
        //mvp数据
        OPUserModel mvp = speakers.get(0);
        // Colours come as resource ids: backgrounds take them directly, while text colours are
        // resolved through getResources().getColor.
        int mvpColor = mvp.getColor().getBackgroundColorResource();
        int mvpTextColor = mvp.getColor().getTextColorResource();
        mvpAvatarIv.setImageURI(mvp.getAvatar().getImageCrop());

        mvpContentLayout.setBackgroundResource(mvpColor);
        mvpTextTv.setTextColor(getResources().getColor(mvpTextColor));
        mvpNicknameTv.setTextColor(getResources().getColor(mvpTextColor));
        mvpVipIntroTv.setTextColor(getResources().getColor(mvpTextColor));
        mvpWowLayout.setBackgroundResource(mvp.getColor().getBackgroundColorResource());
        mvpWowValueTv.setTextColor(getResources().getColor(mvp.getColor().getTextColorResource()));
        mvpWowTextTv.setTextColor(getResources().getColor(mvp.getColor().getTextColorResource()));

        mvpWowTextTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mvpWowTextTv.setText(OPOnlineParameterManager.getWowText());
        mvpWowValueTv.setText(String.valueOf(mvp.getWowAmount()));

        if (mvp.isVip()) {
            mvpVipIntroTv.setVisibility(View.VISIBLE);
            mvpVipIntroTv.setText(mvp.getVinfo());
        } else {
            mvpVipIntroTv.setVisibility(View.GONE);
        }

        // The icon is chosen by comparing colour resource ids, not colour values, so any other
        // resource id gets the black icon even if it is white.
        if (mvpTextColor == R.color.white) {
            mvpIconIv.setImageResource(R.mipmap.op_ic_mvp_white);
        } else {
            mvpIconIv.setImageResource(R.mipmap.op_ic_mvp_black);
        }

        // A suffix marking the host is appended when the MVP is the topic's host.
        if (topic.isHost(mvp.getId())) {
            mvpNicknameTv.setText(mvp.getNickname() + "（主持人）");
        } else {
            mvpNicknameTv.setText(mvp.getNickname());
        }

        List<LinearLayout> layouts = new ArrayList<>();

        // 嘉宾位数，补齐为偶数
        int row =  (topic.getGuestAmount() + 1) / 2 * 2;

        //嘉宾
        LinearLayout.LayoutParams guestLayoutParam = new LinearLayout.LayoutParams(ZERO_VALUE, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        //行
        LinearLayout.LayoutParams rowLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // One horizontal row per pair of cells, e.g. 4 cells give 2 rows.
        for (int i = 0; i < row / SPEAKERS_PER_ROW; i ++) {
            LinearLayout layout = new LinearLayout(this);
            layout.setLayoutParams(rowLayout);
            layouts.add(layout);
        }

        // Cell i takes colour i + 1, so this list needs at least one more entry than there are
        // cells.
        List<OPColorModel> colors = OPColorUtil.getColorModels(topic.getColor());
        //绑定数据
        for (int i = 0; i < row; i ++) {
            OPTopicSpeakerView view = new OPTopicSpeakerView(this);
            view.setLayoutParams(guestLayoutParam);
            view.setTopic(topic, colors.get(i + 1), true);

            // Guest data is set only while a ranked speaker exists at index i + 1; other cells
            // keep just the topic and colour. With 4 ranked speakers and 4 cells, cells 0 to 2 get
            // speakers 1 to 3 with numbers 2 to 4, and cell 3 stays empty.
            if (i < speakers.size() - 1) {
                view.setGuestData(speakers.get(i + 1), i + 2);
            }
            layouts.get(i / SPEAKERS_PER_ROW).addView(view);

            // After the first cell of each row a 4 dp white spacer is added, so every row reads
            // cell, spacer, cell.
            if (i % SPEAKERS_PER_ROW == ZERO_VALUE) {
                View split = new View(this);
                split.setLayoutParams(new ViewGroup.LayoutParams(
                        OPDisplayUtil.dpToPx(4), ViewGroup.LayoutParams.MATCH_PARENT));
                split.setBackgroundResource(R.color.white);
                layouts.get(i / SPEAKERS_PER_ROW).addView(split);
            }
        }

        for (int i = 0; i < layouts.size(); i ++) {
            guestLayout.addView(layouts.get(i));
        }
    }

    /**
     * Handles all four share controls by view id; the scroll view is reset to the top before every
     * branch, including the two WeChat branches that pass only the topic to OPShareClient.
     */
    @OnClick({ R.id.share_wechat_layout, R.id.share_wechat_friends_layout, R.id.share_weibo_layout, R.id.share_gallery_btn })
    public void onClick(View view) {
        //滚动到顶部
        scrollView.scrollTo(ZERO_VALUE, ZERO_VALUE);
        switch (view.getId()) {
            case R.id.share_wechat_layout:
                OPShareClient client = new OPShareClient(this);
                client.setShareType(OPShareClient.SHARE_TYPE.TOPIC)
                        .setTopicDetail(topic)
                        .share2(SHARE_MEDIA.WEIXIN);
                break;

            case R.id.share_wechat_friends_layout:
                client = new OPShareClient(this);
                client.setShareType(OPShareClient.SHARE_TYPE.TOPIC)
                        .setTopicDetail(topic)
                        .share2(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;

            case R.id.share_weibo_layout:

                // The Weibo share attaches a screenshot of the scroll view, capped at
                // SCREENSHOT_MAX_HEIGHT, in addition to the topic.
                Bitmap bitmap = OPScreenShotUtil.takeScreenShot(scrollView, SCREENSHOT_MAX_HEIGHT);

                OPShareClient shareClient = new OPShareClient(this);
                shareClient.setShareType(OPShareClient.SHARE_TYPE.TOPIC)
                        .setTopicDetail(topic)
                        .setShareBitmap(bitmap)
                        .share2(SHARE_MEDIA.SINA);
                break;

            case R.id.share_gallery_btn:
                // The toast is shown before saveToGallery is called, independent of how the save
                // turns out.
                showToast("已保存到相册");
                OPBitmapUtil.saveToGallery(this, OPScreenShotUtil.takeScreenShot(scrollView, SCREENSHOT_MAX_HEIGHT));
                break;
        }
    }

    /**
     * Package-private so OPShareTopicActivity$$ViewBinder can call it from the cancel control.
     */
    @OnClick(R.id.cancel_btn)
    void cancel() {
        finish();
    }

    /** 构造图片类型消息*/
    private SendMessageToWX.Req buildWeChatImageRequest () {
        // The capture is limited to THUMB_SIZE, and a further thumbnail is built from it with 30
        // passed to compressToSize.
        Bitmap bitmap = OPScreenShotUtil.takeScreenShot(scrollView, THUMB_SIZE);
        // The full capture becomes the image payload, and a separately compressed copy is set as
        // the message thumbnail.
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        Bitmap thumb = OPBitmapUtil.compressToSize(bitmap, 30);
        mediaMessage.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The WeChat SDK returns this transaction string with its response, so the result can be
        // matched to this request.
        req.transaction = TRANSACTION_SHARE_TOPIC;
        req.message = mediaMessage;
        return req;
    }
}
