/*
 * Lets the user write a comment from inside OPProgramActivity, either on its own (newInstance) or
 * as a reply (createWithComment, which stores the replied-to comment in the arguments).
 * onCreateDialog inflates the layout, binds the views, wires the close button through the base
 * class and then runs initComment. initComment prefills the reply prefix and attaches the
 * remaining-character counter. onCreateView sets the slide animation and keeps the keyboard shown.
 * onClick builds an OPCommentRequestBody, hands it to the hosting activity and dismisses, so the
 * host must be an OPProgramActivity or the cast fails.
 */
package com.eldatia.open.presentation.fragment.dialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPCommentModel;
import com.eldatia.open.network.body.OPCommentRequestBody;
import com.eldatia.open.presentation.activity.OPProgramActivity;

public class OPProgramCommentDialog extends OPBaseDialogFragment {
    @Bind(R.id.comment_et)
    EditText commentEt;
    @Bind(R.id.left_text_count_of_declaration_tv)
    TextView leftTextCountOfDeclarationTv;
    /**
     * The counter listener counts down from this limit.
     * Length is not enforced at submit.
     */
    public static final int MAX_COMMENT_LENGTH = 80;
    private static final String KEY_COMMENT = "key_comment";
    /**
     * Stays null for newInstance, and in that case the dialog submits a plain comment.
     */
    private OPCommentModel comment;
    /**
     * Is set only when there is a comment to reply to; onClick compares the typed text against it.
     */
    private String commentPrefix;

    public OPProgramCommentDialog() {
    }

    public static OPProgramCommentDialog createWithComment(OPCommentModel comment) {
        OPProgramCommentDialog dialog =  new OPProgramCommentDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_COMMENT, comment);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * No arguments are set here, so getArguments() returns null and initComment skips the lookup.
     */
    public static OPProgramCommentDialog newInstance() {
        return new OPProgramCommentDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_program_comment, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        ButterKnife.bind(this, view);
        bindCloseButton(view);
        initComment();
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateDialog has already run, so getDialog() is non-null and its window can be changed
        // before it is shown.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.animation_slide;
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initComment() {
        if (getArguments() != null) {
            comment = (OPCommentModel) getArguments().getSerializable(KEY_COMMENT);
        }

        if (comment != null) {
            // The prefix ends in a full-width colon; for nickname "Ann" it is "Ann：", four
            // characters, and the cursor is placed after it.
            commentPrefix = comment.getUser().getNickname() + "：";
            commentEt.setText(commentPrefix);
            commentEt.setSelection(commentPrefix.length());
        }

        // The listener is attached after the prefix text is set, so the counter first updates on
        // the user's first edit.
        commentEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // The label shows the characters left and may go negative: 85 characters show "-5"
                // in red, and exactly 80 show "0" in grey.
                leftTextCountOfDeclarationTv.setText(String.valueOf(MAX_COMMENT_LENGTH - editable.length()));
                if (editable.length() <= MAX_COMMENT_LENGTH) {
                    leftTextCountOfDeclarationTv.setTextColor(getResources().getColor(R.color.text_grey));
                    return;
                }
                leftTextCountOfDeclarationTv.setTextColor(getResources().getColor(R.color.holo_red_dark));
            }

            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super nulls the bound fields, so the dialog does not keep the destroyed
        // views.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.submit_btn)
    public void onClick() {
        String commentString = commentEt.getText().toString();
        OPCommentRequestBody requestBody = new OPCommentRequestBody();
        requestBody.setContent(commentString);
        // a reply still starting with the nickname prefix is sent as a reply without that prefix
        if (comment != null && commentPrefix != null
                && commentString.length() > commentPrefix.length()
                && TextUtils.equals(commentPrefix, (commentString.substring(0, commentPrefix.length())))) {
            // With prefix "Ann：" and text "Ann：hi", the body replies to this comment's id with
            // content "hi". Text of just "Ann：" fails the length check and is sent whole as a
            // plain comment.
            requestBody.setReplayToComment(comment.getId());
            requestBody.setContent(commentString.substring(commentPrefix.length()));
        }
        ((OPProgramActivity)getActivity()).submitComment(requestBody);
        // The dialog closes right after the body is handed to the activity, so any result is left
        // to the activity.
        dismiss();
    }
}
