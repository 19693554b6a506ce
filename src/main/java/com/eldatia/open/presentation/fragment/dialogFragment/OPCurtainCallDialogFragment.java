/*
 * Shows a closing summary dialog for a topic: its page-view count, its first-ranked speaker, and a
 * row of share buttons. onCreateDialog inflates the layout, binds the annotated views, then calls
 * populateViews. populateViews reads the topic detail from the "topic_detail" argument, fills the
 * views and builds the share client. The click handler uses that stored topic detail and share
 * client, and onDestroyView releases the bindings.
 */
package com.eldatia.open.presentation.fragment.dialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPDisplayUtil;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.service.OPOnlineParameterManager;
import com.eldatia.open.service.OPShareClient;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class OPCurtainCallDialogFragment extends OPBaseDialogFragment {
    /**
     * Index into the ranked speaker list, so the speaker shown is always the first-ranked one.
     */
    private static final int DEFAULT_INDEX = 0;
    /**
     * Set in populateViews from the fragment arguments and read again by onClick when a share
     * button is pressed.
     */
    private OPTopicDetailModel topicDetail;
    @Bind(R.id.pv_tv)
    TextView pvTv;

    @Bind(R.id.mvp_avatar_iv)
    SimpleDraweeView mvpAvatarIv;

    @Bind(R.id.mvp_nickname_tv)
    TextView mvpNicknameTv;

    @Bind(R.id.mvp_vip_intro_tv)
    TextView mvpVipIntroTv;

    @Bind(R.id.mvp_content_layout)
    LinearLayout mvpContentLayout;

    @Bind(R.id.mvp_wow_value_tv)
    TextView mvpWowValueTv;

    @Bind(R.id.mvp_wow_text_tv)
    TextView mvpWowTextTv;

    @Bind(R.id.mvp_wow_layout)
    LinearLayout mvpWowLayout;

    @Bind(R.id.mvp_icon_iv)
    ImageView mvpIconIv;

    @Bind(R.id.mvp_text_tv)
    TextView mvpTextTv;

    /**
     * Built only when the topic detail argument is present; the WeChat and "more" buttons share
     * through it.
     */
    private OPShareClient shareClient;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_curtain_call, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        // Must run before populateViews, which writes to the @Bind fields; without it those fields
        // would still be null.
        ButterKnife.bind(this, view);

        populateViews();

        bindCloseButton(view);

        return builder.create();
    }

    private void populateViews() {
        // The window is 90% of the screen width, for example 1080 px gives 972 px, and its height
        // wraps the content.
        setWindowSize(((int) (OPDisplayUtil.getScreenWidth(getActivity()) * 0.9f)), ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.animation_slide);

        topicDetail = ((OPTopicDetailModel) getArguments().getSerializable("topic_detail"));
        // When the argument is missing, no view is filled and no share client is created.
        if (topicDetail != null) {
            // Requires the ranked speaker list to hold at least one entry.
            OPUserModel speaker = topicDetail.getSpeakersRanked().get(DEFAULT_INDEX);
            // The speaker's colour pair styles both the content block and the wow block, so the
            // two match.
            int backgroundColorResource = speaker.getColor().getBackgroundColorResource();
            int textColorResource = speaker.getColor().getTextColorResource();
            pvTv.setText(String.valueOf(topicDetail.getPv()));
            mvpAvatarIv.setImageURI(speaker.getAvatar().getImageLargeUri());
            mvpContentLayout.setBackgroundResource(backgroundColorResource);
            mvpTextTv.setTextColor(getResources().getColor(textColorResource));
            mvpNicknameTv.setTextColor(getResources().getColor(textColorResource));
            mvpVipIntroTv.setTextColor(getResources().getColor(textColorResource));
            mvpWowLayout.setBackgroundResource(speaker.getColor().getBackgroundColorResource());
            mvpWowValueTv.setTextColor(getResources().getColor(speaker.getColor().getTextColorResource()));
            mvpWowTextTv.setTextColor(getResources().getColor(speaker.getColor().getTextColorResource()));
            mvpWowTextTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            mvpWowTextTv.setText(OPOnlineParameterManager.getWowText());

            mvpWowValueTv.setText(String.valueOf(speaker.getWowAmount()));
            // Compares resource ids, not colour values: white text gets the white MVP icon, and
            // any other text colour gets the black one.
            if (textColorResource == R.color.white) {
                mvpIconIv.setImageResource(R.mipmap.op_ic_mvp_white);
            } else {
                mvpIconIv.setImageResource(R.mipmap.op_ic_mvp_black);
            }
            // The VIP intro is shown only for VIP speakers; GONE also removes its space from the
            // layout.
            if (speaker.isVip()) {
                mvpVipIntroTv.setVisibility(View.VISIBLE);
                mvpVipIntroTv.setText(speaker.getVinfo());
            } else {
                mvpVipIntroTv.setVisibility(View.GONE);
            }
            // The host is matched by speaker id and gets a parenthesised host suffix after the
            // nickname.
            if (topicDetail.isHost(speaker.getId())) {
                mvpNicknameTv.setText(speaker.getNickname() + "（主持人）");
            } else {
                mvpNicknameTv.setText(speaker.getNickname());

            }

            shareClient = new OPShareClient(getActivity()).setTopicDetail(topicDetail)
                    .setShareType(OPShareClient.SHARE_TYPE.TOPIC);


        }
    }

    /**
     * WeChat and "more" share through the share client with the WEIXIN and GENERIC media. WeChat
     * friends and Weibo both open the share-topic screen with the topic detail instead.
     */
    @OnClick({R.id.wechat_btn, R.id.wechat_friends_btn, R.id.weibo_btn, R.id.more_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wechat_btn:
                shareClient.share2(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.wechat_friends_btn:
                OPActivityManager.startShareTopic(getActivity(), topicDetail);
                break;
            case R.id.weibo_btn:
                OPActivityManager.startShareTopic(getActivity(), topicDetail);
                break;
            case R.id.more_btn:
                shareClient.share2(SHARE_MEDIA.GENERIC);
                break;
            default:
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after super.onDestroyView so the bound view references are cleared once the view
        // is torn down.
        ButterKnife.unbind(this);
    }
}
