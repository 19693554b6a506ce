/*
 * Collects comment text and passes it as a request body to the host activity. If the arguments
 * carry a statement under "statementModel", the field starts with a mention prefix built from that
 * statement author's nickname, with the cursor placed after it. On submit, text that still starts
 * with the prefix and has more after it is sent without the prefix, with the author as an at-user
 * and the statement id as the reply target. Any other non-empty text is sent as typed, and empty
 * text does nothing.
 */
package com.eldatia.open.presentation.fragment.dialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPSoftInputUtil;
import com.eldatia.open.data.model.OPStatementModel;
import com.eldatia.open.network.body.OPCommentRequestBody;
import com.eldatia.open.network.body.OPUserRequestBody;
import com.eldatia.open.presentation.activity.OPHistoryStatementActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment input dialog. The host must be an OPTopicActivity or an OPHistoryStatementActivity,
 * which receives the posted body.
 */
public class OPCommentDialogFragment extends OPBaseDialogFragment
{

  @Bind({R.id.content_et})
  EditText contentEt;
  /**
   * Null when the dialog is not a reply; submit then always sends the text unchanged.
   */
  private String mentionPrefix;
  private OPStatementModel replyStatement;

  @Override
  @NonNull
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_comment, null);

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setView(view);
    ButterKnife.bind(this, view);
    // Runs after bind because it writes into contentEt.
    setupMentionPrefix();
    return builder.create();
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    getDialog().getWindow().getAttributes().windowAnimations = R.style.animation_slide;
    // Asks for the keyboard to be shown when the dialog window gets focus.
    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @OnClick({R.id.submit_tv})
  void submit()
  {
    String content = contentEt.getText().toString();
    if (!content.isEmpty())
    {
      OPCommentRequestBody body = new OPCommentRequestBody();
      // Text still starting with the mention prefix is sent as a reply to that statement
      if ((mentionPrefix != null) && (content.length() > mentionPrefix.length()) && TextUtils.equals(mentionPrefix, content.substring(0, mentionPrefix.length())))
      {

        body.setContent(content.substring(mentionPrefix.length()));
        if (replyStatement != null)
        {
          List<OPUserRequestBody> atUsers = new ArrayList<>();
          atUsers.add(new OPUserRequestBody(replyStatement.getUser().getId(), replyStatement.getUser().getNickname()));
          body.setAtUsers(atUsers);
          body.setReplayToStatement(replyStatement.getId());
        }
      }
      else
      {
        body.setContent(content);
      }

      // Any host that is not an OPTopicActivity is cast to OPHistoryStatementActivity.
      if (getActivity() instanceof OPTopicActivity)
        ((OPTopicActivity)getActivity()).submitComment(body);
      else
        ((OPHistoryStatementActivity)getActivity()).postComment(body);
      // The keyboard is hidden before the dialog closes.
      OPSoftInputUtil.hideSoftInput(getActivity());
      dismiss();
    }
  }

  private void setupMentionPrefix()
  {
    // A missing key gives null and leaves the dialog in plain comment mode; getArguments() itself
    // must not be null.
    replyStatement = ((OPStatementModel)getArguments().getSerializable("statementModel"));
    if (replyStatement != null)
    {
      // The prefix ends in a full-width colon; if the user edits any of the prefix away, submit
      // treats the text as a plain comment.
      mentionPrefix = ('@' + replyStatement.getUser().getNickname() + "：");
      contentEt.setText(mentionPrefix);
      contentEt.setSelection(mentionPrefix.length());
    }
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }
}
