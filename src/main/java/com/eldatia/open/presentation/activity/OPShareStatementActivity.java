/*
 * Builds a share card from two extras: the topic title, the statement author's avatar, nickname
 * and seat colour, the statement text and a QR code of the topic's share URL. When either extra is
 * missing the screen finishes at once. A click on a share target or the save button first scrolls
 * to the top, then passes a screenshot of the scroll view, capped at SCREENSHOT_MAX_HEIGHT, to
 * OPShareClient or the gallery.
 */
package com.eldatia.open.presentation.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPBitmapUtil;
import com.eldatia.open.common.utils.OPDisplayUtil;
import com.eldatia.open.common.utils.OPQRCodeUtil;
import com.eldatia.open.common.utils.OPScreenShotUtil;
import com.eldatia.open.data.model.OPStatementModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.service.OPShareClient;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Screen that lays out one text statement of a topic as a card (topic title, author, text and a QR
 * code of the topic link), then shares or saves a screenshot of it. Reads "topic_detail" and
 * "statementModel" from the extras.
 */
public class OPShareStatementActivity extends OPBaseActivity implements View.OnClickListener {

    //二维码尺寸
    private static final int QR_CODE_SIZE_DP = 64;
    //截屏最高尺寸
    private static final int SCREENSHOT_MAX_HEIGHT = 1500;

    /**
     * Holds the whole card and is the view each screenshot is taken from.
     */
    ScrollView scrollView;

    OPTopicDetailModel topic;
    OPStatementModel statement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_statement);
        // Views are found by hand here, with no ButterKnife binding, and every button shares this
        // activity as its listener.
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        findViewById(R.id.share_wechat_layout).setOnClickListener(this);
        findViewById(R.id.share_wechat_friends_layout).setOnClickListener(this);
        findViewById(R.id.share_weibo_layout).setOnClickListener(this);
        findViewById(R.id.share_gallery_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        loadStatement();
    }

    private void loadStatement() {
        Bundle data = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, and this line then throws; a
        // missing key only yields null, which the check below handles.
        topic = (OPTopicDetailModel) data.getSerializable("topic_detail");
        statement = (OPStatementModel) data.getSerializable("statementModel");

        // Either extra missing ends the screen before any view is filled in.
        if (topic == null || statement == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.topic_title_tv)).setText(topic.getTitle());
        ((SimpleDraweeView) findViewById(R.id.avatar_iv)).setImageURI(statement.getUser().getAvatar().getImageSmallUri());
        TextView nicknameTv = (TextView) findViewById(R.id.nickname_tv);
        nicknameTv.setText(statement.getUser().getNickname());
        TextView contentTv = (TextView) findViewById(R.id.content_tv);
        contentTv.setText(statement.getContent());

        // The author's seat colour is used for the card, as on the stage.
        ((LinearLayout) findViewById(R.id.user_info_ll)).setBackgroundResource(statement.getUser().getColor().getBackgroundColorResource());
        nicknameTv.setTextColor(getResources().getColor(statement.getUser().getColor().getTextColorResource()));

        // 生成二维码
        int size = OPDisplayUtil.dpToPx(QR_CODE_SIZE_DP);
        ((ImageView) findViewById(R.id.qrcode_iv)).setImageBitmap(OPQRCodeUtil.createQRCode(topic.getShareTopicURL(), size, size));
    }

    /**
     * Every click, cancel included, scrolls to the top first, so any screenshot starts from the
     * card's top. Ids not in the switch do nothing beyond that scroll.
     */
    @Override
    public void onClick(View view) {
        //滚动到顶部
        scrollView.scrollTo(0, 0);
        switch (view.getId()) {
            case R.id.share_wechat_layout:
                shareCard(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_wechat_friends_layout:
                shareCard(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_weibo_layout:
                shareCard(SHARE_MEDIA.SINA);
                break;
            case R.id.share_gallery_btn:
                // The toast is shown before the save call runs, not after it returns.
                showToast("已保存到相册");
                OPBitmapUtil.saveToGallery(this, OPScreenShotUtil.takeScreenShot(scrollView, SCREENSHOT_MAX_HEIGHT));
                break;
            case R.id.cancel_btn:
                finish();
                break;
        }
    }

    /**
     * Shares a screenshot of the card as an image.
     */
    private void shareCard(SHARE_MEDIA shareMedia) {
        // A new screenshot is taken for each share, so it reflects the card as it is now.
        Bitmap bitmap = OPScreenShotUtil.takeScreenShot(scrollView, SCREENSHOT_MAX_HEIGHT);
        // Shares as an image; the topic detail goes along with the bitmap.
        new OPShareClient(this).setShareType(OPShareClient.SHARE_TYPE.IMAGE)
                .setTopicDetail(topic)
                .setShareBitmap(bitmap)
                .share2(shareMedia);
    }
}
