package com.eldatia.open.presentation.fragment.dialogFragment;

import android.view.View;

/**
 * Close-button listener set by bindCloseButton; it only dismisses the dialog.
 */
class OPBaseDialogFragment$1
  implements View.OnClickListener
{
  final OPBaseDialogFragment fragment;

  OPBaseDialogFragment$1(OPBaseDialogFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    fragment.dismiss();
  }
}
