package com.eldatia.open.presentation.fragment.dialogFragment;

import android.view.View;

import com.eldatia.open.presentation.activity.OPTopicActivity;

/**
 * Handles taps on the comment section. It matches the wow handler except for the tab, and needs an
 * OPTopicActivity host.
 */
class OPAchievementDialogFragment$4
  implements View.OnClickListener
{
  final OPAchievementDialogFragment fragment;

  OPAchievementDialogFragment$4(OPAchievementDialogFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    fragment.dismiss();
    // Switch the topic screen to its statement page, tab 1
    ((OPTopicActivity)fragment.getActivity()).detailFragment.selectPage(1);
    ((OPTopicActivity)fragment.getActivity()).detailFragment.grandstandFragment.selectTab(1);
  }
}
