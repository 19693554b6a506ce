package com.eldatia.open.presentation.activity;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Share callback used by all three share targets. It reports success, failure or cancel to the
 * user as a toast.
 */
class OPShareActivity$1 implements UMShareListener {
  final OPShareActivity activity;

  OPShareActivity$1(OPShareActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onResult(
    SHARE_MEDIA platform
  ) {
    activity.showToast("分享成功");
  }

  @Override
  public void onError(
    SHARE_MEDIA platform, Throwable t
  ) {
    // Any failure message is appended to the toast as-is.
    activity.showToast("分享错误" + t.getMessage());
  }

  @Override
  public void onCancel(
    SHARE_MEDIA platform
  ) {
    activity.showToast("取消分享");
  }
}
