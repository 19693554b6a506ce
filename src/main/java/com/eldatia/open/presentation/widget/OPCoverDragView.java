/*
 * Shows a topic's cover: the host's avatar, name and intro in the host's colors, an optional tag,
 * the title, a participant count, and buttons that leave the cover. Only the two-argument
 * constructor, the one used when inflating from XML, inflates the layout and binds the fields, so
 * setCoverData and the click path depend on a view built that way. setCoverData fills every view
 * from one model and installs the tag and avatar click handlers. nextPageItem logs an analytics
 * action and tells the hosting OPTopicActivity to show vertical page 1.
 */
package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.data.model.OPProgramModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.service.OPOnlineParameterManager;

/**
 * 封面页布局
 */
public class OPCoverDragView extends FrameLayout {

    @Bind(R.id.host_avatar_iv)
    SimpleDraweeView hostAvatarIv;
    @Bind(R.id.host_nickname_tv)
    TextView hostNicknameTv;
    @Bind(R.id.host_vip_intro_tv)
    TextView hostVipIntroTv;
    @Bind(R.id.host_content_layout)
    LinearLayout hostContentLayout;

    @Bind(R.id.topic_tag_tv)
    TextView topicTagTv;
    @Bind(R.id.topic_title_tv)
    TextView topicTitleTv;

    @Bind(R.id.participants_amount_tv)
    TextView participantsAmountTv;
    /**
     * Bound to wow_bg_btn; setCoverData fills it with the host's background color.
     */
    @Bind(R.id.wow_bg_btn)
    OPCircleButton nextBgBtn;
    @Bind(R.id.next_icon_btn)
    OPIconButton nextIconBtn;
    @Bind(R.id.next_btn)
    FrameLayout nextBtn;

    public OPCoverDragView(Context context) {
        super(context);
    }

    /**
     * The inflate must come first, because bind looks the children up inside this view;
     * attachToRoot true makes this view their parent.
     */
    public OPCoverDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_cover_drag, this, true);
        ButterKnife.bind(this);
        init();
    }

    public OPCoverDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {

    }


    /**
     * Requires a model whose host, avatar and color are present. One host color pair drives every
     * tint: the background resource is applied directly to the host panel and, resolved to a color
     * value, to the next button. The text resource colors the nickname, the intro and the icon.
     */
    public void setCoverData(final OPTopicDetailModel model) {
        final OPUserModel host = model.getHost();
        nextBtn.setBackgroundResource(R.drawable.shape_circle_border_black_content_white);
        topicTitleTv.setText(model.getTitle());

        hostAvatarIv.setImageURI(host.getAvatar().getImageSmallUri());
        hostNicknameTv.setText(host.getNicknameAsHost());
        hostVipIntroTv.setText(host.getVinfo());

        hostContentLayout.setBackgroundResource(host.getColor().getBackgroundColorResource());
        hostNicknameTv.setTextColor(getResources().getColor(host.getColor().getTextColorResource()));
        hostVipIntroTv.setTextColor(getResources().getColor(host.getColor().getTextColorResource()));
        nextBgBtn.setColor(getResources().getColor(host.getColor().getBackgroundColorResource()));
        nextIconBtn.setTextColor(getResources().getColor(host.getColor().getTextColorResource()));

        // A tag such as "Music" is shown as "| Music |". INVISIBLE rather than GONE keeps the
        // tag's space, so the title does not shift between topics with and without a tag.
        if (model.hasTag()) {
            topicTagTv.setVisibility(View.VISIBLE);
            topicTagTv.setText("| " + model.getTag() + " |");
        } else {
            topicTagTv.setVisibility(View.INVISIBLE);
        }
        // The listener is installed whatever hasTag returned. It opens a program screen built from
        // the tag string alone.
        topicTagTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OPActivityManager.startProgram(getContext(), new OPProgramModel(model.getTag()));
            }
        });

        // Pending is tested before living. A pending topic shows its follower count plus a suffix
        // read from online parameters. A live one shows the view count with "watching now", and
        // any other shows it with "have watched".
        if (model.isPending()) {
            participantsAmountTv.setText(model.getFollowersCountAsString() + " 人"+ OPOnlineParameterManager.getFollowedText());
        } else if (model.isLiving()) {
            participantsAmountTv.setText(model.getPv() + " 人正在收看");
        } else {
            participantsAmountTv.setText(model.getPv() + " 人已经收看");
        }

        // The host reference captured above is used here, so the click opens the profile of the
        // host at the time of binding.
        hostAvatarIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OPActivityManager.startProfileByUserId(getContext(), host.getId());
            }
        });
    }

    /**
     * The same three ids are also wired by the generated binder's debouncing listeners.
     */
    @OnClick({R.id.wow_bg_btn, R.id.next_icon_btn, R.id.next_btn})
    void nextPageItem() {
        OPAnalyticUtil.reportAction(getContext(), "topic_cover_hide_button");
        // The view's context must be an OPTopicActivity, or this cast throws ClassCastException.
        OPTopicActivity topicActivity = (OPTopicActivity) getContext();
        topicActivity.selectVerticalPage(1);
    }
}
