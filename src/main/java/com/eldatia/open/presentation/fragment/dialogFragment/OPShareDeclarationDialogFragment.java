/*
 * Shows one speaker's declaration for a topic in a dialog, with their avatar, nickname, optional
 * VIP text and a wow counter, plus buttons to share, edit one's own declaration or close. The
 * topic and user arrive as serializable arguments and are read once when the dialog is built. The
 * views must be bound first, because bindUser writes straight into them. A wow click raises the
 * wowAmount field, copies it into the matching speaker inside the topic model, tells the host
 * activity, and redraws through updateWowButtons, which takes colours and enabled state from
 * OPTopicSession and the topic's closed flag.
 */
package com.eldatia.open.presentation.fragment.dialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPDisplayUtil;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.activity.OPSpeakerActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.widget.OPCircleButton;
import com.eldatia.open.presentation.widget.OPClosableDialogContainer;
import com.eldatia.open.presentation.widget.OPIconButton;
import com.eldatia.open.service.OPShareClient;

public class OPShareDeclarationDialogFragment extends OPBaseDialogFragment {
    @Bind(R.id.avatar_iv)
    SimpleDraweeView avatarIv;
    @Bind(R.id.declaration_tv)
    TextView declarationTv;
    @Bind(R.id.nickname_tv)
    TextView nicknameTv;
    @Bind(R.id.vip_intro_tv)
    TextView vipIntroTv;
    @Bind(R.id.wow_bg_btn)
    OPCircleButton wowBgBtn;
    @Bind(R.id.wow_text_tv)
    TextView wowTextTv;
    @Bind(R.id.wow_btn)
    FrameLayout wowBtn;
    @Bind(R.id.wow_value_tv)
    TextView wowValueTv;
    @Bind(R.id.share_btn)
    OPIconButton shareBtn;
    @Bind(R.id.root_view)
    OPClosableDialogContainer containerView;
    @Bind(R.id.modify_declaration_tv)
    TextView modifyDeclarationTv;

    /**
     * Read from the arguments in initDialog. The same object is later handed to the share client
     * and the declaration dialog, so changes made here go with it.
     */
    OPTopicDetailModel topic;
    OPUserModel user;
    /**
     * Starts from the user's own count and is then changed only by the wow click. updateWowButtons
     * always prints this field, not the model's value.
     */
    int wowAmount;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_share_declaration, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView);
        // Binding must come before initDialog, since bindUser sets text and listeners on the
        // injected views.
        ButterKnife.bind(this, contentView);
        initDialog();
        bindCloseButton(contentView);
        return builder.create();
    }

    private void initDialog() {
        // Width is 88% of the screen and height follows the content; on a 1080 px wide screen the
        // product 950.4 is cast down to 950.
        setWindowSize((int) (OPDisplayUtil.getScreenWidth(getActivity()) * 0.88F), ViewGroup.LayoutParams.WRAP_CONTENT);
        setTransparentBackground(true);
        topic = (OPTopicDetailModel) getArguments().getSerializable("topic_detail");
        user = (OPUserModel) getArguments().getSerializable("user");
        bindUser(user);
    }

    private void bindUser(final OPUserModel user) {
        // With no user there is nothing to show, so the dialog closes at once and no listener is
        // attached.
        if (user == null) {
            dismiss();
            return;
        }
        final String userId = user.getId();
        final String topicId = topic.getId();
        wowAmount = user.getWowAmount();

        avatarIv.setImageURI(user.getAvatar().getImageLargeUri());
        nicknameTv.setText(user.getNickname());
        wowTextTv.setTextColor(getResources().getColor(user.getColor().getTextColorResource()));
        declarationTv.setText(user.getDeclaration());

        // if this user is yourself, a modify declaration button will show
        if (TextUtils.equals(userId, OPUserSession.getUserId())) {
            modifyDeclarationTv.setVisibility(View.VISIBLE);
        } else {
            modifyDeclarationTv.setVisibility(View.GONE);
        }

        // show vip intro if exists
        if (user.isVip()) {
            vipIntroTv.setText(user.getVinfo());
        } else {
            vipIntroTv.setVisibility(View.GONE);
        }

        // bind wow button
        updateWowButtons(user);

        // bind avatar button
        avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OPActivityManager.startProfileByUserId(getContext(), userId);
            }
        });

        // bind wow button
        wowBgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-out users are sent to the guide screen instead of casting a wow.
                if (OPUserSession.isLoggedIn()) {
                    // This is the same test updateWowButtons uses for the disabled look. It is
                    // repeated here so a click does nothing once the pair is recorded or the topic
                    // is closed.
                    if (OPTopicSession.hasDeclaration(topicId, userId) || topic.isClosed()) {
                        return;
                    }
                    // Example: a shown count of 5 becomes 6, is written to the speaker entry
                    // inside the topic, and is printed by updateWowButtons below.
                    wowAmount ++;
                    topic.findSpeakerById(OPShareDeclarationDialogFragment.this.user.getId()).setWowAmount(wowAmount);
                    // Only the two known host activities are told about the wow; under any other
                    // host the count changes on screen only.
                    if (getActivity() instanceof OPTopicActivity) {
                        ((OPTopicActivity) getActivity()).wowSpeaker(userId);
                    } else if (getActivity() instanceof OPSpeakerActivity) {
                        ((OPSpeakerActivity) getActivity()).wowSpeaker(userId);
                    }
                    updateWowButtons(user);
                } else {
                    OPActivityManager.startGuide(getActivity());
                }
            }
        });
        // bind share button
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The share sheet receives the same topic and user objects, so it carries any
                // count raised in this dialog.
                new OPShareClient(getActivity())
                        .setShareType(OPShareClient.SHARE_TYPE.DECLARATION)
                        .setTopicDetail(topic)
                        .setDeclarationUser(user)
                        .show();
            }
        });
        // bind modify declaration button
        modifyDeclarationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit dialog is shown first, while this fragment is still attached and has
                // its fragment manager, and then this one closes.
                OPActivityManager.showDeclarationDialog(getFragmentManager(), topic);
                dismiss();
            }
        });
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Has two looks. When OPTopicSession records a declaration for this topic and user, or the
     * topic is closed, the button takes the user's own colours and wowBtn is disabled. Otherwise
     * it is grey and enabled. The count text is refreshed in both cases.
     */
    final void updateWowButtons(OPUserModel user) {
        if (OPTopicSession.hasDeclaration(topic.getId(), user.getId()) || topic.isClosed()) {
            wowBgBtn.setColor(getResources().getColor(user.getColor().getBackgroundColorResource()));
            wowTextTv.setTextColor(getResources().getColor(user.getColor().getTextColorResource()));
            wowValueTv.setTextColor(getResources().getColor(R.color.black));
            wowBtn.setEnabled(false);
        } else {
            wowBgBtn.setColor(getResources().getColor(R.color.grey_deep));
            wowValueTv.setTextColor(getResources().getColor(R.color.grey_deep));
            wowTextTv.setTextColor(getResources().getColor(R.color.white));
            wowBtn.setEnabled(true);
        }
        wowValueTv.setText(String.valueOf(wowAmount));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the injected view references so they are not held after the view is gone.
        ButterKnife.unbind(this);
    }
}
