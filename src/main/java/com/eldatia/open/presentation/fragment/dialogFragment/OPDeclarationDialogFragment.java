/*
 * Shows a dialog where the user writes a declaration of at most MAX_DECLARATION_LENGTH characters
 * for a topic, either to edit their own as a speaker or to apply to speak. onCreateDialog inflates
 * and binds the layout, then populateViews picks the button label and prompt from the topic state.
 * It also keeps a live remaining-character counter. onCreateView sets the window's animation,
 * width and keyboard mode. submit checks the length and passes the text to the hosting activity,
 * and the keyboard is hidden both on submit and on any dismissal.
 */
package com.eldatia.open.presentation.fragment.dialogFragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.common.utils.OPDisplayUtil;
import com.eldatia.open.common.utils.OPSoftInputUtil;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.presentation.activity.OPSpeakerActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;

import java.util.Locale;

public class OPDeclarationDialogFragment extends DialogFragment {
    /**
     * The counter shows this value minus the current length, which goes negative once the text is
     * too long; submit refuses anything longer.
     */
    public static final int MAX_DECLARATION_LENGTH = 40;
    private OPTopicDetailModel topicDetail;

    @Bind(R.id.prompt_tv)
    TextView promptTv;

    @Bind(R.id.left_text_count_of_declaration_tv)
    TextView leftTextCountOfDeclarationTv;

    @Bind(R.id.submit_btn)
    Button submitBtn;

    @Bind(R.id.declaration_et)
    EditText declarationEt;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_declaration, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        ButterKnife.bind(this, view);

        populateViews();

        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // By the time onCreateView runs, DialogFragment has already created the dialog, so
        // getDialog() has a window to configure here.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.animation_slide;
        // The dialog is 88% of the screen width, for example 1080 px gives (int) 950.4 = 950 px.
        getDialog().getWindow().setLayout((int) (OPDisplayUtil.getScreenWidth(getActivity()) * 0.88f), ViewGroup.LayoutParams.WRAP_CONTENT);
        // ALWAYS_VISIBLE makes the keyboard show once the window has focus, working together with
        // the requestFocus call at the end of populateViews.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    private void populateViews() {
        topicDetail = ((OPTopicDetailModel) getArguments().getSerializable("topic_detail"));
        if (topicDetail != null) {
            // Speakers get their current declaration prefilled and a plain submit label.
            // Non-auto-join topics get an application label, and auto-join topics use the string
            // resource.
            if (topicDetail.isSpeaker()) {
                String declaration = topicDetail.getCurrentUserModel().getDeclaration();
                declarationEt.setText(declaration);
                // Places the cursor after the prefilled text so the user continues typing at the
                // end.
                declarationEt.setSelection(declaration.length());
                submitBtn.setText("提交");
            } else if (!topicDetail.isAutoJoin()) {
                submitBtn.setText("提交申请");
            } else {
                submitBtn.setText(R.string.topic_declaration_submit);
            }

            // The prompt is changed only for live or pending topics; otherwise the layout's own
            // text stays.
            if (topicDetail.isLiving()) {
                promptTv.setText("话题已经开始，快快上台吧！");
            } else if (topicDetail.isPending()) {
                // Locale.CHINA fixes formatting of the inserted start time string.
                promptTv.setText(String.format(Locale.CHINA, "%s准时开腔，请不要放大家鸽子哟", topicDetail.getStartAtAsDateTimeString()));
            }
        }
        // Runs even without topic detail. For example, a 12-character prefilled declaration shows
        // 28.
        leftTextCountOfDeclarationTv.setText(String.valueOf(MAX_DECLARATION_LENGTH - declarationEt.getText().length()));
        declarationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 43 characters shows "-3" in red, and exactly 40 shows "0" in grey.
                leftTextCountOfDeclarationTv.setText(String.valueOf(MAX_DECLARATION_LENGTH - s.length()));
                if (s.length() <= MAX_DECLARATION_LENGTH) {
                    leftTextCountOfDeclarationTv.setTextColor(getResources().getColor(R.color.text_grey));
                } else {
                    leftTextCountOfDeclarationTv.setTextColor(getResources().getColor(R.color.holo_red_dark));
                }
            }
        });
        declarationEt.requestFocus();


    }

    @OnClick(R.id.submit_btn)
    void submit() {
        // The error is shown on the field and the dialog stays open for correction.
        if (declarationEt.length() > MAX_DECLARATION_LENGTH) {
            declarationEt.setError("超过最大字数限制");
        } else {
            OPSoftInputUtil.hideSoftInput(getActivity());
            // Speakers update through whichever of the two activity types hosts the dialog, and
            // the analytics event is reported either way. Both applicant branches cast the host to
            // OPTopicActivity, so they require that host.
            if (topicDetail.isSpeaker()) {
                if (getActivity() instanceof OPTopicActivity) {
                    ((OPTopicActivity) getActivity()).updateDeclaration(declarationEt.getText().toString());
                } else if (getActivity() instanceof OPSpeakerActivity) {
                    ((OPSpeakerActivity) getActivity()).updateDeclaration(declarationEt.getText().toString());
                }
                OPAnalyticUtil.reportAction(getActivity(), "topic_declaration_edit_speaker");
            } else if (topicDetail.isAutoJoin()) {
                ((OPTopicActivity) getActivity()).applyAsSpeaker(declarationEt.getText().toString());
            } else {
                ((OPTopicActivity) getActivity()).applyToJoin(declarationEt.getText().toString());
            }
            // Dismissing also triggers onDismiss, which hides the keyboard again.
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Covers dismissal by back press or outside tap, not only by submit.
        OPSoftInputUtil.hideSoftInput(getActivity());
        super.onDismiss(dialog);
    }
}
