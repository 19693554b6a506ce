package com.eldatia.open.presentation.activity;

import com.eldatia.open.presentation.widget.OPSwitchButton;

/**
 * Switch listener that writes the new state back to the activity and refreshes the tip text.
 */
class OPTopicInfoActivity$1 implements OPSwitchButton.OnStateChangedListener {
  final OPTopicInfoActivity activity;

  OPTopicInfoActivity$1(OPTopicInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onChecked() {
    activity.autoJoin = true;
    // Sets the switch state again from autoJoin so the widget always matches the field.
    activity.autoJoinBtn.setState(activity.autoJoin);
    activity.updateAutoJoinTip();
  }

  @Override
  public void onUnchecked() {
    activity.autoJoin = false;
    activity.autoJoinBtn.setState(activity.autoJoin);
    activity.updateAutoJoinTip();
  }
}
