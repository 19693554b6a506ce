package com.eldatia.open.presentation.fragment.dialogFragment;

import com.eldatia.open.data.model.OPAchievementModel;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;

class OPAchievementDialogFragment$2 extends OPCallback<OPAchievementModel>
{
  final OPAchievementDialogFragment fragment;

  OPAchievementDialogFragment$2(OPAchievementDialogFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * Errors are ignored, so the dialog keeps its unfilled layout.
   */
  @Override
  public void onError(OPError error)
  {
  }

  @Override
  public void onResponse(OPAchievementModel achievementModel, String message)
  {
    fragment.showAchievement(achievementModel);
  }
}
