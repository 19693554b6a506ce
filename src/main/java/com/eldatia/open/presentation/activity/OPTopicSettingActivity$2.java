package com.eldatia.open.presentation.activity;

import android.content.DialogInterface;

import com.eldatia.open.common.utils.OPAnalyticUtil;

/**
 * Confirm handler for ending the topic. The screen closes later through showTopicDeleted, not
 * here.
 */
class OPTopicSettingActivity$2
  implements DialogInterface.OnClickListener
{
  final OPTopicSettingActivity activity;

  OPTopicSettingActivity$2(OPTopicSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.presenter.deleteTopic(this.activity.topicId);
    OPAnalyticUtil.reportAction(this.activity, "topic_manage_close");
  }
}
