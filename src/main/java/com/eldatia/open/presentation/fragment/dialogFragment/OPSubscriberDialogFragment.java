/*
 * Confirms a topic subscription in a dialog that states the start date and time and offers share
 * and close buttons. newInstance stores the caller's bundle as arguments, and bindContent reads
 * its startAtDate and startAtTime entries when the dialog is built. The window is then sized to
 * 80% of the screen width and given a slide animation.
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
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.service.OPOnlineParameterManager;

public class OPSubscriberDialogFragment extends DialogFragment {
    @Bind(R.id.msg_tv)
    TextView msgTv;
    @Bind(R.id.action_text_tv)
    TextView subscribeTextTv;

    private AlertDialog.Builder builder;
    private View contentView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_subscribe, null);
        builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView);
        // Binding must come before bindContent, which writes into the injected text views.
        ButterKnife.bind(this, contentView);
        bindContent();
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().getAttributes().windowAnimations = R.style.animation_slide;
        getDialog().getWindow().setLayout((int)(OPDisplayUtil.getScreenWidth(getActivity()) * 0.8F), ViewGroup.LayoutParams.WRAP_CONTENT);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void bindContent() {
        // The action label comes from online parameters, with a fixed suffix appended.
        subscribeTextTv.setText(OPOnlineParameterManager.getTopicFollowLabel() + "成功");
        // The date and time strings are joined with one space and placed into the format string; a
        // date D and a time T become "D T" there.
        msgTv.setText(String.format(
                getString(R.string.subscribe_success_tip),
                getArguments().getString("startAtDate") + " " + getArguments().getString("startAtTime")));
    }

    /**
     * The bundle is kept as the fragment's arguments, so a dialog recreated by the system keeps
     * its own date and time.
     */
    public static OPSubscriberDialogFragment newInstance(Bundle bundle) {
        OPSubscriberDialogFragment fragment = new OPSubscriberDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.exit_btn)
    void exit() {
        dismiss();
    }

    /**
     * Works only inside OPTopicActivity: the host is cast to it to start sharing, so any other
     * host makes the cast fail.
     */
    @OnClick(R.id.share_btn)
    void share() {
        ((OPTopicActivity) getActivity()).shareTopic();
    }
}
