package com.eldatia.open.presentation.fragment.dialogFragment;

import android.view.View;

import com.eldatia.open.presentation.activity.OPTopicActivity;

/**
 * Handles taps on the wow section. The host activity must be an OPTopicActivity, or the cast
 * throws ClassCastException.
 */
class OPAchievementDialogFragment$3
  implements View.OnClickListener
{
  final OPAchievementDialogFragment fragment;

  OPAchievementDialogFragment$3(OPAchievementDialogFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    fragment.dismiss();
    // Switch the topic screen to its statement page, tab 2
    ((OPTopicActivity)fragment.getActivity()).detailFragment.selectPage(1);
    ((OPTopicActivity)fragment.getActivity()).detailFragment.grandstandFragment.selectTab(2);
  }
}
