/*
 * Binds one topic model to a card inflated from a layout. init looks up the child views once, and
 * setData fills every one of them from the model. The topic's state decides which status and
 * counter appear: a pending topic shows its start date and follower count; any other topic shows a
 * live marker only while living, plus its view count. The leader's colour model gives the
 * background of the leader strip and one text colour shared by the nickname and both counter
 * texts. A tap on the avatar opens the leader's profile.
 */
package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.data.model.OPBaseTopicModel;
import com.eldatia.open.data.model.OPColorModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.service.OPOnlineParameterManager;

/**
 * Topic card: cover image, title, program tag, state, and the leading user (the special guest, or
 * else the host) in that user's colour with the follower count of a pending topic or the view count
 * of a started one.
 */
public class OPTopicInfoView extends FrameLayout {

    /**
     * Found once in init and reused on every setData call.
     */
    private SimpleDraweeView imageIv;
    private TextView titleTv;
    private TextView tagTv;
    private TextView statusTv;
    private LinearLayout hostContentLl;
    private SimpleDraweeView avatarIv;
    private TextView nicknameTv;
    private TextView summaryAmountTv;
    private TextView statusTextTv;

    public OPTopicInfoView(Context context) {
        super(context);
        init(context);
    }

    public OPTopicInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_topic_info, this, true);
        imageIv = (SimpleDraweeView) findViewById(R.id.image_iv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        tagTv = (TextView) findViewById(R.id.tag_tv);
        statusTv = (TextView) findViewById(R.id.status_tv);
        hostContentLl = (LinearLayout) findViewById(R.id.host_content_ll);
        avatarIv = (SimpleDraweeView) findViewById(R.id.avatar_iv);
        nicknameTv = (TextView) findViewById(R.id.nickname_tv);
        summaryAmountTv = (TextView) findViewById(R.id.summary_amount_tv);
        statusTextTv = (TextView) findViewById(R.id.status_text_tv);
    }

    /**
     * showTag is false in a program's own topic list, where the program tag would only repeat the
     * program. Every view is set on each call, because cards in lists are reused.
     */
    public void setData(final OPBaseTopicModel topic, boolean showTag) {
        imageIv.setImageURI(topic.getImage().getImageLargeUri());
        titleTv.setText(topic.getTitle());

        // The tag shows only when the caller allows it and the topic has one. Otherwise it is
        // hidden, so a reused card loses any earlier tag.
        if (showTag && topic.hasTag()) {
            tagTv.setVisibility(VISIBLE);
            tagTv.setText(topic.getTagAsString());
        } else {
            tagTv.setVisibility(GONE);
        }

        // Pending is tested first, so the living branch only runs for topics that are not pending.
        if (topic.isPending()) {
            statusTv.setVisibility(VISIBLE);
            statusTv.setText(topic.getStartAtAsDateString());
            summaryAmountTv.setText(topic.getFollowersCountAsString());
            statusTextTv.setText(OPOnlineParameterManager.getFollowedText());
        } else {
            // A started topic that is no longer live shows no status line.
            if (topic.isLiving()) {
                statusTv.setVisibility(VISIBLE);
                statusTv.setText(R.string.topic_live);
            } else {
                statusTv.setVisibility(GONE);
            }
            summaryAmountTv.setText(topic.getPvAsString());
            statusTextTv.setText(R.string.topic_play);
        }

        OPColorModel color = topic.getLeaderUserColor();
        // getColor resolves the text colour resource to an int, while the background takes the
        // resource id directly.
        int textColor = getResources().getColor(color.getTextColorResource());
        hostContentLl.setBackgroundResource(color.getBackgroundColorResource());
        nicknameTv.setText(topic.getLeaderUserNickname());
        nicknameTv.setTextColor(textColor);
        summaryAmountTv.setTextColor(textColor);
        statusTextTv.setTextColor(textColor);

        avatarIv.setImageURI(topic.getLeaderUser().getAvatar().getImageSmallUri());
        // The listener captures the topic from this call and replaces any listener set for an
        // earlier topic.
        avatarIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OPActivityManager.startProfileByUserId(getContext(), topic.getLeaderUser().getId());
            }
        });
    }
}
