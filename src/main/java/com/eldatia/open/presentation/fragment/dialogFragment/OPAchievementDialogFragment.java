/*
 * Shows a dialog summing up one user's results in a topic: avatar, nickname, wow, comment and
 * statement counts, up to three avatars each of users who wowed or commented, and a list of
 * statements. onCreateDialog inflates the layout, binds the annotated fields and calls
 * loadAchievement, which asks the topic service for the achievement of the topic id from the
 * arguments and the session user; the callback hands the model to showAchievement. onCreateView
 * then styles the window, and onDestroyView unbinds the views. Tapping the background, the exit
 * button or a wow or comment row closes the dialog, and the two rows also switch the topic screen
 * to its grandstand page.
 */
package com.eldatia.open.presentation.fragment.dialogFragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPDisplayUtil;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPAchievementModel;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.fragment.OPTopicGrandstandFragment;
import com.eldatia.open.presentation.widget.OPAchievementStatementView;
import com.eldatia.open.presentation.widget.OPIconButton;

public class OPAchievementDialogFragment extends DialogFragment {
    @Bind(R.id.vip_icon_btn)
    OPIconButton vipIconBtn;
    @Bind(R.id.content_layout)
    LinearLayout contentLayout;
    @Bind(R.id.wow_users_layout)
    LinearLayout wowUsersLayout;
    @Bind(R.id.comment_users_layout)
    LinearLayout commentUsersLayout;
    @Bind(R.id.hot_statement_layout)
    LinearLayout hotStatementLayout;

    @Bind(R.id.avatar_iv)
    SimpleDraweeView avatarIv;
    @Bind(R.id.nickname_tv)
    TextView nicknameTv;
    @Bind(R.id.wow_amount_tv)
    TextView wowAmountTv;
    @Bind(R.id.comment_amount_tv)
    TextView commentAmountTv;
    @Bind(R.id.statement_amount_tv)
    TextView statementAmountTv;

    @Bind(R.id.exit_btn)
    OPIconButton exitBtn;
    @Bind(R.id.share_btn)
    OPIconButton shareBtn;
    @Bind(R.id.wow_content_layout)
    LinearLayout wowContentLayout;
    @Bind(R.id.comment_content_layout)
    LinearLayout commentContentLayout;

    /**
     * Icon size and gap in dp; showAchievement converts both to pixels with dpToPx before building
     * each avatar's layout params.
     */
    private static final int ICON_SIZE = 40;
    private static final int ICON_MARGIN = 8;

    /**
     * Both are set once in onCreateDialog; loadAchievement relies on rootView already being
     * assigned.
     */
    private AlertDialog.Builder dialogBuilder;
    private View rootView;

    /**
     * Caps how many avatars each row shows; a longer user list is cut to its first three entries.
     */
    private static final int MAX_SHOWN_USERS = 3;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog receives the view through setView and
        // attaches it itself.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_achievement, null);
        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(rootView);
        // Binding must come before loadAchievement, which uses exitBtn and shareBtn straight away.
        ButterKnife.bind(this, rootView);
        loadAchievement();
        return dialogBuilder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs after onCreateDialog, so getDialog() already returns the built dialog
        // here. The transparent background lets the layout's own shapes show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.umeng_socialize_dialog_animations;
        // Size is 90% of screen width by 85% of height, truncated to int; for example a 1080 by
        // 1920 screen gives a 972 by 1632 pixel window.
        getDialog().getWindow().setLayout(
                (int) (OPDisplayUtil.getScreenWidth(getActivity()) * 0.9f),
                (int) (OPDisplayUtil.getScreenHeight(getActivity()) * 0.85F));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void loadAchievement() {
        exitBtn.setBackgroundResource(R.drawable.shape_circle_black);
        shareBtn.setBackgroundResource(R.drawable.shape_circle_black);
        // Any tap on the root that no child view consumes closes the dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Arguments must be set before the dialog is created, since getArguments() is dereferenced
        // directly.
        String topicId = getArguments().getString("topic_id");
        // The result arrives later through the callback below, which calls showAchievement.
        OPTopicRequester.getTopicService().getGuestAchievement(topicId, OPUserSession.getUserId(), new OPCallback<OPAchievementModel>() {
            @Override
            public void onError(OPError error) {
            }

            @Override
            public void onResponse(OPAchievementModel achievementModel, String message) {
                showAchievement(achievementModel);
            }
        });
    }

    /**
     * Fills the header and rows from one response. Avatars and statements are appended to the
     * existing layouts on each call. A response that comes after the dialog was closed, when its
     * views are unbound, is dropped.
     */
    final void showAchievement(OPAchievementModel achievementModel) {
        if (getActivity() == null) {
            return;
        }
        avatarIv.setImageURI(achievementModel.getUser().getAvatar().getImageSmallUri());
        nicknameTv.setText(achievementModel.getUser().getNickname());
        wowAmountTv.setText(String.valueOf(achievementModel.getWowCount()));
        commentAmountTv.setText(String.valueOf(achievementModel.getCommentCount()));
        // The statement count is wrapped in fixed display text, while the wow and comment counts
        // are shown as bare numbers.
        statementAmountTv.setText("本场共发言" + achievementModel.getStatementCount() + "条");

        int iconSize = OPDisplayUtil.dpToPx(ICON_SIZE);
        int iconMargin = OPDisplayUtil.dpToPx(ICON_MARGIN);
        // Clamps each list size to MAX_SHOWN_USERS: five comment users give three icons, two give
        // two, and zero hides the whole comment row.
        int commentIconCount = achievementModel.getCommentUsers().size() > MAX_SHOWN_USERS ? MAX_SHOWN_USERS : achievementModel.getCommentUsers().size();
        int wowIconCount = achievementModel.getWowUsers().size() > MAX_SHOWN_USERS ? MAX_SHOWN_USERS : achievementModel.getWowUsers().size();

        if (commentIconCount == 0) {
            commentContentLayout.setVisibility(View.GONE);
        } else {
            commentContentLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < commentIconCount; i++) {
                // Each avatar is a new view of iconSize square with iconMargin on its right, so
                // icons line up with equal gaps; this local avatarIv shadows the header field.
                SimpleDraweeView avatarIv = new SimpleDraweeView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                layoutParams.rightMargin = iconMargin;
                avatarIv.setLayoutParams(layoutParams);
                avatarIv.setImageURI(achievementModel.getCommentUsers().get(i).getAvatar().getImageSmallUri());
                commentUsersLayout.addView(avatarIv);
            }
        }
        if (wowIconCount == 0) {
            wowContentLayout.setVisibility(View.GONE);
        } else {
            wowContentLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < wowIconCount; i++) {
                SimpleDraweeView avatarIv = new SimpleDraweeView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                layoutParams.rightMargin = iconMargin;
                avatarIv.setLayoutParams(layoutParams);
                avatarIv.setImageURI(achievementModel.getWowUsers().get(i).getAvatar().getImageSmallUri());
                wowUsersLayout.addView(avatarIv);
            }
        }

        // Every statement is added, with no cap as the avatar rows have.
        for (int i = 0; i < achievementModel.getStatements().size(); i++) {
            OPAchievementStatementView statementView = new OPAchievementStatementView(getActivity());
            statementView.setStatementData(achievementModel.getStatements().get(i));
            hotStatementLayout.addView(statementView);
        }

        // These listeners are only set once a response arrives, so before then tapping the rows
        // does not navigate.
        wowContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Switch the topic screen to its grandstand page, wows tab
                ((OPTopicActivity)getActivity()).detailFragment.selectPage(OPTopicActivity.TAB_GRANDSTAND_INDEX);
                ((OPTopicActivity)getActivity()).detailFragment.grandstandFragment.selectTab(OPTopicGrandstandFragment.TAB_WOW);
            }
        });
        commentContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Switch the topic screen to its grandstand page, mentions tab
                ((OPTopicActivity)getActivity()).detailFragment.selectPage(OPTopicActivity.TAB_GRANDSTAND_INDEX);
                ((OPTopicActivity)getActivity()).detailFragment.grandstandFragment.selectTab(OPTopicGrandstandFragment.TAB_AT);
            }
        });
    }

    /**
     * Called from the click listener the view binder sets on exitBtn.
     */
    @OnClick(R.id.exit_btn)
    void exit() {
        dismiss();
    }

    /**
     * Only forwards to DialogFragment.dismiss; every close path in this class goes through it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields so the fragment stops holding the destroyed view hierarchy.
        ButterKnife.unbind(this);
    }
}
