/*
 * Draws one slot in two steps that must come in order. setTopic stores the topic and the share
 * flag, colours the slot background and every text, and hides the guest part. setGuestData then
 * fills and shows that part for one user. The stored topic lets the nickname be marked when the
 * guest is the host. The stored flag decides whether a tap listener is attached.
 */
package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.data.model.OPColorModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.activity.OPSpeakerActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.service.OPOnlineParameterManager;

/**
 * One guest slot of a topic's speaker grid, in the slot's colour: rank, avatar, nickname, VIP
 * intro and wow count. A slot given no guest stays an empty coloured placeholder.
 */
public class OPTopicSpeakerView extends FrameLayout {

    private LinearLayout slotLayout;
    private LinearLayout guestLayout;
    private TextView rankTv;
    private SimpleDraweeView avatarIv;
    private TextView nicknameTv;
    private TextView vipIntroTv;
    private TextView wowValueTv;
    private TextView wowTextTv;

    /**
     * Kept from setTopic for setGuestData, which calls topic.isHost on it; it is null until
     * setTopic has run.
     */
    private OPTopicDetailModel topic;
    private boolean isShare;

    public OPTopicSpeakerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_topic_speaker, this, true);
        slotLayout = (LinearLayout) findViewById(R.id.slot_layout);
        guestLayout = (LinearLayout) findViewById(R.id.guest_layout);
        rankTv = (TextView) findViewById(R.id.rank_tv);
        avatarIv = (SimpleDraweeView) findViewById(R.id.avatar_iv);
        nicknameTv = (TextView) findViewById(R.id.nickname_tv);
        vipIntroTv = (TextView) findViewById(R.id.vip_intro_tv);
        wowValueTv = (TextView) findViewById(R.id.wow_value_tv);
        wowTextTv = (TextView) findViewById(R.id.wow_text_tv);
    }

    /**
     * isShare is true on the share card, where the slot is only drawn and does not react to taps.
     */
    public void setTopic(OPTopicDetailModel topic, OPColorModel colorModel, boolean isShare) {
        this.topic = topic;
        this.isShare = isShare;
        slotLayout.setBackgroundResource(colorModel.getBackgroundColorResource());
        int textColor = getResources().getColor(colorModel.getTextColorResource());
        rankTv.setTextColor(textColor);
        nicknameTv.setTextColor(textColor);
        vipIntroTv.setTextColor(textColor);
        wowValueTv.setTextColor(textColor);
        wowTextTv.setTextColor(textColor);
        // Hiding the guest part leaves only the coloured slot until setGuestData shows it again.
        guestLayout.setVisibility(GONE);
    }

    /**
     * Needs setTopic first. A tap opens the guest's declaration on the topic and speaker screens,
     * as a tap on the MVP does.
     */
    public void setGuestData(final OPUserModel user, int rank) {
        guestLayout.setVisibility(VISIBLE);
        // The rank is shown as given; for example, 3 becomes "3".
        rankTv.setText(String.valueOf(rank));
        avatarIv.setImageURI(user.getAvatar().getImageSmallUri());
        // A guest who hosts the topic gets the fixed suffix appended to the nickname.
        if (topic.isHost(user.getId())) {
            nicknameTv.setText(user.getNickname() + "（主持人）");
        } else {
            nicknameTv.setText(user.getNickname());
        }
        // The intro line shows only for VIP users and is hidden otherwise, so a reused slot drops
        // an earlier guest's intro.
        if (user.isVip()) {
            vipIntroTv.setVisibility(VISIBLE);
            vipIntroTv.setText(user.getVinfo());
        } else {
            vipIntroTv.setVisibility(GONE);
        }
        wowValueTv.setText(String.valueOf(user.getWowAmount()));
        wowTextTv.setText(OPOnlineParameterManager.getWowText());

        // No listener is attached on the share card.
        if (!isShare) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hosting activity is found from the view's context. In any other activity
                    // the tap does nothing.
                    if (getContext() instanceof OPTopicActivity) {
                        ((OPTopicActivity) getContext()).shareDeclaration(user);
                    } else if (getContext() instanceof OPSpeakerActivity) {
                        ((OPSpeakerActivity) getContext()).shareDeclaration(user);
                    }
                }
            });
        }
    }
}
