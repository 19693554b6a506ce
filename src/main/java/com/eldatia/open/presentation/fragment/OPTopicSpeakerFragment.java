/*
 * Shows a topic's top-ranked speaker and a grid of guest slots, plus a follow or edit-declaration
 * bar while the topic is pending. refresh first stores the model and draws the subscriber bar,
 * then bindSpeakers draws the top speaker and rebuilds the guest grid, and both steps read the
 * topic field that the first one sets. Taps on the speaker, its wow area and the action bar call
 * back into the host activity, checked against OPTopicActivity and OPSpeakerActivity. View fields
 * are filled by ButterKnife in onCreateView and cleared in onDestroyView.
 */
package com.eldatia.open.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.common.utils.OPColorUtil;
import com.eldatia.open.common.utils.OPDisplayUtil;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.model.OPBaseTopicModel;
import com.eldatia.open.data.model.OPColorModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.activity.OPSpeakerActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.widget.OPCircleButton;
import com.eldatia.open.presentation.widget.OPIconButton;
import com.eldatia.open.presentation.widget.OPTopicSpeakerView;
import com.eldatia.open.service.OPOnlineParameterManager;
import com.eldatia.open.service.OPTourManager;

import java.util.ArrayList;
import java.util.List;

public class OPTopicSpeakerFragment extends OPBaseFragment {

    private static final int DEFAULT_OFFSET = 0;
    /**
     * Width in dp of the white strip between the two slots of a guest row.
     */
    private static final int DIVIDER_WIDTH_DP = 4;

    @Bind(R.id.mvp_avatar_iv)
    SimpleDraweeView mvpAvatarIv;
    @Bind(R.id.mvp_icon_iv) ImageView mvpIconIv;
    @Bind(R.id.mvp_text_tv) TextView mvpTextTv;
    @Bind(R.id.mvp_nickname_tv) TextView mvpNicknameTv;
    @Bind(R.id.mvp_vip_intro_tv) TextView mvpVipIntroTv;
    @Bind(R.id.mvp_wow_value_tv) TextView mvpWowValueTv;
    @Bind(R.id.mvp_wow_text_tv) TextView mvpWowTextTv;
    @Bind(R.id.mvp_wow_layout) LinearLayout mvpWowLayout;
    @Bind(R.id.mvp_content_layout) LinearLayout mvpContentLayout;
    @Bind(R.id.guest_layout) LinearLayout guestLayout;
    @Bind(R.id.subscriber_count_tv) TextView subscriberCountTv;

    @Bind(R.id.action_bg_btn) OPCircleButton actionBgBtn;
    @Bind(R.id.action_icon_btn) OPIconButton actionIconBtn;
    @Bind(R.id.action_text_tv) TextView actionTextTv;

    @Bind(R.id.navigation_layout) LinearLayout navigationLayout;
    @Bind(R.id.root_layout) FrameLayout rootLayout;
    @Bind(R.id.navigation_placeholder) Space navigationPlaceholder;

    View rootView;

    /**
     * Count as displayed: read from the model for a pending topic, then moved by one on each
     * follow tap without reloading.
     */
    private int followerCount;
    /**
     * Set only by updateSubscriberArea but read by bindSpeakers, updateWowButton and
     * clickActionBtn, so those need it set first.
     */
    private OPTopicDetailModel topic;
    /**
     * Loaded from OPTopicSession only for a pending topic, then flipped on each follow tap.
     */
    private boolean subscribed;

    String topicId;
    /**
     * Raised by the wow click handler and written back into the top speaker's model.
     */
    int mvpWowAmount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_topic_speaker, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public void refresh(OPTopicDetailModel topicDetailModel) {
        // With no activity there are no resources, views to create or host to call back, so the
        // update is skipped.
        if (getActivity() == null) {
            return;
        }
        updateSubscriberArea(topicDetailModel);
        bindSpeakers(topicDetailModel);
    }

    private void updateSubscriberArea(final OPTopicDetailModel topicDetailModel) {
        this.topic = topicDetailModel;
        // A topic that is not pending hides the bar and its placeholder, and subscribed and
        // followerCount keep their old values.
        if (topic.isPending()) {
            subscribed = OPTopicSession.hasSubscribe(topicDetailModel.getId());
            followerCount = topicDetailModel.getFollowerCount();
            navigationLayout.setVisibility(View.VISIBLE);
            subscriberCountTv.setText(followerCount + "人" + OPOnlineParameterManager.getFollowedText());
            // The current user as speaker gets the action in their own colors for editing a
            // declaration instead of the follow toggle.
            if (topic.isSpeaker()) {
                OPColorModel colorModel = topic.getCurrentUserModel().getColor();
                actionIconBtn.setText(R.string.icon_vip);
                actionBgBtn.setColor(getResources().getColor(colorModel.getBackgroundColorResource()));
                actionIconBtn.setTextColor(getResources().getColor(colorModel.getTextColorResource()));
                actionTextTv.setText("编辑宣言");
            } else {
                updateActionButtons(topicDetailModel);
            }
            navigationPlaceholder.setVisibility(View.VISIBLE);
        } else {
            navigationPlaceholder.setVisibility(View.GONE);
            navigationLayout.setVisibility(View.GONE);
        }
        // Set in both branches, so tapping the count opens the users collection wall for this
        // topic.
        subscriberCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OPActivityManager.startCollectionWall(getActivity(), topicDetailModel, OPActivityManager.LOAD_TYPE_USERS);
            }
        });
    }

    /**
     * Rebuilds from scratch: removeAllViews makes repeated calls replace rows rather than append.
     * speakers must hold at least one entry, since the first is taken as top speaker unchecked.
     */
    public void bindSpeakers(final OPTopicDetailModel model) {
        topicId = model.getId();
        guestLayout.removeAllViews();
        List<OPUserModel> speakers = model.getSpeakersRanked();
        final OPUserModel mvp = speakers.get(0);
        final String id = mvp.getId();
        int backgroundColorResource = mvp.getColor().getBackgroundColorResource();
        int textColorResource = mvp.getColor().getTextColorResource();
        mvpWowAmount = mvp.getWowAmount();

        mvpAvatarIv.setImageURI(mvp.getAvatar().getImageCrop());
        mvpContentLayout.setBackgroundResource(backgroundColorResource);

        mvpTextTv.setTextColor(getResources().getColor(textColorResource));
        mvpNicknameTv.setTextColor(getResources().getColor(textColorResource));
        mvpVipIntroTv.setTextColor(getResources().getColor(textColorResource));

        if (mvp.isVip()) {
            mvpVipIntroTv.setVisibility(View.VISIBLE);
            mvpVipIntroTv.setText(mvp.getVinfo());
        } else {
            mvpVipIntroTv.setVisibility(View.GONE);
        }

        // White text gets the white icon; any other text color gets the black one.
        if (textColorResource == R.color.white) {
            mvpIconIv.setImageResource(R.mipmap.op_ic_mvp_white);
        } else {
            mvpIconIv.setImageResource(R.mipmap.op_ic_mvp_black);
        }

        if (model.isHost(mvp.getId())) {
            mvpNicknameTv.setText(mvp.getNickname() + "（主持人）");
        } else {
            mvpNicknameTv.setText(mvp.getNickname());
        }
        updateWowButton(mvp);

        mvpWowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user goes to the guide screen. Otherwise a wow counts only when the
                // session has no declaration for this topic and speaker and the topic is open. The
                // count rises locally and in the model before the host sends the wow and shares
                // the declaration.
                if (!isUserLoggedIn()) {
                    startGuideActivity();
                } else if (!OPTopicSession.hasDeclaration(topicId, id) && !model
                        .isClosed()) {
                    mvpWowAmount++;
                    mvp.setWowAmount(mvpWowAmount);
                    if (getActivity() instanceof OPTopicActivity) {
                        ((OPTopicActivity) getActivity()).wowSpeaker(id);
                        ((OPTopicActivity) getActivity()).shareDeclaration(mvp);
                    } else if (getActivity() instanceof OPSpeakerActivity) {
                        ((OPSpeakerActivity) getActivity()).wowSpeaker(id);
                        ((OPSpeakerActivity) getActivity()).shareDeclaration(mvp);
                    }
                }
            }
        });

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeclaration(mvp);
            }
        });

        mvpAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeclaration(mvp);
            }
        });
        List<LinearLayout> rows = new ArrayList<>();
        // Worked numbers: a pending topic with 3 guests gets (3/2+1)*2 = 4 slots and with 4 gets
        // 6, capped at GUEST_COUNT once reached. Otherwise the count rounds up to even: 3 guests
        // give 4, 4 give 4, 0 give none.
        int guestAmount = model.getGuestAmount();
        int placeholderAmount;
        // Slots come in pairs; a pending topic leaves room for another guest, up to six slots
        if (model.isPending()) {
            placeholderAmount = guestAmount >= OPBaseTopicModel.GUEST_COUNT
                    ? OPBaseTopicModel.GUEST_COUNT : (guestAmount / 2 + 1) * 2;
        } else {
            placeholderAmount = (guestAmount + 1) / 2 * 2;
        }

        // Zero width with weight 1 splits a row evenly between its two slots; every slot shares
        // this one params object.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < placeholderAmount / 2; i++) {
            LinearLayout row = new LinearLayout(getActivity());
            row.setLayoutParams(rowParams);
            rows.add(row);
        }

        // Slot i takes color i + 1, skipping index 0, so the list must hold more than
        // placeholderAmount entries.
        List<OPColorModel> colorModelList = OPColorUtil.getColorModels(model.getColor());
        for (int i = 0; i < placeholderAmount; i++) {
            OPTopicSpeakerView speakerView = new OPTopicSpeakerView(getActivity());
            speakerView.setLayoutParams(layoutParams);
            OPColorModel colorModel = colorModelList.get(i + 1);
            speakerView.setTopic(topic, colorModel, false);
            // Slot i shows speakers[i + 1] with rank i + 2; later slots stay empty. Example: 4
            // speakers and 4 slots fill slots 0–2 with ranks 2–4 and leave slot 3 empty.
            if (i < speakers.size() - 1) {
                speakerView.setGuestData(speakers.get(i + 1), i + 2);
            }
            rows.get(i / 2).addView(speakerView);
            // A divider follows each even slot, so a full row reads slot, divider, slot.
            if (i % 2 == 0) {
                View divider = new View(getActivity());
                divider.setLayoutParams(new ViewGroup.LayoutParams(OPDisplayUtil.dpToPx
                        (DIVIDER_WIDTH_DP), ViewGroup.LayoutParams.MATCH_PARENT));
                divider.setBackgroundResource(R.color.white);
                rows.get(i / 2).addView(divider);
            }
        }
        for (int i = 0; i < rows.size(); i++) {
            guestLayout.addView(rows.get(i));
        }
    }

    public void showTour() {
        OPTourManager.showMvpTip(getActivity(), mvpWowLayout);
    }

    /**
     * Once a declaration is recorded for this topic and speaker, or the topic is closed, the label
     * shows plain at 16sp in the speaker's colors. Otherwise it shows as a black block with white
     * 14sp text and a plus prefix. Needs topicId and topic already set.
     */
    private void updateWowButton(OPUserModel userModel) {
        if (OPTopicSession.hasDeclaration(topicId, userModel.getId()) || topic.isClosed()) {
            mvpWowLayout.setBackgroundResource(userModel.getColor().getBackgroundColorResource());
            mvpWowValueTv.setTextColor(getResources().getColor(userModel.getColor().getTextColorResource()));
            mvpWowTextTv.setTextColor(getResources().getColor(userModel.getColor().getTextColorResource()));
            mvpWowTextTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mvpWowTextTv.setText(OPOnlineParameterManager.getWowText());
        } else {
            mvpWowLayout.setBackgroundResource(R.color.black);
            mvpWowValueTv.setTextColor(getResources().getColor(R.color.white));
            mvpWowTextTv.setTextColor(getResources().getColor(R.color.white));
            mvpWowTextTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mvpWowTextTv.setText("+ " + OPOnlineParameterManager.getWowText());
        }
        mvpWowValueTv.setText(String.valueOf(userModel.getWowAmount()));
    }

    /**
     * Followed shows the host's colors and a check; not followed shows white with a plus. The
     * count is then rewritten from followerCount.
     */
    private void updateActionButtons(OPTopicDetailModel topic) {
        if (subscribed) {
            actionTextTv.setText(OPOnlineParameterManager.getFollowedText());
            actionBgBtn.setColor(getResources().getColor(topic.getHostColor().getBackgroundColorResource()));
            actionIconBtn.setText(R.string.icon_check);
            actionIconBtn.setTextColor(getResources().getColor(topic.getHostColor().getTextColorResource()));
        } else {
            actionTextTv.setText(OPOnlineParameterManager.getWantToFollowText());
            actionBgBtn.setColor(getResources().getColor(R.color.white));
            actionIconBtn.setText(R.string.icon_plus);
            actionIconBtn.setTextColor(getResources().getColor(R.color.black));
        }
        subscriberCountTv.setText(followerCount + " 人" + OPOnlineParameterManager.getFollowedText());
    }

    /**
     * The analytics report is sent for every host; only the two known host types also get the
     * share call.
     */
    private void openDeclaration(OPUserModel userModel) {
        OPAnalyticUtil.reportAction(getActivity(), "topic_speaker_declaration_mvp");
        if (getActivity() instanceof OPTopicActivity) {
            ((OPTopicActivity) getActivity()).shareDeclaration(userModel);
        } else if (getActivity() instanceof OPSpeakerActivity) {
            ((OPSpeakerActivity) getActivity()).shareDeclaration(userModel);
        }
    }

    @OnClick({R.id.action_bg_btn, R.id.action_icon_btn, R.id.action_text_tv, R.id.action_layout})
    public void clickActionBtn() {
        if (isUserLoggedIn()) {
            if (topic.isSpeaker()) {
                OPActivityManager.showDeclarationDialog(getFragmentManager(), topic);
            } else {
                if (subscribed) {
                    followerCount--;
                    ((OPTopicActivity) getActivity()).unsubscribe();
                    showToast("取消" + OPOnlineParameterManager.getTopicFollowLabel() + "成功");
                } else {
                    followerCount++;
                    ((OPTopicActivity) getActivity()).subscribe();
                    showToast(OPOnlineParameterManager.getTopicFollowLabel() + "成功");
                }
                subscribed = !subscribed;
                updateActionButtons(topic);
            }
        } else {
            startGuideActivity();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Between this and the next onCreateView, code that touches the bound view fields sees
        // null.
        ButterKnife.unbind(this);
    }
}
