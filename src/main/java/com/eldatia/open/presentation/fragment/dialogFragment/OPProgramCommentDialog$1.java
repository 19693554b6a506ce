package com.eldatia.open.presentation.fragment.dialogFragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.eldatia.open.R;

/**
 * Keeps the remaining-character counter in step with the comment text, up to the 80-character
 * limit.
 */
class OPProgramCommentDialog$1
  implements TextWatcher
{
  final OPProgramCommentDialog dialog;

  OPProgramCommentDialog$1(OPProgramCommentDialog dialog)
  {
    this.dialog = dialog;
  }

  public void afterTextChanged(Editable editable)
  {
    // The count goes negative past the limit, e.g. 85 characters shows -5.
    this.dialog.leftTextCountOfDeclarationTv.setText(String.valueOf(80 - editable.length()));
    // Exactly 80 characters still shows grey. Only 81 or more turns the counter red.
    if (editable.length() <= 80)
    {
      this.dialog.leftTextCountOfDeclarationTv.setTextColor(this.dialog.getResources().getColor(R.color.text_grey));
      return;
    }
    this.dialog.leftTextCountOfDeclarationTv.setTextColor(this.dialog.getResources().getColor(R.color.holo_red_dark));
  }

  public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence sequence, int start, int before, int count)
  {
  }
}
