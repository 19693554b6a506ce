/*
 * Shows a dialog confirming the user's place in a topic, filled from an OPTopicDetailModel passed
 * in the arguments under "topic_detail". onCreateDialog inflates the layout, binds the views and
 * then calls loadTopicDetail, which colors the VIP badge from the current user's colors, writes
 * the start time and wow count, and builds the share client. onCreateView then sizes the window.
 * onClick sends two buttons to shareClient.share2 and two to OPActivityManager.startShareTopic,
 * and onDestroyView releases the bound views.
 */
package com.eldatia.open.presentation.fragment.dialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPDisplayUtil;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.widget.OPCircleButton;
import com.eldatia.open.presentation.widget.OPIconButton;
import com.eldatia.open.service.OPOnlineParameterManager;
import com.eldatia.open.service.OPShareClient;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class OPJoinedDialogFragment extends DialogFragment {
    @Bind(R.id.vip_icon_btn)
    OPIconButton vipIconBtn;
    @Bind(R.id.start_at_text_tv)
    TextView startAtTextTv;
    @Bind(R.id.vip_bg_btn)
    OPCircleButton vipBgBtn;
    @Bind(R.id.wow_text_tv)
    TextView wowTextTv;
    /**
     * Both fields are set only in loadTopicDetail and stay null when the argument is absent;
     * onClick reads both.
     */
    private OPTopicDetailModel topicDetail;
    private OPShareClient shareClient;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated with no parent because the AlertDialog supplies the container
        // once the view is set.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_joined, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // Binding must come before loadTopicDetail, which writes into the bound views.
        ButterKnife.bind(this, view);
        loadTopicDetail();

        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the width to 75% of the screen, e.g. 1080 px gives 810, and wraps the height. The
        // dialog already exists here, so getDialog() is non-null.
        getDialog().getWindow().setLayout((int)(OPDisplayUtil.getScreenWidth(getActivity())*0.75f), ViewGroup.LayoutParams.WRAP_CONTENT);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void loadTopicDetail() {
        // The fragment must have been given arguments, otherwise getArguments() is null here; a
        // missing key only yields a null model.
        topicDetail = (OPTopicDetailModel) getArguments().getSerializable("topic_detail");
        if (topicDetail != null) {
            OPUserModel currentUser = topicDetail.getCurrentUserModel();
            // Without a current user there are no colors or wow amount to show, so the dialog is
            // dismissed and nothing else is set up.
            if (currentUser == null) {
                dismiss();
                return;
            }

            // Each color setting is a resource id and is resolved to a color value here, the
            // background for the circle and the text color for the icon.
            vipBgBtn.setColor(getResources().getColor(currentUser.getColor().getBackgroundColorResource()));
            vipIconBtn.setTextColor(getResources().getColor(currentUser.getColor().getTextColorResource()));
            startAtTextTv.setText("节目将在"+topicDetail.getStartAtAsDateTimeString()+"开始\n请准时上台开腔！");
            // The label comes from OPOnlineParameterManager.getWowText and is followed by the
            // current user's wow amount.
            wowTextTv.setText("当前"+ OPOnlineParameterManager.getWowText()+"数: "+currentUser.getWowAmount());
            // The client is set up for a declaration share of this topic by the current user, and
            // onClick uses it for the WeChat and more buttons.
            shareClient = new OPShareClient(getActivity()).setTopicDetail(topicDetail).setShareType(OPShareClient.SHARE_TYPE.DECLARATION).setDeclarationUser(currentUser);
        }
    }

    @OnClick({R.id.wechat_btn, R.id.wechat_friends_btn, R.id.weibo_btn, R.id.more_btn})
    public void onClick(View view) {
        // The WeChat friends and Weibo buttons open the share-topic screen with the topic, while
        // the other two share through shareClient with a fixed media type.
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
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super nulls the view fields, so the fragment does not keep the destroyed
        // views.
        ButterKnife.unbind(this);
    }
}
