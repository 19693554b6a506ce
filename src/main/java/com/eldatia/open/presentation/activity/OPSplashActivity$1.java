package com.eldatia.open.presentation.activity;

/**
 * Runs after the two-second splash delay. It opens the feed and finishes the splash so Back cannot
 * return to it.
 */
class OPSplashActivity$1 implements Runnable {
  final OPSplashActivity activity;

  OPSplashActivity$1(OPSplashActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.startActivity(OPFeedActivity.class);
    activity.finish();
  }
}
