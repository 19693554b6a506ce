package com.eldatia.open.presentation.activity;

import android.content.DialogInterface;

/**
 * Cancel handler: it only closes the dialog and sends nothing to the presenter.
 */
class OPTopicSettingActivity$3
  implements DialogInterface.OnClickListener
{
  final OPTopicSettingActivity activity;

  OPTopicSettingActivity$3(OPTopicSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
