package com.eldatia.open.presentation.fragment.dialogFragment;

import android.view.View;

/**
 * Taps on the dialog root that no child view handles land here and close the dialog.
 */
class OPAchievementDialogFragment$1
  implements View.OnClickListener
{
  final OPAchievementDialogFragment fragment;

  OPAchievementDialogFragment$1(OPAchievementDialogFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    fragment.dismiss();
  }
}
