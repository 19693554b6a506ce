/*
 * Shows a bottom popup of share targets over an Activity and, when one is tapped, builds share
 * content and sends it through the Umeng ShareAction or through OPActivityManager's system share
 * helpers. Callers configure the client with the chained setters (the share type, the topic detail
 * and, for declarations, the user) and then call show(). onClick dismisses the popup and routes
 * the tap to share2. Image shares go straight to shareImage. Topic and declaration shares show a
 * loading indicator, request a short link, write it onto the topic model and then call doShare,
 * which builds an OPShareDataModel for the chosen platform. Weibo topic and declaration shares
 * render an offscreen layout into a screen-sized bitmap.
 */
package com.eldatia.open.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.common.utils.OPDisplayUtil;
import com.eldatia.open.common.utils.OPScreenShotUtil;
import com.eldatia.open.common.utils.OPURLUtil;
import com.eldatia.open.common.utils.logger.OPLogger;
import com.eldatia.open.data.model.OPShareDataModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.activity.OPBaseActivity;
import com.eldatia.open.presentation.widget.OPCircleButton;
import com.eldatia.open.presentation.widget.OPCoverDragView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;
import java.util.Locale;

/**
 * Handles taps on its own share board, so one instance owns one popup, one ShareAction and the
 * share parameters for as long as it is used.
 */
public class OPShareClient implements View.OnClickListener {

    /**
     * Never read anywhere in this class.
     */
    private static final int SHARE_FLAG = 1;

    /**
     * Holds the Activity passed to the constructor. show casts it to Activity, and share2 and
     * doShare cast it to OPBaseActivity for the loading indicator, so link-based shares need an
     * OPBaseActivity.
     */
    private Context context;
    /**
     * Built once in initPopupWindow and reused for every show.
     */
    private PopupWindow popupWindow;
    /**
     * Root of the inflated share board; its four target views get this client as their click
     * listener.
     */
    private View boardView;

    // 参数
    SHARE_TYPE shareType;
    /**
     * Needed for TOPIC and DECLARATION shares. Image shares also read it for the fallback image
     * URL when no bitmap is set, and declaration images read it for the speaker's rank.
     */
    OPTopicDetailModel topicDetail;
    /**
     * Must be set before a DECLARATION share, because share2 calls getId on it before any null
     * check runs.
     */
    private OPUserModel declarationUser;      // share declaration
    /**
     * Used only as the Weibo text in shareImage. It defaults to an empty string, so withText gets
     * a non-null value unless the setter is given null.
     */
    private String shareText = "";             // share image
    /**
     * For IMAGE shares it is copied into the share data. For Weibo topic shares a non-null value
     * is used in place of a freshly captured screenshot.
     */
    private Bitmap shareBitmap;               // share image
    /**
     * Created once, so the callback set through setShareListener applies to every Umeng share made
     * by this client.
     */
    private ShareAction shareAction;


    /**
     * initPopupWindow must run before bindClickListeners, because binding looks up views inside
     * boardView, which only exists after inflation.
     */
    public OPShareClient(Activity activity) {
        context = activity;
        shareAction = new ShareAction(activity);
        initPopupWindow();
        bindClickListeners();
    }


    // region 参数设置

    public OPShareClient setTopicDetail(OPTopicDetailModel detailModel) {
        topicDetail = detailModel;
        return this;
    }

    public OPShareClient setShareType(SHARE_TYPE shareType) {
        this.shareType = shareType;
        return this;
    }

    public OPShareClient setDeclarationUser(OPUserModel userModel) {
        this.declarationUser = userModel;
        return this;
    }

    public OPShareClient setShareText(String shareText) {
        this.shareText = shareText;
        return this;
    }

    public OPShareClient setShareBitmap(Bitmap bitmap) {
        this.shareBitmap = bitmap;
        return this;
    }

    /**
     * The listener goes directly onto the ShareAction and is not stored. The GENERIC branches use
     * OPActivityManager instead, so they never report to it.
     */
    public OPShareClient setShareListener(UMShareListener listener) {
        shareAction.setCallback(listener);
        return this;
    }

    // endregion

    private void initPopupWindow() {
        // Inflated without a parent, so the root's layout attributes are ignored; the popup sets
        // its own width and height below.
        boardView = LayoutInflater.from(context).inflate(R.layout.layout_share_board, null, false);

        popupWindow = new PopupWindow();
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Gives the popup a background drawable, which works together with the focusable and
        // outside-touchable flags below so that a tap outside the board dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setContentView(boardView);
        // Focus lets the popup take key events such as Back.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.umeng_socialize_dialog_animations);
    }

    private void bindClickListeners() {
        // Each of the four target views maps to one SHARE_MEDIA value in onClick.
        boardView.findViewById(R.id.share_wechat_layout).setOnClickListener(this);
        boardView.findViewById(R.id.share_wechat_friends_layout).setOnClickListener(this);
        boardView.findViewById(R.id.share_weibo_layout).setOnClickListener(this);
        boardView.findViewById(R.id.share_more_layout).setOnClickListener(this);
    }

    public void show() {
        // Anchors the popup to the Activity's content root at bottom gravity. With MATCH_PARENT
        // width it spans the screen bottom.
        popupWindow.showAtLocation((View) ((Activity) context).findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // The board is dismissed before the switch, so any tap closes it. An id outside the four
        // targets only closes the board.
        popupWindow.dismiss();
        switch (v.getId()) {
            case R.id.share_wechat_layout:
                share2(SHARE_MEDIA.WEIXIN);
                break;

            case R.id.share_wechat_friends_layout:
                share2(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;

            case R.id.share_weibo_layout:
                share2(SHARE_MEDIA.SINA);
                break;

            case R.id.share_more_layout:
                // The "more" target maps to GENERIC, which reaches the default branches of doShare
                // and shareImage and uses the system share helpers.
                share2(SHARE_MEDIA.GENERIC);
                break;

            default:
                break;
        }
    }

    /**
     * Public, so callers can share to a platform without showing the board. A missing type only
     * logs an error. Image shares complete synchronously, while link-based shares finish later in
     * the shortenURL callback.
     */
    public void share2(final SHARE_MEDIA shareMedia) {
        if (null == shareType) {
            OPLogger.error("Share Exception !!", "未设置分享类型");
        } else if (SHARE_TYPE.IMAGE == shareType) {
            shareImage(shareMedia);
        } else {
            ((OPBaseActivity) context).showLoading();
            // Picks the long origin link for the current type. The IMAGE case cannot be reached
            // here because image shares return earlier.
            String shareURL = null;
            switch (shareType) {
                case TOPIC:
                    shareURL = topicDetail.getShareTopicOriginURL();
                    break;
                case DECLARATION:
                    // Reads declarationUser directly, so it must already be set.
                    shareURL = topicDetail.getShareDeclarationOriginURL(declarationUser.getId());
                    break;
                case IMAGE:
                    break;
                default:
                    break;
            }

            // 先生成短链接，失败时仍使用原有链接分享
            OPURLUtil.shortenURL(shareURL, new OPURLUtil.ShortURLCallback() {
                @Override
                public void onSuccess(String shortURL) {
                    // The short link is written into the model's public fields instead of being
                    // passed along. The build methods then read share URLs back through the
                    // model's getters.
                    switch (shareType) {
                        case TOPIC:
                            topicDetail.shareTopicURL = shortURL;
                            break;
                        case DECLARATION:
                            topicDetail.shareDeclarationURL = shortURL;
                            break;
                        default:
                            break;
                    }
                    doShare(shareMedia);
                }

                @Override
                public void onFailure() {
                    // Sharing goes ahead even if shortening fails, using whatever URL fields the
                    // model already holds.
                    doShare(shareMedia);
                }
            });
        }
    }

    /**
     * Returns null for a null or unknown type, and also when the declaration user is missing.
     * IMAGE data carries only the bitmap, so its title, text and URLs stay null.
     */
    private OPShareDataModel buildShareData(SHARE_MEDIA shareMedia) {
        OPShareDataModel model = null;
        switch (shareType) {
            case TOPIC:
                model = buildTopicShareData(topicDetail, shareMedia);
                break;
            case DECLARATION:
                model = buildDeclarationShareData(topicDetail, declarationUser, shareMedia);
                break;
            case IMAGE:
                model = new OPShareDataModel();
                model.shareBitmap = shareBitmap;
                break;
            default:
                break;
        }
        return model;
    }

    /**
     * Runs after the short-link step. The loading indicator is dismissed first, so it also closes
     * when no share data can be built.
     */
    final void doShare(SHARE_MEDIA shareMedia) {
        //取消显示loading
        ((OPBaseActivity) context).dismissLoading();

        OPShareDataModel shareDataModel = buildShareData(shareMedia);
        // Null data happens when the declaration user is missing; the share is dropped silently
        // after the logged error.
        if (null == shareDataModel) return;
        switch (shareMedia) {
            case WEIXIN:
                // WeChat chat gets a title, a body text, a link and an image loaded from the share
                // data's image URL.
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                        .withTitle(shareDataModel.title)
                        .withText(shareDataModel.content)
                        .withTargetUrl(shareDataModel.shareURL)
                        .withMedia(new UMImage(context, shareDataModel.imageURL))
                        .share();
                OPAnalyticUtil.reportTopicShare(context, OPAnalyticUtil.WX_SESSION);
                break;

            case WEIXIN_CIRCLE:
                // Moments gets the same fields as a WeChat chat; only the platform and the
                // analytics tag differ.
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withTitle(shareDataModel.title)
                        .withTargetUrl(shareDataModel.shareURL)
                        .withText(shareDataModel.content)
                        .withMedia(new UMImage(context, shareDataModel.imageURL))
                        .share();
                OPAnalyticUtil.reportTopicShare(context, OPAnalyticUtil.WX_TIMELINE);
                break;

            case SINA:
                // Weibo uses the long title as its text, which already contains the share link, so
                // the separate target URL is left empty.
                shareAction.setPlatform(SHARE_MEDIA.SINA)
                        .withText(shareDataModel.title)
                        .withTargetUrl("");

                //设置分享的图片
                if (null == shareDataModel.shareBitmap) {
                    // Falls back to the topic's origin image when the built data has no bitmap, so
                    // topicDetail must be set in that case.
                    shareAction.withMedia(new UMImage(context, topicDetail.getImage().getOriginURL())).share();
                } else {
                    shareAction.withMedia(new UMImage(context, shareDataModel.shareBitmap)).share();
                }

                OPAnalyticUtil.reportTopicShare(context, OPAnalyticUtil.WEIBO);
                break;

            default:
                // GENERIC and any other platform share only the title text through the system
                // helper. No image is attached and the ShareAction callback is not used.
                OPActivityManager.shareText(context, shareDataModel.title);
                break;
        }
    }

    /**
     * Image shares skip the loading indicator and the short link. Every Umeng branch uses the
     * shareBitmap when present and otherwise the topic's origin image URL.
     */
    private void shareImage(SHARE_MEDIA shareMedia) {
        OPShareDataModel shareDataModel = buildShareData(shareMedia);
        if (null == shareDataModel) return;
        UMImage umImage;
        if (null == shareDataModel.shareBitmap)
            umImage = new UMImage(context, topicDetail.getImage().getOriginURL());
        else
            umImage = new UMImage(context, shareDataModel.shareBitmap);
        switch (shareMedia) {
            case WEIXIN:
                // Sends the image with empty text for WeChat chat and Moments.
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umImage).withText("").share();
                OPAnalyticUtil.reportTopicShare(context, OPAnalyticUtil.WX_SESSION);
                break;

            case WEIXIN_CIRCLE:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umImage).withText("").share();
                OPAnalyticUtil.reportTopicShare(context, OPAnalyticUtil.WX_TIMELINE);
                break;

            case SINA:
                // Only Weibo uses shareText, as the caption above the image.
                shareAction.setPlatform(SHARE_MEDIA.SINA)
                        .withTargetUrl("")
                        .withText(shareText)
                        .withMedia(umImage)
                        .share();
                OPAnalyticUtil.reportTopicShare(context, OPAnalyticUtil.WEIBO);
                break;

            default:
                // The system share receives shareBitmap itself rather than umImage, so the topic
                // image fallback does not apply on this path.
                OPActivityManager.shareBitmap(context, shareDataModel.shareBitmap);
                break;
        }
    }

    //region 分享截图

    private Bitmap captureTopicImage() {
        // 1. 获取布局并进行数据绑定
        View imageView = LayoutInflater.from(this.context).inflate(R.layout.layout_share_topic, null, false);
        // Lets the inflated layout fill whatever bounds the screenshot utility gives it.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // The captured image matches the screen size in pixels, as reported by OPDisplayUtil.
        int imageWidth = OPDisplayUtil.getScreenWidth(this.context);
        int imageHeight = OPDisplayUtil.getScreenHeight(this.context);

        OPCoverDragView coverDragView = (OPCoverDragView) imageView.findViewById(R.id.cover_layout);
        FrameLayout backgroundLayout = (FrameLayout) imageView.findViewById(R.id.image_layout);

        SimpleDraweeView coverImage = (SimpleDraweeView) imageView.findViewById(R.id.background_image_iv);
        Uri uri = topicDetail.getImage().getImageLargeUri();
        coverImage.setImageURI(uri);

        coverDragView.setCoverData(topicDetail);
        // Measures the cover with UNSPECIFIED specs to get its natural height from the bound topic
        // data, then lays it out at that size so the height can be read below.
        coverDragView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        coverDragView.layout(0, 0, coverDragView.getMeasuredWidth(), coverDragView.getMeasuredHeight());

        // 2. 重新调整布局
        int coverTop = OPDisplayUtil.getScreenHeight(this.context) - coverDragView.getMeasuredHeight();// 由封面的实际高度反推背景的高度
        // Sizes the background area so that background and cover together fill one screen height.
        // For example, on a 1920-pixel screen with a 700-pixel cover, the background gets 1220
        // pixels.
        backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, coverTop));

        // 3. 生成图片
        return OPScreenShotUtil.captureView(imageView, imageWidth, imageHeight);
    }

    /**
     * Returns null and logs when no declaration user is set. Otherwise it binds the user's avatar,
     * nickname, VIP info, declaration, wow count, rank and rank colours into an offscreen layout
     * and captures it.
     */
    private Bitmap captureDeclarationImage() {
        Bitmap bitmap = null;
        if (null == declarationUser) {
            OPLogger.error("Share Exception !!", "未设置分享宣言数据");
        } else {
            // 1. 获取布局并进行数据绑定
            View declarationView = LayoutInflater.from(this.context).inflate(R.layout.layout_share_declaration, null, false);

            SimpleDraweeView avatarIV = (SimpleDraweeView) declarationView.findViewById(R.id.avatar_iv);
            TextView declarationTV = (TextView) declarationView.findViewById(R.id.declaration_tv);
            TextView wowAmountTV = (TextView) declarationView.findViewById(R.id.wow_value_tv);
            OPCircleButton rankBgBtn = (OPCircleButton) declarationView.findViewById(R.id.rank_bg_btn);
            TextView rankTextTV = (TextView) declarationView.findViewById(R.id.rank_text_tv);
            TextView nicknameTV = (TextView) declarationView.findViewById(R.id.nickname_tv);
            TextView vipTV = (TextView) declarationView.findViewById(R.id.vip_intro_tv);

            // 数据绑定
            avatarIV.setImageURI(declarationUser.getAvatar().getImageLargeUri());
            nicknameTV.setText(declarationUser.getNickname());
            vipTV.setText(declarationUser.getVinfo());
            declarationTV.setText(declarationUser.getDeclaration());
            // Builds the wow line from the user's count and the label from
            // OPOnlineParameterManager; a count of 12 gives "获得12个" followed by that label.
            wowAmountTV.setText("获得" + declarationUser.getWowAmount() + "个" + OPOnlineParameterManager.getWowText());
            // The color model supplies resource ids, which are resolved to color values through
            // Resources before being applied.
            rankBgBtn.setColor(context.getResources().getColor(declarationUser.getColor().getBackgroundColorResource()));
            rankTextTV.setTextColor(context.getResources().getColor(declarationUser.getColor().getTextColorResource()));
            // The rank comes from topicDetail, so a declaration image also needs the topic detail
            // to be set.
            rankTextTV.setText("No." + topicDetail.getRankBySpeakerId(declarationUser.getId()));

            int imageWidth = OPDisplayUtil.getScreenWidth(this.context);
            int imageHeight = OPDisplayUtil.getScreenHeight(this.context);

            // 2. 生成图片
            declarationView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
            // Captured at full screen width and height, the same size as the topic image.
            bitmap = OPScreenShotUtil.captureView(declarationView, imageWidth, imageHeight);
        }

        return bitmap;
    }
    //endregion

    //region 填充
    private OPShareDataModel buildTopicShareData(OPTopicDetailModel topicDetail, SHARE_MEDIA shareMedia) {
        // Builds platform-specific text for a topic. Weibo gets a long caption containing the
        // hashtag, the link and a screenshot; WeChat gets a short status title plus the abstract;
        // any other platform gets a default line with the link.
        OPShareDataModel shareData = new OPShareDataModel();

        // 生成逻辑
        shareData.imageURL = topicDetail.getImage().getOriginURL();
        shareData.shareURL = topicDetail.getShareTopicURL();
        shareData.shareMedia = shareMedia;

        String topicName = topicDetail.getTitle();
        // Wraps the title in corner brackets, so "X" becomes "「X」" in every template.
        topicName = "「" + topicName + "」";

        switch (shareMedia) {
            case SINA:
                // Builds a Weibo hashtag from the emoji-free tag: "music" becomes "#music#".
                // Without a tag the prefix is empty.
                shareData.tag = topicDetail.hasTag() ? "#" + topicDetail.getTagWithoutEmoji() + "#" : "";
                // A bitmap set by the caller wins over a new capture, so the Weibo branches in
                // doShare always get a bitmap here.
                if (null == shareBitmap)
                    shareData.shareBitmap = captureTopicImage();
                else
                    shareData.shareBitmap = shareBitmap;

                // Chooses the caption by state: a closed topic first, then whether the current
                // user is a speaker, then whether other speakers exist.
                if (topicDetail.isClosed()) {
                    // 已圆满
                    shareData.title = String.format(Locale.CHINA, "%s我正在参与%s - 有%d个小伙伴已围观！Wow！点击%s参与节目！(来自@OPEN开腔）",
                            shareData.tag,
                            topicName,
                            topicDetail.getFollowerCount(),
                            shareData.shareURL);
                } else {
                    if (topicDetail.isSpeaker()) {
                        // 我已加入
                        OPUserModel userModel = topicDetail.getCurrentUserModel();
                        int rank = topicDetail.getRankBySpeakerId(userModel.getId());
                        // Rank 1 becomes "MVP！", and any other rank such as 3 becomes "No.3！".
                        String rankStr = 1 == rank ? "MVP！" : "No." + rank + "！";
                        // Lists the other speakers' Weibo nicknames without the current user. They
                        // are joined with "@" and no separator, so ["a","b"] gives "@a@b".
                        List<String> speakerWeiboList = topicDetail.getSpeakerWeiboNicknameListIgnoreByUserId(userModel.getId());
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < speakerWeiboList.size(); i++) {
                            builder.append("@").append(speakerWeiboList.get(i));
                        }

                        // The VIP text appears only for VIP users and is empty otherwise.
                        String vipDesc = userModel.isVip() ? userModel.getVinfo() : "";
                        // With no other speakers the solo caption is used, which includes the rank
                        // and VIP text; the group caption lists the other speakers instead.
                        if (0 == speakerWeiboList.size()) {
                            // 我动独照
                            shareData.title = String.format(Locale.CHINA,
                                    "%s%s%s%s制作节目%s - 有%d个小伙伴已在现场支持！Wow！点击%s看TA的精彩表现！(来自@OPEN开腔）",
                                    shareData.tag,
                                    rankStr,
                                    vipDesc,
                                    userModel.getWeiboShareNickname(),
                                    topicName,
                                    userModel.getWowAmount(),
                                    shareData.shareURL);
                        } else {
                            // 我动合照
                            shareData.title = String.format(Locale.CHINA,
                                    "%s%s正和%s 制作节目%s - 有%d个小伙伴已在现场支持！Wow！点击%s看TA的精彩表现！(来自@OPEN开腔）",
                                    shareData.tag,
                                    userModel.getWeiboShareNickname(),
                                    builder.toString(),
                                    topicName,
                                    userModel.getWowAmount(),
                                    shareData.shareURL);
                        }

                    } else {
                        // 我未加入
                        List<String> speakerWeiboList = topicDetail.getSpeakerWeiboNicknameList();
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < speakerWeiboList.size(); i++) {
                            builder.append("@").append(speakerWeiboList.get(i));
                        }

                        // With no speakers the caption counts page views; with speakers it
                        // mentions them by their Weibo names.
                        if (0 == speakerWeiboList.size()) {
                            // 未组队
                            shareData.title = String.format(Locale.CHINA,
                                    "%s我在OPEN开腔参与%s - 有%d个小伙伴已围观，点击%s参与节目(来自@OPEN开腔）",
                                    shareData.tag,
                                    topicName,
                                    topicDetail.getPv(),
                                    topicDetail.getShareTopicURL());
                        } else {
                            // 已组队
                            shareData.title = String.format(Locale.CHINA,
                                    "%s我正在围观%s 制作节目%s，点击%s助TA成为本场MVP！(来自@OPEN开腔）",
                                    shareData.tag, builder.toString(), topicName, shareData.shareURL);
                        }
                    }
                }
                break;

            case WEIXIN:
            case WEIXIN_CIRCLE:
                // The WeChat title depends on state. A closed topic with 120 page views gives
                // "120人已收看「X」"; a live topic adds the live prefix; otherwise the recruiting title
                // counts followers.
                if (topicDetail.isClosed()) {
                    // 已圆满
                    shareData.title = String.format(Locale.CHINA, "%d人已收看%s", topicDetail.getPv(), topicName);

                } else if (topicDetail.isLiving()) {
                    // 直播
                    shareData.title = String.format(Locale.CHINA, "【直播】%d人正在收看%s", topicDetail.getPv(), topicName);
                } else {
                    // 招募
                    shareData.title = String.format(Locale.CHINA, "【招募】%d人已围观！%s", topicDetail.getFollowerCount(), topicName);
                }

                // The topic abstract becomes the card's body text.
                shareData.content = topicDetail.getAbstractStr();
                break;

            // Used for GENERIC shares. The title includes the link because the system text share
            // sends only the title.
            default:
                // 默认标题
                shareData.title = String.format(Locale.CHINA, "我在OPEN开腔制作%s - 有%d人已在现场支持！点击%s快来围观！(来自@OPEN开腔）",
                        topicName,
                        topicDetail.getFollowerCount(),
                        topicDetail.getShareTopicURL());
                break;
        }

        return shareData;
    }

    /**
     * Returns null and logs when no user is given, which makes both doShare and shareImage drop
     * the share.
     */
    private OPShareDataModel buildDeclarationShareData(OPTopicDetailModel topicDetail, OPUserModel userModel, SHARE_MEDIA shareMedia) {
        if (null == userModel) {
            OPLogger.error("Share Exception !!", "未设置分享宣言数据");
            return null;
        }

        OPShareDataModel shareData = new OPShareDataModel();

        // A closed topic reads "在" and an open one "正在"; this word is placed before "制作节目" or the
        // brand name in every template below.
        String topicState = topicDetail.isClosed() ? "在" : "正在";
        // Rank 1 becomes "MVP！", and any other rank such as 5 becomes "No.5！".
        int rank = topicDetail.getRankBySpeakerId(userModel.getId());
        String rankStr = 1 == rank ? "MVP！" : "No." + rank + "！";

        // 生成逻辑
        shareData.imageURL = userModel.getAvatar().getOriginURL();
        // The link is specific to the declaring user and was shortened earlier in share2 when that
        // succeeded.
        shareData.shareURL = topicDetail.getShareDeclarationURL(userModel.getId());
        shareData.shareMedia = shareMedia;

        String topicName = topicDetail.getTitle();
        topicName = "「" + topicName + "」";
        String vipDesc = userModel.isVip() ? userModel.getVinfo() : "";

        switch (shareMedia) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                // Only %s placeholders appear here, so the default locale cannot change the
                // output.
                shareData.title = String.format("%s%s%s%sOPEN开腔制作节目，快来看TA的精彩表现", rankStr, vipDesc, userModel.getNickname(), topicState);
                shareData.content = String.format(Locale.CHINA, "%s%s制作节目%s，有%d人已在现场支持！Wow！",
                        userModel.getNickname(), topicState, topicName, userModel.getWowAmount());
                break;

            case SINA:
                List<String> speakerWeiboList = topicDetail.getSpeakerWeiboNicknameListIgnoreByUserId(userModel.getId());
                shareData.tag = topicDetail.hasTag() ? "#" + topicDetail.getTagWithoutEmoji() + "#" : "";
                // Always captures a fresh declaration image; a bitmap set through setShareBitmap
                // is not used for declarations.
                shareData.shareBitmap = captureDeclarationImage();

                // Chooses between a solo caption with rank and VIP text and a group caption that
                // lists the other speakers' Weibo names.
                if (0 == speakerWeiboList.size()) {
                    // 未组队
                    shareData.title = String.format(Locale.CHINA, "%s%s%s%s%s制作节目%s - 有%d个小伙伴已在现场支持！WOW！点击%s看TA的精彩表现！(来自@OPEN开腔）",
                            shareData.tag, rankStr, vipDesc, userModel.getWeiboShareNickname(), topicState, topicName, userModel.getWowAmount(), shareData.shareURL);
                } else {
                    // 已组队
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < speakerWeiboList.size(); i++) {
                        builder.append("@").append(speakerWeiboList.get(i));
                    }
                    shareData.title = String.format(Locale.CHINA, "%s%s正和%s %s制作节目%s - 有%d个小伙伴已在现场支持！Wow！点击%s看TA的精彩表现！(来自@OPEN开腔）",
                            shareData.tag,
                            userModel.getWeiboShareNickname(),
                            builder.toString(),
                            topicState,
                            topicName,
                            userModel.getWowAmount(),
                            shareData.shareURL);
                }
                break;

            default:
                shareData.title = String.format(Locale.CHINA, "%s%s制作节目%s - 有%d个小伙伴已在现场支持！Wow！点击%s看TA的精彩表现！(来自@OPEN开腔）",
                        userModel.getNickname(),
                        topicState,
                        topicName,
                        userModel.getWowAmount(),
                        shareData.shareURL);
                break;
        }

        return shareData;
    }
    //endregion

    public enum SHARE_TYPE {
        /**
         * TOPIC and DECLARATION go through the short-link step and build text from the topic.
         * IMAGE shares a bitmap directly and has no link step.
         */
        TOPIC,
        DECLARATION,
        IMAGE
    }
}
