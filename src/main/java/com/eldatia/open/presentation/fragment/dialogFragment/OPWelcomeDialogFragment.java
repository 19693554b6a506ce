/*
 * Shows a fixed welcome layout in an AlertDialog whose go button dismisses it, and styles the
 * dialog window when onCreateView runs. The content is set only through the builder, and nothing
 * in it depends on arguments or session data.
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

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPDisplayUtil;

/**
 * Welcome shown the first time the user comes in; the go button closes it.
 */
public class OPWelcomeDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_welcome, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView);
        // dismiss() closes the dialog through the fragment, so the fragment is removed along with
        // its window.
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
        // The layout draws its own card, so the window background is cleared.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.animation_slide;
        // The width is 80% of the screen width cut to an int, so 720 px gives 576 px. The height
        // wraps the content.
        getDialog().getWindow().setLayout((int) (OPDisplayUtil.getScreenWidth(getActivity()) * 0.8F), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The inherited method returns no view, so the dialog keeps the content view set on the
        // builder.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
