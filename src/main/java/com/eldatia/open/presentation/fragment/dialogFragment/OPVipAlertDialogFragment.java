/*
 * Builds the dialog as an AlertDialog holding an inflated custom layout. It fills the avatar and
 * congratulation text from the session when the dialog is created, and the go button dismisses it.
 * onCreateView then only styles the dialog's window and returns no view of its own.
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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPDisplayUtil;
import com.eldatia.open.data.db.OPUserSession;

/**
 * Tells the signed-in user that they have become an OPEN大拿 (VIP). It takes no arguments; the
 * avatar and nickname come from OPUserSession.
 */
public class OPVipAlertDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so its root layout params are ignored. The
        // window size set in onCreateView decides the width.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_vip_alert, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView);
        ((SimpleDraweeView) contentView.findViewById(R.id.avatar_iv)).setImageURI(OPUserSession.getAvatar().getImageSmallUri());
        ((TextView) contentView.findViewById(R.id.msg_tv)).setText("恭喜" + OPUserSession.getNickname() + "成为OPEN大拿！");
        contentView.findViewById(R.id.go_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is already set here because DialogFragment creates the dialog before it
        // calls onCreateView.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.animation_slide;
        // The window takes 80% of the screen width, so 1080 px gives 864 px. Its height follows
        // the content.
        getDialog().getWindow().setLayout((int) (OPDisplayUtil.getScreenWidth(getActivity()) * 0.8F), ViewGroup.LayoutParams.WRAP_CONTENT);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
