package com.eldatia.open.presentation.activity;

import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.presentation.widget.OPSwitchButton;

/**
 * Forwards switch changes to the presenter. Both directions log the same analytics event, so the
 * logged data does not tell on from off.
 */
class OPTopicSettingActivity$1
  implements OPSwitchButton.OnStateChangedListener
{
  final OPTopicSettingActivity activity;

  OPTopicSettingActivity$1(OPTopicSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onChecked()
  {
    OPAnalyticUtil.reportAction(this.activity, "topic_manage_autojoin");
    // Reads presenter and topicId from the activity at click time, so they must already be set by
    // initViews.
    this.activity.presenter.updateAutoJoin(this.activity.topicId, true);
  }

  @Override
  public void onUnchecked()
  {
    OPAnalyticUtil.reportAction(this.activity, "topic_manage_autojoin");
    this.activity.presenter.updateAutoJoin(this.activity.topicId, false);
  }
}
